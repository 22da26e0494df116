/*
 * Keeps per-condition counts for a system or group and derives a moving-average read rate (MARR)
 * from them. Each public entry point first asks the cache service whether the condition is
 * configured for the key, and stops with null or a bare return if not. Reads pull the current
 * realtime-shift or interval ICountData from the count manager and pick out the condition entry.
 * Increments fetch the key's interval map, create missing shift and interval entries through
 * initData, then bump both entries. Both public MARR overloads collect current shift counts and
 * hand them to a package-level overload that adds stored history and divides.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class ConditionCounter extends BaseConditionCounter implements IConditionCounter {

	static final Logger LOGGER = LoggerFactory.getLogger(ConditionCounter.class);

	/**
	 * Returns the named condition's counts within the current realtime shift; null when the
	 * condition is unconfigured or absent from the shift data.
	 */
	@Override
	@Loggable(value=Loggable.DEBUG, name="profiler", skipResult = true, logThis=true, skipArgs=true, limit=300, unit=TimeUnit.MILLISECONDS)
	public IConditionCountData getRealtimeShiftConditionCount(final ICacheKey cacheKey,
			final String condition, final Instant now) {

		if(!getCacheService().isConfiguredCondition(cacheKey, condition)) {
			LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved",
					condition, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
					cacheKey.getFacilityId());
			return null;
		}
		final Map<String, IConditionCountData> conditionData = getRealtimeShiftConditionData(cacheKey, now);
		// The helper returns an empty map rather than null when no shift data exists, so this
		// check falls through to null.
		if(conditionData != null && !conditionData.isEmpty() && conditionData.containsKey(condition)) {
			return conditionData.get(condition);
		}
		return null;
	}

	@Override
	public IConditionCountData getIntervalConditionCount(final ICacheKey cacheKey, final String condition,
			final Instant now) {

		if(!getCacheService().isConfiguredCondition(cacheKey, condition)) {
			LOGGER.debug("Condition Count Data for unconfigured Condition {} for {} {} of facility {} could not be retrieved",
					condition, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
					cacheKey.getFacilityId());
			return null;
		}
		final Map<String, IConditionCountData> conditionData = getIntervalConditionData(cacheKey, now);
		if(conditionData != null && !conditionData.isEmpty() && conditionData.containsKey(condition)) {
			return conditionData.get(condition);
		}
		return null;
	}

	/**
	 * Delegates to the count manager for the realtime shift's ICountData and exposes its system
	 * condition map; an empty map stands for no data.
	 */
	@Override
	@Loggable(value=Loggable.DEBUG, name="profiler", skipResult = true, logThis=true, skipArgs=true, limit=300, unit=TimeUnit.MILLISECONDS)
	public Map<String, IConditionCountData> getRealtimeShiftConditionData(final ICacheKey cacheKey, final Instant now) {

		final ICountData data = getCountManager().getRealtimeShiftData(cacheKey, now);
		if(data != null) {
			return data.getSystemConditionData();
		}
		return Collections.emptyMap();
	}

	@Override
	public Map<String, IConditionCountData> getIntervalConditionData(final ICacheKey cacheKey, final Instant now) {

		final ICountData data = getCountManager().getIntervalData(cacheKey, now);
		if(data != null) {
			return data.getSystemConditionData();
		}
		return Collections.emptyMap();
	}

	/**
	 * Counts one occurrence of the condition in both the current shift and the current interval
	 * bucket, so the two totals move together.
	 */
	@Override
	@Loggable(value=Loggable.DEBUG, name="profiler", skipResult = true, logThis=true, skipArgs=true, limit=300, unit=TimeUnit.MILLISECONDS)
	public void incrementConditionCount(final ICacheKey cacheKey, final String conditionName, final Instant now) {

		if(!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
			LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed", conditionName,
					StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());
			return;
		}
		final Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
		final IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey, now);
		final IInterval intervalKey = getCountManager().getIntervalKey(now);

		// Must run before the lookups below, otherwise a new shift or interval would have no entry
		// and that increment would be skipped.
		initData(cacheKey, systemData, intervalKey, shiftKey);

		incrementCount(cacheKey, conditionName, systemData.get(shiftKey));
		incrementCount(cacheKey, conditionName, systemData.get(intervalKey));
	}

	/**
	 * Does nothing for a missing bucket, and only logs when the bucket exists but holds no entry
	 * for this condition.
	 */
	static void incrementCount(final ICacheKey cacheKey, final String conditionName, final ICountData data) {

		if(data != null) {
			final IConditionCountData conditionData = data.getConditionData(conditionName);
			if(conditionData != null) {
				conditionData.incrementCount(false);
			} else {
				LOGGER.debug("Condition {} for {} {} of facility {} could not be processed", conditionName,
						StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());
			}
		}
	}

	/**
	 * Same flow as incrementConditionCount, but bumps the no-read counter of the shift and
	 * interval entries.
	 */
	@Override
	public void incrementNoReadCount(final ICacheKey cacheKey, final String conditionName, final Instant now) {

		if(!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
			LOGGER.debug("Unconfigured Condition {} for {} {} of facility {} could not be processed", conditionName,
					StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());
			return;
		}

		// Group no-reads are logged at info level; the isInfoEnabled guard skips the work when
		// that level is off.
		if(LOGGER.isInfoEnabled() && KeyType.GROUP.equals(cacheKey.getType())) {
			LOGGER.info("Incrementing no-read count for {} in group {}", conditionName, cacheKey.getId());
		}

		final Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
		final IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey, now);
		final IInterval intervalKey = getCountManager().getIntervalKey(now);

		initData(cacheKey, systemData, intervalKey, shiftKey);

		incrementNoReadCount(cacheKey, conditionName, systemData.get(shiftKey));
		incrementNoReadCount(cacheKey, conditionName, systemData.get(intervalKey));
	}

	/**
	 * Counterpart of incrementCount for the no-read counter, with the same null handling.
	 */
	private static void incrementNoReadCount(final ICacheKey cacheKey, final String conditionName, final ICountData data) {

		if(data != null) {
			final IConditionCountData conditionData = data.getConditionData(conditionName);
			if(conditionData != null) {
				conditionData.incrementNoReadCount();
			} else {
				LOGGER.debug("Condition {} for {} {} of facility {} could not be processed", conditionName,
						StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(), cacheKey.getFacilityId());
			}
		}
	}

	/**
	 * Takes the current counts from the realtime shift statistic named by statisticId; a missing
	 * condition, statistic or count is treated as 0 before the history is added.
	 */
	@Override
	@Loggable(value=Loggable.DEBUG, name="profiler", skipResult = true, logThis=true, skipArgs=true, limit=300, unit=TimeUnit.MILLISECONDS)
	public Float calculateMovingAverageReadRate(final ICacheKey cacheKey, final String conditionName,
			final String conditionId, final String statisticId, final Instant now) throws ResourceNotFoundException {

		if(!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
			LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}",
					conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()),
					cacheKey.getId(), cacheKey.getFacilityId());
			return null;
		}

		final AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
		// Without a configured moving-average length no rate is computed and the result is null.
		if(configuration != null && configuration.getMovingAverageLength() != null) {

			Long conditionCount = 0L;
			Long objectCount = 0L;

			final IConditionCountData conditionCountData = this.getRealtimeShiftConditionCount(cacheKey,
					conditionName, now);
			if (conditionCountData != null) {
				final IStatisticCountData data = conditionCountData.getStatisticData(statisticId);
				if(data != null && data.getConditionCount() != null) {
					conditionCount = data.getConditionCount();
				}
				if(data != null && data.getValidObjectCount() != null) {
					objectCount = data.getValidObjectCount();
				}
			}

			// The configuration is read again inside this overload, so a null there still yields
			// null.
			return calculateMovingAverageReadRate(cacheKey, conditionName, conditionId, statisticId, now, objectCount, conditionCount);
		}
		return null;
	}

	/**
	 * Same as the statisticId overload, but the current counts and the statistic id come from the
	 * statistic passed in instead of a shift lookup.
	 */
	@Override
	public Float calculateMovingAverageReadRate(final ICacheKey cacheKey, final String conditionName,
			final String conditionId, final IStatisticCountData statisticData, final Instant now)
					throws ResourceNotFoundException {

		if(statisticData == null) {
			LOGGER.debug("Could not calculate MARR for null statistic for {} {} of facility {}",
					StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId(),
					cacheKey.getFacilityId());
			return null;
		}
		
		if(!getCacheService().isConfiguredCondition(cacheKey, conditionName)) {
			LOGGER.debug("Could not calculate MARR for unconfigured condition {} for {} {} of facility {}",
					conditionName, StringUtils.capitalize(cacheKey.getType().name().toLowerCase()),
					cacheKey.getId(), cacheKey.getFacilityId());
			return null;
		}

		final AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
		if(configuration != null && configuration.getMovingAverageLength() != null) {

			Long conditionCount = 0L;
			Long objectCount = 0L;

			if(statisticData.getConditionCount() != null) {
				conditionCount = statisticData.getConditionCount();
			}
			if(statisticData.getValidObjectCount() != null) {
				objectCount = statisticData.getValidObjectCount();
			}

			return calculateMovingAverageReadRate(cacheKey, conditionName, conditionId, statisticData.getStatisticId(),
					now, objectCount, conditionCount);
		}
		return null;
	}

	/**
	 * Combines current counts with historical counts from the condition cache over a window that
	 * starts movingAverageLength days back and ends at the current shift start.
	 */
	final Float calculateMovingAverageReadRate(final ICacheKey cacheKey, final String conditionName,
			final String conditionId, final String statisticId, final Instant now, final Long objectCount,
			final Long conditionCount) throws ResourceNotFoundException {

		final AAPBaseConfigurationDTO configuration = getCacheService().getAAPConfiguration(cacheKey);
		if(configuration != null && configuration.getMovingAverageLength() != null) {

			final Integer movingAverageLength = configuration.getMovingAverageLength();
			final ZonedDateTime currentTime = now.atZone(ZoneId.of("UTC"));
			// The history window ends at the shift start so that the live shift counts, added
			// below, are not counted twice.
			Instant currentHourTime = getShiftStartTime(cacheKey, now);
			if(currentHourTime == null) {
				// Without a shift start the window ends at the top of the current UTC hour, e.g.
				// 14:37:12 becomes 14:00:00.
				currentHourTime = currentTime.withNano(0).withSecond(0).withMinute(0).toInstant();
			}
			// Truncated to the hour in UTC: with a length of 7 and now at 14:37:12, the start is
			// seven days earlier at 14:00:00.
			final Instant movingAverageStart = currentTime.minusDays(movingAverageLength)
					.withNano(0).withSecond(0).withMinute(0).toInstant();

			// Only SYSTEM and GROUP keys query history; any other key type leaves count null, so
			// the rate uses current counts alone.
			IBaseReadRate count = null;
			if(KeyType.SYSTEM.equals(cacheKey.getType())) {
				count = getConditionCache().getConditionSystemCount(cacheKey,
						conditionName, conditionId, statisticId, movingAverageStart, currentHourTime);
			} else if(KeyType.GROUP.equals(cacheKey.getType())) {
				count = getConditionCache().getConditionSystemGroupGroupCount(cacheKey,
						conditionName, conditionId, statisticId, movingAverageStart, currentHourTime);
			}

			// historical counts default to zero when no stored count exists
			Long historyConditionCount = 0L;
			Long historyObjectCount = 0L;
			Long objCount = objectCount;
			Long condCount = conditionCount;
			if(count != null) {
				if(count.getReadCount() != null) {
					historyConditionCount = count.getReadCount();
				}
				if(count.getValidObjectCount() != null) {
					historyObjectCount = count.getValidObjectCount();
				}
				if(historyConditionCount == null) {
					LOGGER.info("calculateMovingAverageReadRate: historyConditionCount is NULL");
					historyConditionCount = 0L;
				}
				if(historyObjectCount == null) {
					LOGGER.info("calculateMovingAverageReadRate: historyObjectCount is NULL");
					historyObjectCount = 0L;
				}
			}

			// Guards the arithmetic below, since the Long parameters would throw on unboxing if
			// null.
			if(conditionCount == null) {
				LOGGER.info("calculateMovingAverageReadRate: conditionCount is NULL");
				condCount = 0L;
			}

			if(objectCount == null) {
				LOGGER.info("calculateMovingAverageReadRate: objectCount is NULL");
				objCount = 0L;
			}

			// Example: 5 current conditions over 20 objects plus 15 stored reads over 80 objects
			// gives (5 + 15) / (20 + 80) = 0.2.
			final Long totalObjCount = objCount + historyObjectCount;
			if(totalObjCount > 0L) {
				// The float cast comes before the division, so the result is fractional rather
				// than a truncated long.
				return (float) (condCount + historyConditionCount) / totalObjCount.longValue();
			}
			// With no objects in either the live or the stored counts the rate is 0 rather than a
			// division by zero.
			return 0F;
		}
		return null;
	}
}
