/*
 * Maps a row of realtime_system_read_rate whose only mapped state is its embedded composite key,
 * so every value the interface exposes comes from that key. It is built either from explicit key
 * parts or from a builder. Each getter returns null while the key is unset.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.RealtimeSystemReadRateKey;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Table(name = "realtime_system_read_rate")
public class RealtimeSystemReadRate implements IRealtimeSystemReadRate {

	@EmbeddedId
	private RealtimeSystemReadRateKey primaryKey;

	public RealtimeSystemReadRate() {
		super();
	}

	/**
	 * Uses the caller's partition key as given, unlike the builder constructor, which computes it
	 * from the capture time.
	 */
	public RealtimeSystemReadRate(int partitionKey, String facilityId, String systemId, String conditionName, String conditionLevel, Instant objectScanTime, Integer seqnb) {
		super();
		this.primaryKey = new RealtimeSystemReadRateKey(partitionKey, facilityId, systemId, conditionName, conditionLevel, objectScanTime, seqnb);
	}
	public RealtimeSystemReadRate(IRealtimeSystemReadRateBuilder builder) {
		super();
		// The same capture time feeds both the partition key and the key's object scan time, so
		// getObjScanTime returns the builder's capture time.
		Integer partitionKey = CommonUtils.generateHourlyPartitionKey(builder.getCaptureTime());
		this.primaryKey = new RealtimeSystemReadRateKey(partitionKey, builder.getFacilityId(), builder.getSystemId(), builder.getConditionName(), builder.getConditionLevel(), builder.getCaptureTime(), builder.getSeqnb());

	}



	@Override
	public String toString() {
		return "RealtimeSystemReadRate [primaryKey=" + primaryKey + "]";
	}

	@Override
	public String getFacilityId() {
		// The key is null after the no-arg constructor until Hibernate fills it, so every getter
		// checks for it.
		if(null != primaryKey) {
			return primaryKey.getFacilityId();
		}
		return null;
	}

	@Override
	public String getSystemId() {
		if(null != primaryKey) {
			return primaryKey.getSystemId();
		}
		return null;
	}

	@Override
	public String getConditionName() {
		if(null != primaryKey) {
			return primaryKey.getConditionName();
		}
		return null;
	}
	@Override
	public String getConditionLevel() {
		if(null != primaryKey) {
			return primaryKey.getConditionLevel();
		}
		return null;
	}

	@Override
	public Instant getObjScanTime() {
		if(null != primaryKey) {
			return primaryKey.getObjectScanTime();
		}
		return null;
	}

}
