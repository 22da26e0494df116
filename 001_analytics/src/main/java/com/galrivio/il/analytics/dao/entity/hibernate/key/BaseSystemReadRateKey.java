/*
 * Mapped superclass extending BaseReadRateSystemKey with a capture time; its setter also derives
 * the partition key through CommonUtils.generateDailyPartitionKey, keeping time and partition in
 * step. The constructor does not set the capture time; subclasses such as DeviceGroupReadRateKey
 * call setCaptureTime afterwards.
 */
package com.galrivio.il.analytics.dao.entity.hibernate.key;

import com.galrivio.ap.global.hibernate.attributeconverters.InstantToEpochMilliConvertor;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseSystemReadRateKey extends BaseReadRateSystemKey {
    private static final long serialVersionUID = 840035014039575958L;

    @Column(name = "capture_time")
    @Convert(converter = InstantToEpochMilliConvertor.class)
    private Instant captureTime;

    public BaseSystemReadRateKey() {
        super();
    }

    public BaseSystemReadRateKey(String facilityId, String systemId, Short conditionId, String conditionName, String conditionLevel, Short statisticId) {
        super(facilityId, systemId, conditionId, conditionName, conditionLevel, statisticId);
    }

    public Instant getCaptureTime() {
        return captureTime;
    }

    /**
     * A null time returns early, leaving both the previous capture time and the partition key
     * untouched. A key given a null capture time therefore keeps a null time and whatever
     * partition key the superclass began with.
     */
    public void setCaptureTime(Instant captureTime) {
    	if(captureTime == null) {
    		return;
    	}
        this.captureTime = captureTime;
        setPartitionKey(CommonUtils.generateDailyPartitionKey(captureTime));
    }

    /**
     * The hash is 31 × superclass hash plus the capture time's hash, or plus 0 when the time is
     * null.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((captureTime == null) ? 0 : captureTime.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseSystemReadRateKey other = (BaseSystemReadRateKey) obj;
        if (captureTime == null) {
            if (other.captureTime != null) {
                return false;
            }
        } else if (!captureTime.equals(other.captureTime)) {
            return false;
        }
        return true;
    }
}
