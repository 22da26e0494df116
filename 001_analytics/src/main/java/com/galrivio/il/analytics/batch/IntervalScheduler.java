package com.galrivio.il.analytics.batch;

import com.datastax.oss.driver.api.core.CqlSession;
import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.processing.IDataManager;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.commons.cache.ICacheKey;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

@Component
public class IntervalScheduler implements IIntervalScheduler {
    static final Logger LOG = LoggerFactory.getLogger(IntervalScheduler.class);
    Instant startTime = null;
    @Autowired
    @Qualifier("intervalTaskScheduler")
    private TaskScheduler taskScheduler;
    @Autowired
    @Lazy
    ICacheService cache;
    @Autowired
    private IDataAggregationService dataAggregationService;
    @Autowired
    IDataManager systemDataManager;
    @Autowired
    IAapProperties aapProperties;
    @Autowired
    Clock clock;
    /**
     * Both collections sort newest first by start, so first() is the current interval and last()
     * the oldest retained one; intervals with equal starts are one entry.
     */
    private static final NavigableSet<IInterval> INTERVALS = new ConcurrentSkipListSet<>(
            (o1, o2) -> {
                return o2.getStart().compareTo(o1.getStart());
            }
    ); //DESC by startTime, filo
    /**
     * Once exceeded, the oldest intervals are dropped along with their status; e.g. with a
     * 15-minute frequency about 7.5 hours are kept.
     */
    private static final int MAX_INTERVALS = 30;
    //This stores all scans status per interval.
    private static final NavigableMap<IInterval, IntervalStatus> INTERVAL_STATUS_MAP = new ConcurrentSkipListMap<>(
            (o1, o2) -> {
                return o2.getStart().compareTo(o1.getStart());
            }
    );
    /**
     * Until allowAggregation() is called, intervals keep rolling over but none is aggregated.
     */
    boolean allowAggregation = false;
    private DateFormat df = new SimpleDateFormat("HH:mm:ss");
    private volatile ScheduledFuture<?> scheduledTrigger;

    @PostConstruct
    public void init() {
        LOG.info("Interval Aggregation Scheduled to occur every {} mins", aapProperties.getIntervalFrequency());
        // Start of the interval containing now.
        startTime = adjust(LocalDateTime.now());
        // The collections are static, so a later bean instance reuses existing intervals instead
        // of seeding a new one.
        if (INTERVALS.isEmpty()) {
            addInterval(startTime);
        }
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void startScheduledTask() {
        scheduleTask();
    }

    //Method to schedule every interval
    @Loggable(value = Loggable.INFO, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
/*
 * This method will get triggered for every particular interval startTime
 */
    private void calculateIntervalStatistics() {
        IInterval interval = getCurrentInterval();
        if (LOG.isInfoEnabled()) {
            LOG.debug("[{}] Starting interval read rate aggregations: {}", Instant.now(clock),
                    interval.getEnd());
        }
        // The next interval starts one nanosecond after the current end, so intervals abut without
        // overlap: end 10:14:59.999999999 gives start 10:15:00.
        startTime = interval.getEnd().plusNanos(1);
        addInterval(startTime);
        // Rescheduling comes before the systems check and the sleeps, so the chain of triggers
        // continues even when this run returns early.
        scheduleTask();
        if (cache.getAAPSystems() == null || cache.getAAPSystems().isEmpty()) {
            if (LOG.isInfoEnabled()) {
                LOG.info("No Systems Configured. No aggregation occurred");
            }
            return;
        }
        if (allowAggregation) {
            /**
             * This allows below perquisites before aggregation occurs::
             *
             * 1. interval schedule create will wait before stats is created,
             *  if thread to aggregate kicks off, before any application account thread might be waiting for Lock
             *  on cache, which may make intervalStatus map to have incomplete data for recently started
             *  intervalStatus.
             *
             * 2. Also, aggregation delay will allow any objects in progress to complete processing,
             *  before scheduling next aggrgation.
             */
            try{ TimeUnit.SECONDS.sleep(aapProperties.getIntervalScheduleCreate() + aapProperties.getAggregationDelay()); } catch (InterruptedException e) {}
            // In case of App Acc., this might be occurred parallel to app startTime time before scheduled aggr thread is run.
            if(interval.getEnd().isAfter(Instant.now())){
                // Reached when this runs before the interval ends, e.g. called directly from
                // scheduleTask or getInterval; waits out the rest of the interval plus the
                // aggregation delay.
                Duration diff = Duration.between(Instant.now(), interval.getEnd());
                LOG.info("Aggregation thread is running parallel to application, so sleeping for {} seconds to resume after " +
                          "startTime of {}",diff.getSeconds(),interval);
                try{ TimeUnit.SECONDS.sleep(diff.getSeconds() + aapProperties.getAggregationDelay()); } catch (InterruptedException e) {}
                LOG.debug("Wakeup now for aggregation for {}",interval); //simply logged this to verify
            }else{
                LOG.debug("Aggregation happening at expected time for interval {}",interval);//simply logged this to verify
            }
            //Takes care of athenticity of Data to Aggregate!
            checkAndAggregateUptoCurrentInterval();
        }
    }

    /**
     * Setting the end instant is what marks the interval done, so if aggregateData throws, the
     * interval stays pending for a later pass.
     */
    private void aggregateIntervalData(IInterval interval) {
        INTERVAL_STATUS_MAP.get(interval).setAggregationStartInstant(Instant.now());
        systemDataManager.aggregateData(interval);
        INTERVAL_STATUS_MAP.get(interval).setAggregationEndInstant(Instant.now());
    }

    /**
     * This will
     * 1. Start from the oldest retained interval and walk towards the current running one, which is not aggregated,
     * 2. Check whether aggregation is already done, for this interval,
     * 3. Check whether interval delayed due to some previous larger running interval aggr, (i.e., arges it was unable to aggr previously)
     * 4. Check status of whether all objects processed since last processedTime for this interval
     * 5. now aggregate this interval
     */
    final void checkAndAggregateUptoCurrentInterval() {
        // Work from the oldest interval, (could be unnecessary, previous already done.)
        IInterval intervalToAggregate = INTERVALS.last();
        // Walks from the oldest retained interval toward newer ones and stops on reaching the
        // current interval, which is still collecting.
        do {
            IntervalStatus status = INTERVAL_STATUS_MAP.get(intervalToAggregate);

            // continue jumps to the loop test, so a done interval is simply passed over.
            if (status.isAggregationDone()) {
                // Next in line!
                intervalToAggregate = INTERVALS.lower(intervalToAggregate);
                continue;
            }

            // An owed pass is spent here: the counter drops by one and the whole walk stops,
            // leaving this and newer intervals to later runs.
            if (status.isDelayedDueToPreviousIntrvl()) {
                LOG.info("{} |  Delaying Aggr for {} intrvl, to catch up delay, may be due to heavy load***",
                        stringOfTime(Instant.now()),
                        stringOfTime(intervalToAggregate.getStart())
                );
                status.decrementDelay();
                return;
            }

            // With nothing processed yet, elapsed time equals the delay exactly, so the time test
            // below passes and only the counts decide.
            long timeElapsedSinceProcessingInSec = aapProperties.getAggregationDelay();
            if (status.isObjectEverProcessed()) {
                timeElapsedSinceProcessingInSec = Duration.between(status.getLastProcessingTime(), Instant.now()).getSeconds();
            }
            // Aggregates only when every received object is processed and the last processing is
            // at least the delay old; e.g. delay 30s, processed 12s ago, so it waits.
            if (status.getObjReceivedCount() != status.getObjProcessedCount()
                    || timeElapsedSinceProcessingInSec < aapProperties.getAggregationDelay()) {
                LOG.info("{}, Delaying Aggr for {} intrvl as only {}/{} obj processed, just {}sec ago*****",
                        df.format(Date.from(Instant.now())),
                        stringOfTime(intervalToAggregate.getStart()),
                        status.getObjProcessedCount(), status.getObjReceivedCount(), timeElapsedSinceProcessingInSec
                );
                // Charges the next newer interval one skipped pass, holding it back one extra run
                // after this one completes.
                IInterval nextInterval = INTERVALS.lower(intervalToAggregate);
                INTERVAL_STATUS_MAP.get(nextInterval).incrementDelayedDueToPreviousIntrvl();
                return;
            }

            //Now finally execute if all Scans for this interval processed, then pass!
            //All Objects processed completely
            String firstObjAt = status.getFirstObjReceivedInstant() != null ? df.format(Date.from(status.getFirstObjReceivedInstant())) : "N/A";
            String lastObjAt = status.getLastObjReceivedInstant() != null ? df.format(Date.from(status.getLastObjReceivedInstant())) : "N/A";
            String processedObjAt = status.getLastProcessingTime() != null ? df.format(Date.from(status.getLastProcessingTime())) : "N/A";
            LOG.info("At {} | Aggregating ***{}*** intrvl, {}/{} processed at {}, i.e., {}sec ago , while object received during {}-{}",
                    stringOfTime(Instant.now()),
                    stringOfTime(intervalToAggregate.getStart()),
                    status.getObjProcessedCount(), status.getObjReceivedCount(), processedObjAt, timeElapsedSinceProcessingInSec,
                    firstObjAt, lastObjAt);
            aggregateIntervalData(intervalToAggregate);

            // Next in line!
            intervalToAggregate = INTERVALS.lower(intervalToAggregate);
        } while (!getCurrentInterval().equals(intervalToAggregate));
    }

    /**
     * Covers start to start plus frequency minus 1ns; e.g. 10:00 with 15 gives 10:00:00 to
     * 10:14:59.999999999. An existing start keeps its set entry but gets a fresh status.
     */
    final void addInterval(Instant startTime) {
        Instant captureDate = startTime.plus(aapProperties.getIntervalFrequency(), ChronoUnit.MINUTES).minusNanos(1);
        IInterval interval = new Interval(startTime, captureDate, IntervalType.INTERVAL);
        INTERVALS.add(interval);
        INTERVAL_STATUS_MAP.put(interval, new IntervalStatus());

        LOG.debug("Created new interval {}", interval);
        // Trimmed from the oldest end in both collections together, so a status never outlives its
        // interval.
        while (INTERVALS.size() > MAX_INTERVALS) {
            IInterval intervalToRemove = INTERVALS.last();
            INTERVALS.remove(intervalToRemove);
            INTERVAL_STATUS_MAP.remove(intervalToRemove);
        }
    }

    /**
     * Helps to verify data is already been processed for specific interval.
     */
    @Override
    public boolean isProcessed(IInterval interval) {
        // True whenever a status exists, whether or not the interval was aggregated.
        if (INTERVAL_STATUS_MAP.containsKey(interval)) {
            return true;
        }
        return false;
    }

    /**
     * This will reschedule chron job to trigger in next X minutes, always to trigger within priorOffset secs before endTime of current Interval.
     */
    final void scheduleTask() {
        // Without a scheduler, no statistics run is started from here.
        if (taskScheduler != null) {
            Instant now = Instant.now(clock);
            // Fires intervalScheduleCreate seconds before the current end; e.g. end 10:14:59.999
            // with 60 gives 10:13:59.999. If that moment has passed, the run happens synchronously
            // on this thread.
            Instant scheduleTime = getCurrentInterval().getEnd().minusSeconds(aapProperties.getIntervalScheduleCreate());
            if (scheduleTime.isAfter(now)) {
                //Schedule for the end of the current interval.
                scheduledTrigger = taskScheduler.schedule(this::calculateIntervalStatistics,
                                       Date.from(scheduleTime));
            } else {
                calculateIntervalStatistics();
            }
        }
    }

    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
    private void processAggregations(IInterval interval) {
        if (this.allowAggregation) {
            Instant startLog = Instant.now(clock);
            processAggregation(interval);
            if (LOG.isDebugEnabled()) {
                Duration duration = Duration.between(startLog, Instant.now(clock));
                LOG.debug("Interval Data processing took " + duration.toMillis() + "ms");
            }
        }
    }

    final void processAggregation(IInterval interval) {
        try (CqlSession session = CqlSession.builder().build()) {
        // A missing resource for one key is logged, and the remaining keys are still processed.
        for (ICacheKey cacheKey : cache.getCacheKeys()) {
            if (!session.isClosed()) {
                try {
                    dataAggregationService.processIntervalAggregation(cacheKey, interval);
                } catch (ResourceNotFoundException e) {
                    LOG.error(e.getMessage());
                    LOG.trace(e.getMessage(), e);
                }
            }
        }
        }
    }

    /**
     * Truncates seconds and nanos, then moves the minute back to the start of the current interval.
     */
    private Instant adjust(LocalDateTime dateTime) {
        // e.g. 10:37:42 with frequency 15: 37 % 15 = 7, giving 10:30:00. Alignment is within the
        // hour, so a frequency that doesn't divide 60 gives an uneven interval at each hour.
        return APDateTimeConvertor.convertToInstant(
                dateTime.withNano(0).withSecond(0)
                        .minusMinutes(dateTime.getMinute() % (aapProperties.getIntervalFrequency()))
        );
    }

    /**
     * Finally called, before existing, all pending aggregations will occur. Runs when the context closes, after the
     * data manager has stopped the data processing and before any bean that the aggregation looks up is destroyed.
     */
    @EventListener(ContextClosedEvent.class)
    public void shutdown() throws InterruptedException {
        // Fixed 5-second pause before the final pass, which runs only if aggregation was allowed.
        TimeUnit.SECONDS.sleep(5);
        IInterval interval = getCurrentInterval();
        processAggregations(interval);
    }

    @Override
    public IInterval getInterval(Instant now) {
        // A time past the current end first triggers a rollover that adds the next interval and
        // may sleep and aggregate on this thread.
        IInterval firstInterval = getCurrentInterval();
        if (now.isAfter(firstInterval.getEnd())) {
            LOG.error("Requested time {} after the current interval {}", now, firstInterval);
            ScheduledFuture<?> pending = scheduledTrigger;
            if (pending != null) {
                pending.cancel(false);
            }
            calculateIntervalStatistics();
        }

        // Both bounds are inclusive. Returns null when the time is older than every retained
        // interval or still past the newest after one rollover.
        for (Iterator iter = INTERVALS.iterator(); iter.hasNext(); ) {
            IInterval interval = (IInterval) iter.next();
            boolean afterStart = (now.equals(interval.getStart()) || now.isAfter(interval.getStart()));
            boolean beforeEnd = (now.equals(interval.getEnd()) || now.isBefore(interval.getEnd()));
            if (afterStart && beforeEnd) {
                return interval;
            }
        }

        LOG.error("Could not find interval for time {}", now);
        if (!INTERVALS.isEmpty()) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Latest interval is {}", INTERVALS.first());
            }
        }
        return null;
    }

    @Override
    public IInterval getCurrentInterval() {
        if (INTERVALS.isEmpty()) {
            // Reseeds so that first() always has an element.
            init();
        }
        return INTERVALS.first();
    }

    @Override
    public IInterval getPreviousInterval(IInterval interval) {
        // In this descending order, higher means the older neighbour; null for the oldest retained
        // interval.
        return INTERVALS.higher(interval);
    }

    /**
     * Allows Aggr to start.
     */
    @Override
    public void allowAggregation() {
        this.allowAggregation = true;
    }


    @Override
    /**
     * Records the receive time and count of an object in the status of the interval its scan time falls into.
     */
    public void updateIntervalObjReceivedTime(Instant receivedObjScanTimeInst) {
        // A scan time outside every retained interval is logged and not counted.
        IInterval interval = getInterval(receivedObjScanTimeInst);
        if (interval == null) {
            LOG.error("*****At {}, No interval for object received of {} scanTime", stringOfTime(Instant.now()), receivedObjScanTimeInst);
            return;
        }
        Instant objReceivedInstant = Instant.now();
        // The status may have been trimmed since the lookup; then nothing is counted.
        if (INTERVAL_STATUS_MAP.containsKey(interval)) {
            IIntervalStatus intervalStatus = INTERVAL_STATUS_MAP.get(interval);
            intervalStatus.increaseObjReceivedCount();
            if (intervalStatus.getFirstObjReceivedInstant() == null) {
                intervalStatus.setFirstObjReceivedInstant(objReceivedInstant);
            }
            intervalStatus.setLastObjReceivedInstant(objReceivedInstant);
        }
    }

    @Override
    public void updateIntervalLastProcessingTime(IInterval interval) {

        // Unlike the received side, a missing status is created here, so processing is counted
        // even for an interval that is not retained.
        if (!INTERVAL_STATUS_MAP.containsKey(interval)) {
            INTERVAL_STATUS_MAP.put(interval, new IntervalStatus());
        }
        IntervalStatus intervalStatus = INTERVAL_STATUS_MAP.get(interval);
        intervalStatus.setLastProcessingTime(Instant.now());
        intervalStatus.increaseObjProcessedCount();
        // if aggregation done for this interval? => This object might be missed to verify
        if (intervalStatus.isAggregationDone()) {
            LOG.error("At {}, Late Object Received for interval {}, this will be a miss in aggregation", stringOfTime(Instant.now()), interval.getStart());
        }

    }

    public String stringOfTime(Instant time) {
        return df.format(Date.from(time));
    }

}
