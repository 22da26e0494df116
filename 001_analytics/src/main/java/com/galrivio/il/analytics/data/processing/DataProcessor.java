/*
 * Runs the processing for one system, identified by a cache key. Object data and heartbeats wait
 * in two queues ordered by time, and each queue is drained by its own worker thread.
 * startProcessing and stopProcessing start and stop these workers under a per-key lock from the
 * data manager. Object data goes to an IObjectProcessorManager looked up from the application
 * context, and each heartbeat goes to every injected IHeartbeatProcessor. Both paths update
 * lastActivityTime, and object data also moves lastObjectScanTime forward. aggregateSystemData
 * puts a job on a single-thread executor, and that job polls lastObjectScanTime and the object
 * queue before calling the aggregation service.
 */
package com.galrivio.il.analytics.data.processing;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.processing.heartbeat.IHeartbeatProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectProcessorManager;
import com.galrivio.il.analytics.data.processing.object.exception.ObjectProcessException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.HeartbeatData;

import java.time.Duration;
import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each bean request its own instance, so each system has its own queues,
 * flag and threads; the key and name come in through the constructor.
 */
@Component
@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class DataProcessor implements IDataProcessor, ApplicationContextAware {
    static final Logger LOG = LoggerFactory.getLogger(DataProcessor.class);
    private static final String THREAD_POSTFIX = "-Thread";

    /**
     * Both worker loops check this flag on every pass; it is changed only inside the per-key lock,
     * with a second check after the lock is taken.
     */
    private boolean activeSystem = false;
    /**
     * Supplies the lock, thread names and log fields, and is passed on to the object processors
     * and the aggregation service.
     */
    final ICacheKey key;
    private final String name;
    ApplicationContext context;

    List<IHeartbeatProcessor> heartbeatProcessors;

    /**
     * The queue has no bound: capacity 1 is only the starting size, so put never blocks. take
     * returns the earliest timestamp first, and null timestamps come before all others; items
     * stamped 10:05 then 10:01 are processed 10:01 first.
     */
    private BlockingQueue<CustomObjectData> objectDataQueue = new PriorityBlockingQueue<>(1, Comparator.comparing(CustomObjectData::getTimestamp, Comparator.nullsFirst(Comparator.naturalOrder())));
    /**
     * Heartbeats are ordered the same way, by event capture time, with nulls first.
     */
    private BlockingQueue<HeartbeatData> heartbeatDataQueue = new PriorityBlockingQueue<>(1, Comparator.comparing(HeartbeatData::getEventCaptureTime, Comparator.nullsFirst(Comparator.naturalOrder())));
    /**
     * Until a timestamped object has been processed, aggregate compares the interval end against
     * this creation time.
     */
    Instant lastObjectScanTime = Instant.now(); // initialize the variable at the time of creation of data processor
    Instant lastActivityTime = Instant.now();   // initialize the variable at the time of creation of data processor

    @Autowired
    private IDataManager dataManager;

    @Autowired
    private IDataAggregationService aggregationService;

    /**
     * The futures are kept so that a later start can cancel leftover workers and stop can
     * interrupt running ones.
     */
    private Future<?> objectDataThreadFuture;
    private Future<?> heartbeatDataThreadFuture;
    /**
     * Aggregation jobs run one at a time, in the order they were submitted, on a thread that lasts
     * as long as the bean.
     */
    private final ExecutorService aggregationThread = Executors.newSingleThreadExecutor();

    public DataProcessor(ICacheKey key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public Instant getLastActivityTime() {
        return this.lastActivityTime;
    }

    @Override
    public String getSystemName() {
        return name;
    }

    @Autowired
    public void setHeartbeatProcessors(List<IHeartbeatProcessor> heartbeatProcessors) {
        this.heartbeatProcessors = heartbeatProcessors;
    }

    /**
     * The outer check skips the lock when processing is already active; the inner check stops two
     * racing callers from both starting workers.
     */
    @Override
    public void startProcessing() {
        if (!activeSystem) {
            synchronized (dataManager.getDataProcessorLock(key)) {
                if (!activeSystem) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Starting data processing threads for {} {} of name {} in facility {}",
                                key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
                    }
                    activeSystem = true;

                    // Prepare object data processing and heartbeat data processing threads to be started later
                    Runnable objectDataThread = this::processObjectDataQueue;
                    Runnable heartbeatDataThread = this::processHeartbearDataQueue;

                    // Cancel any still running threads before starting the new threads
                    if (objectDataThreadFuture != null && !objectDataThreadFuture.isDone()) {
                        objectDataThreadFuture.cancel(false);
                    }
                    if (heartbeatDataThreadFuture != null && !heartbeatDataThreadFuture.isDone()) {
                        heartbeatDataThreadFuture.cancel(true);
                    }

                    // Create a new object processing thread
                    ExecutorService objectDataExecutor = Executors.newSingleThreadExecutor();
                    objectDataThreadFuture = objectDataExecutor.submit(objectDataThread);
                    objectDataExecutor.shutdown();

                    // Create a new heartbeat processing thread
                    ExecutorService heartbeatDataExecutor = Executors.newSingleThreadExecutor();
                    heartbeatDataThreadFuture = heartbeatDataExecutor.submit(heartbeatDataThread);
                    heartbeatDataExecutor.shutdown();
                }
            }
        }
    }


    /**
     * take blocks while the queue is empty, so a cleared flag alone is seen only when the next
     * item arrives; stopProcessing also interrupts the worker to wake it. Any other exception is
     * logged and the loop goes on, so one bad item does not end the worker.
     */
    private void processObjectDataQueue() {
        Thread.currentThread().setName(key.getType() + "-" + key.getId() + "-ObjectDataProcessor" + THREAD_POSTFIX + "-" + Thread.currentThread().getId());
        if (LOG.isInfoEnabled()) {
            LOG.info("Started object data processing thread for {} {} of name {} in facility {}",
                    key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
        }
        while (activeSystem && !Thread.interrupted()) {
            try {
                // Take the next item in the queue and process it
                processObjectData(getObjectDataQueue().take());
            } catch (InterruptedException e) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("Object Data Queue processing for {} {} of name {} in facility {} was interrupted",
                            key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
                }
                break;
            } catch (Exception e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("Stopped object data processing thread for {} {} of name {} in facility {}",
                    key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
        }
    }

    /**
     * Works like the object loop, but the thread name carries no thread id.
     */
    private void processHeartbearDataQueue() {
        Thread.currentThread().setName(key.getType() + "-" + key.getId() + "-HeartbeatDataProcessor" + THREAD_POSTFIX);
        while (activeSystem && !Thread.interrupted()) {
            try {
                // Take the next item in the queue and process it
                processHeartbeatData(getHeartbeatDataQueue().take());
            } catch (InterruptedException e) {
                if (LOG.isWarnEnabled()) {
                    LOG.warn("Heartbeat Data Queue processing for {} {} of name {} in facility {} was interrupted",
                            key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
                }
                break;
            } catch (Exception e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * jcabi logs each call to the "profiler" logger without arguments or result; with a 200 ms
     * limit, calls that run longer are reported as slow.
     */
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 200, unit = TimeUnit.MILLISECONDS)
    private void processObjectData(CustomObjectData data) {
        long startMillis = System.currentTimeMillis();

        // Pass the object data to the manager to process based on the object type
        try {
            // The manager is looked up again for each item; a lookup failure is caught by the same
            // handler, so the timing log and scan-time update still run.
            IObjectProcessorManager objectProcessorManager = context.getBean(IObjectProcessorManager.class);
            objectProcessorManager.processObject(key, data);
        } catch (Exception e) {
            // Do not output full exception trace for processing exceptions
            if (e instanceof ObjectProcessException) {
                LOG.error(e.getMessage());
            } else {
                LOG.error(e.getMessage(), e);
            }
        }
        long endMillis = System.currentTimeMillis();
        if (LOG.isInfoEnabled()) {
            if (data.getTimestamp() != null) {
                LOG.info("Totally, it took {} ms for entire processing of objectdata for system {} with scan time {} (scan time in server time {})", (endMillis - startMillis), data.getDevicename(), data.getTimestamp().toInstant(), APDateTimeConvertor.convertToLocalDateTime(data.getTimestamp()));
            } else {
                LOG.info("Totally, it took {} ms for entire processing of objectdata for system {}", (endMillis - startMillis), data.getDevicename());
            }
        }
        // With a null timestamp both times stay unchanged; otherwise lastObjectScanTime moves to
        // this scan, which lets a waiting aggregate finish.
        if (data.getTimestamp() != null) {
            this.lastObjectScanTime = data.getTimestamp().toInstant();
            this.lastActivityTime = this.lastObjectScanTime;
        }
    }

    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    private void processHeartbeatData(HeartbeatData data) {

        // Pass the heartbeat data to the listed processors to process the heartbeat
        heartbeatProcessors.forEach(heartbeatProcessor -> {
            try {
                heartbeatProcessor.process(data);
            } catch (Exception e) {
                if (LOG.isErrorEnabled()) {
                    LOG.error("Failed to process heartbeat. Reason: {}", e.getMessage(), e);
                }
            }
        });

        // Keep the last activity time from the first available timestamp
        if (data.getAcquiredTime() != null) {
            this.lastActivityTime = data.getAcquiredTime().toInstant();
        } else if (data.getEventCaptureTime() != null) {
            this.lastActivityTime = data.getEventCaptureTime().toInstant();
        } else if (data.getMscScanTime() != null) {
            this.lastActivityTime = data.getMscScanTime().toInstant();
        }

    }

    /**
     * Clearing the flag lets startProcessing later create new workers. Both workers are cancelled
     * with interruption so that a blocked take wakes up. This also runs when the bean is
     * destroyed.
     */
    @Override
    @PreDestroy
    public void stopProcessing() {
        if (activeSystem) {
            synchronized (dataManager.getDataProcessorLock(key)) {
                if (activeSystem) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Stopping data processing threads for {} {} of name {} in facility {}",
                                key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
                    }
                    activeSystem = false;

                    if (objectDataThreadFuture != null && !objectDataThreadFuture.isDone()) {
                        objectDataThreadFuture.cancel(true);
                    }
                    if (heartbeatDataThreadFuture != null && !heartbeatDataThreadFuture.isDone()) {
                        heartbeatDataThreadFuture.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Producers add to this queue directly; the order in which items are taken comes from its
     * comparator, not from arrival order.
     */
    @Override
    public BlockingQueue<CustomObjectData> getObjectDataQueue() {
        return objectDataQueue;
    }

    @Override
    public BlockingQueue<HeartbeatData> getHeartbeatDataQueue() {
        return heartbeatDataQueue;
    }

    /**
     * Returns at once; the job waits behind any earlier aggregation still queued or running.
     */
    @Override
    public void aggregateSystemData(IInterval interval) {
        this.aggregationThread.submit(() -> {
            aggregate(interval);
        });
    }

    /**
     * Polls every 500 ms while the last scan is before the interval end and objects are still
     * queued. For example, with the end at 10:00, the scan at 09:58 and three items queued, it
     * waits until a scan at or after 10:00 is processed or the queue is empty; if the queue is
     * already empty, it does not wait at all.
     */
    private void aggregate(IInterval interval) {
        Thread.currentThread().setName(key.getType() + "-" + key.getId() + "-DataAggregation" + THREAD_POSTFIX);

        Instant start = Instant.now();
        while (this.lastObjectScanTime.isBefore(interval.getEnd()) && !objectDataQueue.isEmpty()) {
            try {
                if (LOG.isInfoEnabled()) {
                    LOG.info("lastObjectScanTime {} is before the intervalEndTime {} and the queue is not empty. Aggregation will wait for system {} of name {}",
                            this.lastObjectScanTime, interval.getEnd(), key.getId(), name);
                }
                // An interrupt during the sleep is swallowed, and the loop keeps polling.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                //do nothing
            }
        }
        if (LOG.isInfoEnabled()) {
            Duration waitTime = Duration.between(start, Instant.now());
            LOG.info("Waited {} ms for the queue to clear for {} {} of name {} to start data aggregation",
                    waitTime.toMillis(), key.getType().name().toLowerCase(), key.getId(), name);
        }

        Instant aggregationStart = Instant.now();
        try {
            // If this fails, the method returns after logging, so no duration is logged for a
            // failed aggregation.
            this.aggregationService.processIntervalAggregation(key, interval);
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Failed to aggregate data for {} {} of name {} in facility {}. Reason: {}",
                        key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId(), e.getMessage());
                LOG.error(e.getMessage(), e);
            }
            return;
        }

        if (LOG.isInfoEnabled()) {
            Duration aggregationTime = Duration.between(aggregationStart, Instant.now());
            LOG.info("It took {} ms to aggregate the data for the {} {} of name {} in the facility {}",
                    aggregationTime.toMillis(), key.getType().name().toLowerCase(), key.getId(), name, key.getFacilityId());
        }
    }

    /**
     * Already queued aggregations still run, but no new ones are accepted; the wait ends after at
     * most 30 seconds even if jobs are still running. The processing workers are stopped by
     * stopProcessing, not here.
     */
    @Override
    @PreDestroy
    public void shutdown() throws InterruptedException {
        this.aggregationThread.shutdown();
        this.aggregationThread.awaitTermination(30L, TimeUnit.SECONDS);
    }

    /**
     * The stored context is used by processObjectData to look up the object processor manager for
     * each item.
     */
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.context = applicationContext;
    }
}
