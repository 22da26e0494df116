/*
 * Maps one row of the realtime_system_health_events table to an object that is also a Spring
 * prototype bean, so each bean lookup returns a new instance. The builder constructor is the main
 * way to fill it. It builds the embedded key from the builder's UUID, facility, system and a
 * partition key computed from the acquired time, then copies the event fields. Because @EmbeddedId
 * sits on a field, Hibernate reads and writes the fields directly, so acquiredTime is still loaded
 * from the database even though it has no setter. The facility and system are read back from the
 * key rather than held in their own fields.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.analytics.dao.entity.builders.ISystemHealthEventsBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.SystemHealthEventsKey;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Table(name = "realtime_system_health_events")
public class RealtimeSystemHealthEvents implements IRealtimeSystemHealthEvents {

	/**
	 * Composite key holding the UUID, partition key, facility and system. Only the builder
	 * constructor or setPrimaryKey sets it, and getFacilityId and getSystemId both need it to be
	 * set.
	 */
	@EmbeddedId
	private SystemHealthEventsKey primaryKey;

	@Column(name = "severity")
	private String severity;

	@Column(name = "device_number")
	private String deviceNumber;

	@Column(name = "error_id")
	private String errorId;

	/**
	 * The occurrence times and the acquired time all go through InstantToEpochMilliConvertor
	 * rather than a native timestamp mapping. The column therefore holds whatever that converter
	 * writes.
	 */
	@Column(name = "last_occurrence_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant lastOccurrenceTime;

	@Column(name = "first_occurrence_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant firstOccurrenceTime;

	@Column(name = "total_occurrence_msc_read")
	private Long totalOccurrenceMscRead;

	@Column(name = "error_description")
	private String errorDescription;

	@Column(name = "event_acquired_time")
	@Convert(converter = InstantToEpochMilliConvertor.class)
	private Instant acquiredTime;

	/**
	 * Needed so JPA and Spring can create the class. It leaves primaryKey null until Hibernate or
	 * setPrimaryKey fills it.
	 */
	public RealtimeSystemHealthEvents() {
	}

	public RealtimeSystemHealthEvents(ISystemHealthEventsBuilder builder) {
		super();
		// The key object must exist before the steps below set its parts through getPrimaryKey.
		this.primaryKey = new SystemHealthEventsKey();
		this.getPrimaryKey().setId(builder.getUUID());
		// The partition key is derived from the acquired time, not from the first or last
		// occurrence time, so rows are partitioned by when the event was acquired.
		this.getPrimaryKey().setPartitionKey(CommonUtils.generateHourlyPartitionKey(builder.getAcquiredTime()));
		this.getPrimaryKey().setFacilityId(builder.getFacilityId());
		this.getPrimaryKey().setSystemId(builder.getSystemId());

		this.severity = builder.getSeverity();
		this.deviceNumber = builder.getDeviceNumber();
		this.errorDescription = builder.getErrorDescription();
		this.errorId = builder.getErrorId();
		this.firstOccurrenceTime = builder.getFirstOccurrenceTime();
		this.lastOccurrenceTime = builder.getLastOccurrenceTime();
		this.totalOccurrenceMscRead = builder.getTotalOccurrenceMscRead();
		this.acquiredTime = builder.getAcquiredTime();
	}

	@Override
	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	@Override
	public String getDeviceNumber() {
		return deviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	@Override
	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	@Override
	public Instant getLastOccurrenceTime() {
		return lastOccurrenceTime;
	}

	public void setLastOccurrenceTime(Instant lastOccurrenceTime) {
		this.lastOccurrenceTime = lastOccurrenceTime;
	}

	@Override
	public Long getTotalOccurrenceMscRead() {
		return totalOccurrenceMscRead;
	}

	public void setTotalOccurrenceMscRead(Long totalOccurrenceMscRead) {
		this.totalOccurrenceMscRead = totalOccurrenceMscRead;
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	@Override
	public Instant getFirstOccurrenceTime() {
		return firstOccurrenceTime;
	}

	public void setFirstOccurrenceTime(Instant firstOccurrenceTime) {
		this.firstOccurrenceTime = firstOccurrenceTime;
	}

	public SystemHealthEventsKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(SystemHealthEventsKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * This getter and getSystemId dereference primaryKey with no null check. An instance whose key
	 * was never set throws NullPointerException from either one.
	 */
	public String getFacilityId() {
		return primaryKey.getFacilityId();
	}

	@Override
	public String getSystemId() {
		return this.getPrimaryKey().getSystemId();
	}

	@Override
	public Instant getAcquiredTime() {
		return acquiredTime;
	}

	@Override
	public String toString() {
		return "RealtimeSystemHealthEvents [primaryKey=" + primaryKey + ", severity=" + severity + ", deviceNumber=" + deviceNumber + ", errorId=" + errorId
				+ ", lastOccurrenceTime=" + lastOccurrenceTime + ", acquiredTime=" + acquiredTime + ", firstOccurrenceTime=" + firstOccurrenceTime + ", totalOccurrenceMscRead="
				+ totalOccurrenceMscRead + ", errorDescription=" + errorDescription + "]";
	}

}
