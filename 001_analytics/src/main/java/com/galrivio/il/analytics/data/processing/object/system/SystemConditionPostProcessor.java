/*
 * Turns counts for a system-level condition into performance events for the current realtime
 * shift. processCondition works only on SYSTEM cache keys. It reads the condition's shift count
 * data from the counter and the system name from the cached configuration, then passes both to the
 * inherited processConditionAndGenerateEvents. The three create*Event overrides each start from a
 * builder made by the base class, stamp a system event id and the SYSTEM type, build the event and
 * attach the system name and label from the cache. The moving-average hook hands the calculation
 * to the counter.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.object.BaseConditionPostProcessor;
import com.galrivio.il.analytics.data.processing.object.IConditionPostProcessor;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemConditionPostProcessor extends BaseConditionPostProcessor
		implements IConditionPostProcessor {
	private static final Logger LOGGER = LoggerFactory.getLogger(SystemConditionPostProcessor.class);
	@Autowired
	private IConditionCounter counter;
	@Autowired
	private ICacheService cacheService;

	@Override
	public void processCondition(ICacheKey cacheKey, String conditionName, Instant now,
			Set<IRealtimeSystemPerformanceEvent> events) throws ResourceNotFoundException {
		// Keys of any other type return at once, so no count is read and no event is added.
		if (!KeyType.SYSTEM.equals(cacheKey.getType())) {
			return;
		}

		IConditionCountData data = this.counter
				.getRealtimeShiftConditionCount(cacheKey, conditionName, now);
		// With no count data for this condition in the current shift there is nothing to evaluate,
		// and the events set is left as it was.
		if (data == null) {
			return;
		}

		// A missing configuration here propagates as ResourceNotFoundException to the caller. In
		// addSystemProperties the same failure is only logged.
		AAPSystemConfigDTO config = (AAPSystemConfigDTO)this.cacheService.getAAPConfiguration(cacheKey);
		String systemName = config.getSystemName();
		// The key's id is passed as the system id. Any events produced are added to the caller's
		// set.
		this.processConditionAndGenerateEvents(cacheKey, data, now, cacheKey.getId(), systemName, events);
	}

	@Override
	protected IRealtimeSystemPerformanceEvent createConsecutiveNoReadSystemEvent(ICacheKey cacheKey,
			String conditionId, String conditionName, String conditionLevel, String statisticId, Instant now,
			Integer currentNoReadCount, Integer noReadThreshold, String typeId, String typeValue) {
		// The base builder already carries the no-read count and threshold. Only the event id and
		// type are set here.
		ISystemPerformanceEventBuilder eventBuilder = super.
				createNoReadThresholdReachedEvent(cacheKey, conditionId, conditionName, conditionLevel, statisticId, now,
						currentNoReadCount, noReadThreshold, typeId, typeValue);
		eventBuilder.eventId(SystemEventEnum.SYSTEM_CONSECUTIVE_NO_READ_LIMIT_EXCEEDED.getEventId().toString());
		eventBuilder.type(EventLevelEnum.SYSTEM.name());

		IRealtimeSystemPerformanceEvent event = eventBuilder.build();
		// The event must be built first, because addSystemProperties reads the facility and system
		// ids from the built event.
		this.addSystemProperties(event);
		return event;
	}

	@Override
	protected IRealtimeSystemPerformanceEvent createExpectedReadRateEvent(ICacheKey cacheKey,
			String conditionId, String conditionName, String conditionLevel, String statisticId,
			Float expectedReadRate, Float actualReadRate, Instant now, String typeId,
			String typeValue) {
		ISystemPerformanceEventBuilder eventBuilder = super.
				createStatFellBelowExpectedEvent(cacheKey, conditionId, conditionName, conditionLevel,
						statisticId, expectedReadRate, actualReadRate, now, typeId, typeValue);
		eventBuilder.eventId(SystemEventEnum.SYSTEM_STAT_FELL_BELOW_EXPECTED.getEventId().toString());
		eventBuilder.type(EventLevelEnum.SYSTEM.name());

		IRealtimeSystemPerformanceEvent event = eventBuilder.build();
		this.addSystemProperties(event);
		return event;
	}

	@Override
	protected IRealtimeSystemPerformanceEvent createMovingAvgDeviationEvent(ICacheKey cacheKey,
			String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant captureTime, Map<String, String> properties, String typeId, String typeValue) {
		// Uses the generic base builder with the caller's properties map instead of a
		// threshold-specific one.
		ISystemPerformanceEventBuilder eventBuilder = this.createEvent(cacheKey, conditionId, conditionName,
				conditionLevel, statisticId, captureTime, properties, typeId, typeValue);
		eventBuilder.type(EventLevelEnum.SYSTEM.name()).eventId(
				SystemEventEnum.SYSTEM_MOVING_AVG_READ_RATE_DEVIATION.getEventId().toString());

		IRealtimeSystemPerformanceEvent event = eventBuilder.build();
		this.addSystemProperties(event);
		return event;
	}

	@Override
	protected Float calculateMovingAverageReadRate(ICacheKey cacheKey, String conditionName,
			String conditionId, Instant now, String typeId, String statisticId)
			throws ResourceNotFoundException {
		// typeId is not forwarded, so the average depends only on key, condition, statistic and
		// time.
		return this.counter.calculateMovingAverageReadRate(cacheKey, conditionName, conditionId,
				statisticId, now);
	}

	/**
	 * Rebuilds a system key from the event's own facility and system ids instead of reusing the
	 * caller's key. It writes the name and label into the event's properties map, which therefore
	 * must be non-null and mutable.
	 */
	private void addSystemProperties(IRealtimeSystemPerformanceEvent event) {
		try {
			ICacheKey key = CacheKeyUtil.createSystemCacheKey(event.getFacilityId(), event.getSystemId());
			AAPSystemConfigDTO system = (AAPSystemConfigDTO) this.getCacheService().getAAPConfiguration(key);
			event.getProperties().put("system_name", system.getSystemName());
			event.getProperties().put("system_label", system.getSystemLabel());
		} catch (ResourceNotFoundException e) {
			// When the configuration is missing, the event is still returned, just without
			// system_name and system_label.
			if (LOGGER.isInfoEnabled()) {
				LOGGER.info("Cannot load system {}  details", event.getSystemId());
			}

			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(e.getMessage(), e);
			}
		}

	}
}
