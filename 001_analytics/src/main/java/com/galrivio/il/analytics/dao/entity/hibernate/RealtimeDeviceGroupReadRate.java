/*
 * Hibernate entity for realtime_device_group_read_rate. Each row holds one exclusive read value
 * under an embedded composite key and is exposed through IRealtimeDeviceGroupReadRate. Both
 * populating constructors fill the key the same way: first an hourly partition key derived from
 * the capture time, then facility, system, condition, scan time, group, configuration and sequence
 * number. The interface getters read through the key and return null when no key is set.
 */
package com.galrivio.il.analytics.dao.entity.hibernate;

import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeDeviceGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.hibernate.key.RealtimeDeviceGroupReadRateKey;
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
@Table(name="realtime_device_group_read_rate")
public class RealtimeDeviceGroupReadRate implements IRealtimeDeviceGroupReadRate{
	
	/**
	 * Composite primary key. Every constructor creates one, so it is null only after
	 * setPrimaryKey(null).
	 */
	@EmbeddedId
	RealtimeDeviceGroupReadRateKey primaryKey;

	@Column(name = "exclusive_read")
	private Integer exclusiveRead;

	/**
	 * The no-arg constructor still creates an empty key, so the key-backed getters reach the key
	 * instead of returning null early.
	 */
	public RealtimeDeviceGroupReadRate() {
		primaryKey = new RealtimeDeviceGroupReadRateKey();
	}
	
	public RealtimeDeviceGroupReadRate(String facilityId,String systemId,String conditionName, 
			String conditionLevel, Instant capturedTime,
			String deviceGroupId, String deviceGroupConfigurationId, Integer exclusiveRead, Integer seqnb) {
		
		primaryKey = new RealtimeDeviceGroupReadRateKey();
		// CommonUtils computes the partition key from capturedTime; the same instant also becomes
		// the scan time below, so both key parts describe the same hour.
		primaryKey.setPartitionKey(CommonUtils.generateHourlyPartitionKey(capturedTime));
		primaryKey.setFacilityId(facilityId);
		primaryKey.setSystemId(systemId);
		primaryKey.setConditionName(conditionName);
		primaryKey.setConditionLevel(conditionLevel);
		primaryKey.setObjectScanTime(capturedTime);
		primaryKey.setDeviceGroupId(deviceGroupId);
		// The configuration id arrives as text and is parsed with Short.valueOf, so a null,
		// non-numeric or out-of-range string such as "40000" throws NumberFormatException.
		primaryKey.setDeviceGroupConfigurationId(Short.valueOf(deviceGroupConfigurationId));
		primaryKey.setSeqnb(seqnb);
		
		this.setExclusiveRead(exclusiveRead);
	
	}
	
	/**
	 * Builder constructor: it produces the same key layout as the constructor above, but computes
	 * the partition key before the key object is created.
	 */
	public RealtimeDeviceGroupReadRate(IRealtimeDeviceGroupReadRateBuilder builder){
		
		Integer partitionKey = CommonUtils.generateHourlyPartitionKey(builder.getCaptureTime());
		primaryKey = new RealtimeDeviceGroupReadRateKey();
		primaryKey.setPartitionKey(partitionKey);
		primaryKey.setFacilityId(builder.getFacilityId());
		primaryKey.setSystemId(builder.getSystemId());
		primaryKey.setConditionName(builder.getConditionName());
		primaryKey.setConditionLevel(builder.getConditionLevel());
		primaryKey.setObjectScanTime(builder.getCaptureTime());
		primaryKey.setDeviceGroupId(builder.getDeviceGroupId());
		// The builder's configuration string is parsed to Short; values outside -32768..32767
		// throw NumberFormatException.
		primaryKey.setDeviceGroupConfigurationId(Short.valueOf(builder.getDeviceGroupConfiguration()));
		primaryKey.setSeqnb(builder.getSeqnb());
		
		this.setExclusiveRead(builder.getExclusiveReadCount());
	}

	public RealtimeDeviceGroupReadRateKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(RealtimeDeviceGroupReadRateKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	@Override
	public Integer getExclusiveRead() {
		return exclusiveRead;
	}

	public void setExclusiveRead(Integer exclusiveRead) {
		this.exclusiveRead = exclusiveRead;
	}

	@Override
	public String toString() {
		return "RealtimeDeviceGroupReadRate [primaryKey=" + primaryKey + ", exclusiveRead=" + exclusiveRead + "]";
	}

	/**
	 * Each key-backed getter returns null instead of throwing when primaryKey has been cleared.
	 */
	@Override
	public String getFacilityId() {
		if(primaryKey != null){
			return primaryKey.getFacilityId();
		}
		return null;
	}

	@Override
	public String getSystemId() {
		if(primaryKey != null){
			return primaryKey.getSystemId();
		}
		return null;
	}

	@Override
	public String getConditionName() {
		if(primaryKey != null){
			return primaryKey.getConditionName();
		}
		return null;
	}

	@Override
	public String getConditionLevel() {
		if(primaryKey != null){
			return primaryKey.getConditionLevel();
		}
		return null;
	}

	@Override
	public Instant getObjScanTime() {
		if(primaryKey != null){
			return primaryKey.getObjectScanTime();
		}
		return null;
	}

	@Override
	public String getGroupId() {
		if(primaryKey != null){
			return primaryKey.getDeviceGroupId();
		}
		return null;
	}

	@Override
	public String getGroupConfiguration() {
		if(primaryKey != null){
			// Converts the stored Short back to text, mirroring the parse done in the
			// constructors; a key whose configuration id is null throws NullPointerException here.
			return primaryKey.getDeviceGroupConfigurationId().toString();
		}
		return null;
	}

	
}
