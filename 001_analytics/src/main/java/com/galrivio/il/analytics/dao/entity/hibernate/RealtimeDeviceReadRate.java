/*
 * Hibernate entity for realtime_device_read_rate: one exclusive read value per key, stored under
 * an embedded composite key and exposed through IRealtimeDeviceReadRate. The full constructor
 * takes the partition key from the caller, while the builder constructor derives it from the
 * capture time via CommonUtils. Both then fill the same key fields. Interface getters read through
 * the key and return null once it has been cleared.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.RealtimeDeviceReadRateKey;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Entity
@Component
@Scope("prototype")
@Table(name = "realtime_device_read_rate")
public class RealtimeDeviceReadRate implements IRealtimeDeviceReadRate {

	@EmbeddedId
	private RealtimeDeviceReadRateKey primaryKey;

	@Column(name = "exclusive_read")
	private Integer exclusiveRead;

	/**
	 * Creates an empty key so the getters reach the key rather than taking their null branch.
	 */
	public RealtimeDeviceReadRate() {
		primaryKey = new RealtimeDeviceReadRateKey();
	}
	
	/**
	 * Unlike the builder constructor, partitionKey is taken as given and is not derived from
	 * capturedTime.
	 */
	public RealtimeDeviceReadRate(int partitionKey, String facilityId,String systemId, 
			String conditionName, String conditionLevel, 
			Instant capturedTime, Byte deviceNumber,
			Integer exclusiveRead, Integer seqnb) {
		
		primaryKey = new RealtimeDeviceReadRateKey();
		primaryKey.setPartitionKey(partitionKey);
		primaryKey.setFacilityId(facilityId);
		primaryKey.setSystemId(systemId);
		primaryKey.setConditionName(conditionName);
		primaryKey.setConditionLevel(conditionLevel);
		primaryKey.setObjectScanTime(capturedTime);
		primaryKey.setDeviceNumber(deviceNumber);
		primaryKey.setSeqnb(seqnb);
		
		this.setExclusiveRead(exclusiveRead);
	}

	
	public RealtimeDeviceReadRate(IRealtimeDeviceReadRateBuilder builder) {
		
		// The hourly partition key is derived from the capture time, and the same instant becomes
		// the scan time a few lines below.
		Integer partitionKey = CommonUtils.generateHourlyPartitionKey(builder.getCaptureTime());
		primaryKey = new RealtimeDeviceReadRateKey();
		primaryKey.setPartitionKey(partitionKey);
		primaryKey.setFacilityId(builder.getFacilityId());
		primaryKey.setSystemId(builder.getSystemId());
		primaryKey.setConditionName(builder.getConditionName());
		primaryKey.setConditionLevel(builder.getConditionLevel());
		primaryKey.setObjectScanTime(builder.getCaptureTime());
		// The device number arrives as text and is parsed with Byte.parseByte, so only -128..127
		// is accepted; "200" or null throws NumberFormatException.
		primaryKey.setDeviceNumber(Byte.parseByte(builder.getDeviceNumber()));
		primaryKey.setSeqnb(builder.getSeqnb());
		
		this.setExclusiveRead(builder.getExclusiveReadCount());
	}

	public RealtimeDeviceReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(RealtimeDeviceReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public Integer getExclusiveRead() {
		return exclusiveRead;
	}


	public void setExclusiveRead(Integer exclusiveRead) {
		this.exclusiveRead = exclusiveRead;
	}

	/**
	 * Returns null only when primaryKey has been cleared through setPrimaryKey(null); every
	 * constructor sets a key.
	 */
	@Override
	public String getFacilityId() {

		if(this.primaryKey != null){
			return primaryKey.getFacilityId();
		}
		
		return null;
	}

	@Override
	public String getSystemId() {
		if(this.primaryKey != null){
			return primaryKey.getSystemId();
		}
		
		return null;
	}

	@Override
	public String getConditionName() {
		
		if(this.primaryKey != null){
			return primaryKey.getConditionName();
		}
		
		return null;
	}

	@Override
	public String getConditionLevel() {
		
		if(this.primaryKey != null){
			return primaryKey.getConditionLevel();
		}
		
		return null;
	}

	@Override
	public Instant getObjScanTime() {
		if(this.primaryKey != null){
			return primaryKey.getObjectScanTime();
		}
		
		return null;
	}

	@Override
	public Integer getDeviceNumber() {

		if(this.primaryKey != null){
			// Widens the stored Byte to Integer, so 5 stays 5; a key without a device number
			// throws NullPointerException rather than returning null.
			return primaryKey.getDeviceNumber().intValue();
		}
		return null;
	}

	@Override
	public String toString() {
		return "RealtimeDeviceReadRate [primaryKey=" + primaryKey + ", exclusiveRead=" + exclusiveRead + "]";
	}

}
