/*
 * Shared base for read-rate services. It gives subclasses a lazily injected cache, a check on a
 * start/end window, and the retention duration read from the cached facility. It also defines
 * StatisticKey, a StatisticDTO subclass used as a map key to group rows by statistic.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ParameterValidationException;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.il.analytics.cache.ICacheService;

import java.time.Instant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;

public abstract class BaseReadRateService {

	private static final Logger LOG = LoggerFactory.getLogger(BaseReadRateService.class);

	@Autowired
	@Lazy
	private ICacheService cache;

	protected ICacheService getCacheService() {
		return this.cache;
	}

	/**
	 * Equal start and end pass; a null bound or a start after the end throws.
	 */
	protected void validateStartDateEndDate(Instant startTime, Instant endTime) throws BaseException {
		if (startTime == null || endTime == null || startTime.isAfter(endTime)) {
			throw new ParameterValidationException("End date " + endTime + " is before start date " + startTime);
		}
	}

	/**
	 * Null means no usable duration: there is no facility in the cache, or its duration is zero or
	 * less (0 and -3 both give null, with a warning).
	 */
	protected Integer getTTL() {
		Integer objectDuration = null;

		if (this.cache.getFacility() != null) {
			objectDuration = this.cache.getFacility().getAggregatedObjectDuration();
			if (objectDuration <= 0) {
				if (LOG.isWarnEnabled()) {
					LOG.warn("object_duration_days set to negative value or zero, Not saving statistics");
				}
				return null;
			}
		}

		return objectDuration;
	}

	@SuppressWarnings("serial")
	public class StatisticKey extends StatisticDTO {

		/**
		 * The hash mixes in the statistic id and the condition's id, name and level, so
		 * getCondition() must be non-null before the key is hashed.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((getStatisticId() == null) ? 0 : getStatisticId().hashCode());
			result = prime * result + ((getCondition().getConditionId() == null) ? 0 : getCondition().getConditionId().hashCode());
			result = prime * result + ((getCondition().getName() == null) ? 0 : getCondition().getName().hashCode());
			result = prime * result + ((getCondition().getLevel() == null) ? 0 : getCondition().getLevel().hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			// Equality checks only the class and the statistic id; two null ids count as a match.
			StatisticDTO other = (StatisticDTO) obj;
			if (getStatisticId() == null) {
				if (other.getStatisticId() != null)
					return false;
			} else if (!getStatisticId().equals(other.getStatisticId()))
				return false;
			return true;
		}

	}
}
