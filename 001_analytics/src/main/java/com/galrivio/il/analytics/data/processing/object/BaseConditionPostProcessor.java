package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.ISystemPerformanceEventBuilder;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.processing.counters.IEventCounter;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.UUIDUtils;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The BaseConditionPostProcessor class serves as a base class for post-processing system conditions.
 * It provides common functionality for processing system conditions and generating events.
 * Subclasses should implement the abstract methods to provide specific event creation logic.
 */
public abstract class BaseConditionPostProcessor implements ApplicationContextAware {
    /**
     * Logger instance for logging.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseConditionPostProcessor.class);

    /**
     * Service for managing cache operations.
     */
    @Autowired
    private ICacheService cacheService;

    /**
     * Service for counting events.
     */
    @Autowired
    private IEventCounter eventCounter;

    /**
     * Utility for generating UUIDs.
     */
    @Autowired
    private UUIDUtils uuidUtils;

    /**
     * Application context for accessing beans.
     */
    private ApplicationContext context;

    /**
     * Returns the cache service.
     *
     * @return The cache service.
     */
    public ICacheService getCacheService() {
        // Exposed so subclasses can reach the cache service, which is private here.
        return cacheService;
    }

    /**
     * Processes a system condition and generates events.
     *
     * @param cacheKey        The cache key for the system.
     * @param data            The condition count data.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @param events          The set to which generated events should be added.
     * @throws ResourceNotFoundException If a required resource is not found.
     */
    protected void processConditionAndGenerateEvents(ICacheKey cacheKey,
                                                     final IConditionCountData data,
                                                     final Instant now,
                                                     final String typeId,
                                                     final String typeValue,
                                                     final Set<IRealtimeSystemPerformanceEvent> events)
            throws ResourceNotFoundException {
        // One configuration lookup per condition, shared by both checks. A null or zero
        // minReadCycles turns off the minimum-sample gate.
        final Integer minReadCycles = cacheService.getAAPConfiguration(cacheKey).getMinReadCycles();

        // The no-read check runs first, so its events enter the shared set before any read-rate
        // events.
        processNoReadThreshold(cacheKey, data, events, now, typeId, typeValue, minReadCycles);

        // The read-rate check runs even when the no-read check is disabled. The condition level
        // must be non-null because name() is called on it.
        processReadRate(cacheKey, data, data.getConditionName(), data.getConditionId(),
                data.getConditionLevel().name(), events, now, typeId, typeValue, minReadCycles);
    }

    /**
     * Processes no read thresholds for a system condition.
     *
     * @param cacheKey        The cache key for the system.
     * @param data            The condition count data.
     * @param events          The set to which generated events should be added.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @param minReadCycles   The minimum number of read cycles.
     */
    private void processNoReadThreshold(ICacheKey cacheKey,
                                        final IConditionCountData data,
                                        final Set<IRealtimeSystemPerformanceEvent> events,
                                        final Instant now,
                                        final String typeId,
                                        final String typeValue,
                                        final Integer minReadCycles) {
        // A null or non-positive threshold disables the no-read check. This also keeps the modulo
        // below from dividing by zero.
        if (data.getNoReadThreshold() != null && data.getNoReadThreshold() > 0) {
            // getStatistics() must not return null. Null entries are handled per statistic.
            for (var statisticData : data.getStatistics()) {
                processNoReadThresold(cacheKey, data, statisticData, events, now, typeId, typeValue, minReadCycles);
            }
        }
    }

    /**
     * Processes a no read threshold for a statistic.
     *
     * @param cacheKey        The cache key for the system.
     * @param data            The condition count data.
     * @param statisticData   The statistic count data.
     * @param events          The set to which generated events should be added.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @param minReadCycles   The minimum number of read cycles.
     */
    private void processNoReadThresold(ICacheKey cacheKey,
                                       final IConditionCountData data,
                                       final IStatisticCountData statisticData,
                                       final Set<IRealtimeSystemPerformanceEvent> events,
                                       final Instant now,
                                       final String typeId,
                                       final String typeValue,
                                       final Integer minReadCycles) {
        // A null statistic is skipped without affecting the others.
        if (statisticData == null) {
            return;
        }

        // No event is raised for a statistic until it has at least minReadCycles valid objects.
        if (minReadCycles != null && minReadCycles != 0
                && (statisticData.getValidObjectCount() < minReadCycles)) {
            return;
        }

        // Fires each time the count reaches a multiple of the threshold. With threshold 3, events
        // come at 3, 6 and 9 consecutive no reads, not at 4 or 5. A count of 0 is excluded because
        // 0 % n is 0.
        if (statisticData.getNoReadCount() > 0 && statisticData.getNoReadCount() % data.getNoReadThreshold() == 0) {
            var event = createConsecutiveNoReadSystemEvent(
                    cacheKey, data.getConditionId(),  data.getConditionName(), data.getConditionLevel().name(),
                    statisticData.getStatisticId(), now, statisticData.getNoReadCount(),
                    data.getNoReadThreshold(), typeId, typeValue);

            // A subclass can return null to suppress the event. Nothing is then counted or added.
            if (event != null) {
                var eventKey = new PerformanceEventDataKey(
                        event.getType(), event.getTypeId(), event.getTypeValue(), event.getEventId(),
                        data.getConditionId(), data.getConditionName(), data.getConditionLevel().name(),
                        statisticData.getStatisticId());
                // Counted as WARNING whatever the condition level. The key combines the event
                // identity with the condition and statistic.
                this.eventCounter.incrementSystemPerformanceEventCount(
                        cacheKey, SystemStateType.WARNING, eventKey, now);
                events.add(event);
            }
        }
    }

    /**
     * Processes read rates for a system condition.
     *
     * @param cacheKey        The cache key for the system.
     * @param data            The condition count data.
     * @param conditionName   The condition name.
     * @param conditionId     The condition ID.
     * @param conditionLevel  The condition level.
     * @param events          The set to which generated events should be added.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @param minReadCycles   The minimum number of read cycles.
     */
    private void processReadRate(ICacheKey cacheKey,
                                 final IConditionCountData data,
                                 final String conditionName,
                                 final String conditionId,
                                 final String conditionLevel,
                                 final Set<IRealtimeSystemPerformanceEvent> events,
                                 final Instant now,
                                 final String typeId,
                                 final String typeValue,
                                 final Integer minReadCycles) {
        // Statistics below the minimum of valid objects produce no read-rate or moving-average
        // events.
        for (var statisticData : data.getStatistics()) {
            if (statisticData == null) {
                continue;
            }

            if (minReadCycles != null && minReadCycles != 0
                    && (statisticData.getValidObjectCount() < minReadCycles)) {
                continue;
            }

            // Float division. With no minimum configured and zero valid objects, this gives NaN
            // (0/0) or Infinity instead of throwing.
            var readRate = ((float) statisticData.getConditionCount() / statisticData.getValidObjectCount());
            processStatisticReadRate(cacheKey, conditionName, conditionId, conditionLevel,
                    statisticData.getStatisticId(), now, typeId, typeValue, events,
                    statisticData.getExpectedReadRate(), readRate);
        }
    }

    /**
     * Processes a statistic read rate and generates events.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionName   The condition name.
     * @param conditionId     The condition ID.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @param events          The set to which generated events should be added.
     * @param expectedReadRate The expected read rate.
     * @param readRate        The actual read rate.
     */
    private void processStatisticReadRate(ICacheKey cacheKey,
                                          final String conditionName,
                                          final String conditionId,
                                          final String conditionLevel,
                                          final String statisticId,
                                          final Instant now,
                                          final String typeId,
                                          final String typeValue,
                                          final Set<IRealtimeSystemPerformanceEvent> events,
                                          final Float expectedReadRate,
                                          final Float readRate) {
        // expectedReadRate is a percentage and readRate a fraction. An expectation of 95 becomes
        // 0.95, so a rate of 0.9 triggers. A null expectation skips only this check.
        if (expectedReadRate != null && readRate.compareTo(expectedReadRate / 100) < 0) {
            var event = createExpectedReadRateEvent(
                    cacheKey, conditionId, conditionName, conditionLevel, statisticId, expectedReadRate,
                    readRate, now, typeId, typeValue);

            // A null result from the subclass suppresses the event and its count.
            if (event != null) {
                var eventKey = new PerformanceEventDataKey(event.getType(), event.getTypeId(), event.getTypeValue(),
                        event.getEventId(), conditionId, conditionName, conditionLevel, statisticId);
                this.eventCounter.incrementSystemPerformanceEventCount(
                        cacheKey, SystemStateType.WARNING, eventKey, now);
                events.add(event);
            }
        }

        // The moving-average check runs whether or not an expected-rate event was raised, so one
        // statistic can add both events.
        IRealtimeSystemPerformanceEvent event = null;
        try {
            event = movingAverageEvent(
                    cacheKey, conditionName, conditionId, conditionLevel, now, statisticId, readRate, typeId, typeValue);
        } catch (ResourceNotFoundException e1) {
            // A lookup failure is logged and swallowed. No moving-average event is added, and
            // processing carries on with the next statistic.
            LOGGER.error(e1.getMessage(), e1);
        }
        if (event != null) {
            var eventKey = new PerformanceEventDataKey(event.getType(), event.getTypeId(), event.getTypeValue(),
                    event.getEventId(), conditionId, conditionName, conditionLevel, statisticId);
            this.eventCounter.incrementSystemPerformanceEventCount(cacheKey, SystemStateType.WARNING, eventKey, now);
            events.add(event);
        }
    }

    /**
     * Processes moving average events for a system condition.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionName   The condition name.
     * @param conditionId     The condition ID.
     * @param conditionLevel  The condition level.
     * @param now             The current timestamp.
     * @param statisticId     The statistic ID.
     * @param readRate        The actual read rate.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The generated event, or null if no event is triggered.
     * @throws ResourceNotFoundException If a required resource is not found.
     */
    IRealtimeSystemPerformanceEvent movingAverageEvent(ICacheKey cacheKey,
                                        final String conditionName,
                                        final String conditionId,
                                        final String conditionLevel,
                                        final Instant now,
                                        final String statisticId,
                                        final Float readRate,
                                        final String typeId,
                                        final String typeValue)
            throws ResourceNotFoundException {
        // Fetched again here, independent of the configuration read in
        // processConditionAndGenerateEvents.
        var configuration = this.getCacheService().getAAPConfiguration(cacheKey);
        // The check is enabled only when length and threshold are both set and non-zero. The
        // BigDecimal comparison treats 0.0 as zero too.
        if (configuration != null
                && configuration.getMovingAverageLength() != null
                && !(configuration.getMovingAverageLength().equals(0))
                && configuration.getMovingAverageWarningThreshold() != null
                && (BigDecimal.valueOf(
                configuration.getMovingAverageWarningThreshold()).compareTo(BigDecimal.ZERO) != 0)) {
            Float movingAverage = calculateMovingAverageReadRate(
                    cacheKey, conditionName, conditionId, now, typeId, statisticId);
            // A null average means no event.
            if (movingAverage != null) {
                // The absolute value means both a drop and a rise can trigger. With threshold 5
                // (0.05), average 0.97 and rate 0.90, the deviation is 0.07, which exceeds it, so
                // an event is raised.
                Float deviation = Math.abs(movingAverage - readRate);
                if (deviation > (configuration.getMovingAverageWarningThreshold() / 100f)) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("CurrentShiftAvgReadRate", Float.toString(readRate));
                    properties.put("MovingAverageReadRate", Float.toString(movingAverage));
                    // expected and actual hold the fractional threshold and deviation, not
                    // percentages.
                    properties.put("expected", Float.toString(
                            (configuration.getMovingAverageWarningThreshold() / 100f)));
                    properties.put("actual", Float.toString(deviation));
                    return createMovingAvgDeviationEvent(
                            cacheKey, conditionId, conditionName, conditionLevel,
                            statisticId, now, properties, typeId, typeValue);
                }
            }
        }
        return null;
    }

    /**
     * Creates a consecutive no-read system event.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionId     The condition ID.
     * @param conditionName   The condition name.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param now             The current timestamp.
     * @param noReadCount     The count of no reads.
     * @param noReadThreshold The no read threshold.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The generated event.
     */
    protected abstract IRealtimeSystemPerformanceEvent
    createConsecutiveNoReadSystemEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant now,
            Integer noReadCount,
            Integer noReadThreshold,
            String typeId,
            String typeValue);

    /**
     * Creates an expected read rate event.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionId     The condition ID.
     * @param conditionName   The condition name.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param expectedReadRate The expected read rate.
     * @param readRate        The actual read rate.
     * @param now             The current timestamp.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The generated event.
     */
    protected abstract IRealtimeSystemPerformanceEvent
    createExpectedReadRateEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Float expectedReadRate,
            Float readRate,
            Instant now,
            String typeId,
            String typeValue);

    /**
     * Creates a moving average deviation event.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionId     The condition ID.
     * @param conditionName   The condition name.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param now             The current timestamp.
     * @param properties      The properties of the event.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The generated event.
     */
    protected abstract IRealtimeSystemPerformanceEvent
    createMovingAvgDeviationEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant now,
            Map<String, String> properties,
            String typeId,
            String typeValue);

    /**
     * Calculates the moving average read rate for a system condition.
     *
     * @param cacheKey      The cache key for the system.
     * @param conditionName The condition name.
     * @param conditionId   The condition ID.
     * @param now           The current timestamp.
     * @param typeId        The type ID.
     * @param statisticId   The statistic ID.
     * @return The calculated moving average read rate.
     * @throws ResourceNotFoundException If a required resource is not found.
     */
    protected abstract Float calculateMovingAverageReadRate(
            ICacheKey cacheKey,
            String conditionName,
            String conditionId,
            Instant now,
            String typeId,
            String statisticId)
            throws ResourceNotFoundException;

    /**
     * Creates a statistic falls below the expected read rate event.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionId     The condition ID.
     * @param conditionName   The condition name.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param statsThreshold  The expected read rate.
     * @param readRate        The actual read rate.
     * @param captureTime     The time when the event occurred.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The event builder.
     */
    protected ISystemPerformanceEventBuilder createStatFellBelowExpectedEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            float statsThreshold,
            float readRate,
            Instant captureTime,
            String typeId,
            String typeValue) {
        Map<String, String> properties = new HashMap<>();
        // The threshold is stored as a fraction to match actual: 95 becomes "0.95".
        properties.put("expected", Float.toString((statsThreshold / 100f)));
        properties.put("actual", Float.toString(readRate));
        return createEvent(cacheKey, conditionId, conditionName, conditionLevel, statisticId,
                captureTime, properties, typeId, typeValue);
    }

    /**
     * Creates a no read threshold reached event.
     *
     * @param cacheKey              The cache key for the system.
     * @param conditionId           The condition ID.
     * @param conditionName         The condition name.
     * @param conditionLevel        The condition level.
     * @param statisticId           The statistic ID.
     * @param captureTime           The time when the event occurred.
     * @param currentConditionCount The current condition count.
     * @param configuredCount       The configured no read threshold.
     * @param typeId                The type ID.
     * @param typeValue             The type value.
     * @return The event builder.
     */
    protected ISystemPerformanceEventBuilder createNoReadThresholdReachedEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant captureTime,
            Integer currentConditionCount,
            Integer configuredCount,
            String typeId,
            String typeValue) {
        Map<String, String> properties = new HashMap<>();
        properties.put("Consecutive No Reads", Integer.toString(currentConditionCount));
        properties.put("Consecutive No Read Threshold", Integer.toString(configuredCount));
        return createEvent(cacheKey, conditionId, conditionName, conditionLevel, statisticId,
                captureTime, properties, typeId, typeValue);
    }

    /**
     * Creates an event.
     *
     * @param cacheKey        The cache key for the system.
     * @param conditionId     The condition ID.
     * @param conditionName   The condition name.
     * @param conditionLevel  The condition level.
     * @param statisticId     The statistic ID.
     * @param captureTime     The time when the event occurred.
     * @param properties      The properties of the event.
     * @param typeId          The type ID.
     * @param typeValue       The type value.
     * @return The event builder.
     */
    protected ISystemPerformanceEventBuilder createEvent(
            ICacheKey cacheKey,
            String conditionId,
            String conditionName,
            String conditionLevel,
            String statisticId,
            Instant captureTime,
            Map<String, String> properties,
            String typeId,
            String typeValue) {
        // The builder comes from the context on every call. If its bean were a singleton, all
        // calls would share and overwrite one builder.
        var builder = context.getBean(ISystemPerformanceEventBuilder.class);
        // Year and day of year are taken in UTC, not the server zone. An instant just after UTC
        // midnight counts toward the new day.
        var ldt = LocalDateTime.ofInstant(captureTime, ZoneOffset.UTC);

        builder
                .facilityId(cacheKey.getFacilityId())
                .systemId(cacheKey.getId())
                .statisticId(statisticId)
                .captureTime(captureTime)
                .properties(properties)
                .typeId(typeId)
                .typeValue(typeValue)
                .conditionId(conditionId)
                .conditionName(conditionName)
                .conditionLevel(conditionLevel)
                .UUID(uuidUtils.generateTimeBasedUUID())
                .year(ldt.getYear())
                .dayOfTheYear(ldt.getDayOfYear());

        // Returned unbuilt. Type and event id are not set here, so callers must complete the
        // builder.
        return builder;
    }

    /**
     * Sets the application context.
     *
     * @param applicationContext The application context.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // The context stays null until Spring calls this, so createEvent works only on
        // container-managed instances.
        this.context = applicationContext;
    }
}
