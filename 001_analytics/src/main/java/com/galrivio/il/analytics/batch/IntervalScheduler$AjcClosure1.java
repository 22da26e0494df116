/*
 * Runs the body of an IntervalScheduler method for an AspectJ around advice. It first rolls the
 * scheduler on to the next interval and schedules the next task. Then, when systems are configured
 * and aggregation is allowed, it waits and aggregates the interval that was current on entry.
 */
package com.galrivio.il.analytics.batch;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.TimeUnit;

import org.aspectj.runtime.internal.AroundClosure;

public class IntervalScheduler$AjcClosure1 extends AroundClosure {
   public IntervalScheduler$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      IntervalScheduler scheduler = (IntervalScheduler)closureState[0];
      IInterval interval = scheduler.getCurrentInterval();
      if (IntervalScheduler.LOG.isInfoEnabled()) {
         IntervalScheduler.LOG.info("[{}] Starting interval read rate aggregations: {}", Instant.now(scheduler.clock), interval.getEnd());
      }

      // The next start is one nanosecond after the current end, so neighbouring intervals never
      // share an instant; e.g. an end of 10:14:59.999999999 gives a start of 10:15:00.
      scheduler.startTime = interval.getEnd().plusNanos(1L);
      scheduler.addInterval(scheduler.startTime);
      // Scheduling happens before the waits below, so this aggregation does not delay the next
      // interval.
      scheduler.scheduleTask();
      if (scheduler.cache.getAAPSystems() != null && !scheduler.cache.getAAPSystems().isEmpty()) {
         if (scheduler.allowAggregation) {
            try {
               TimeUnit.SECONDS.sleep((long)(scheduler.aapProperties.getIntervalScheduleCreate() + scheduler.aapProperties.getAggregationDelay()));
            } catch (InterruptedException ignore) {
            }

            // If the interval end is still ahead, sleep the remaining whole seconds plus the
            // aggregation delay. getSeconds truncates, so 2.7 s left sleeps 2 s plus the delay.
            if (interval.getEnd().isAfter(Instant.now())) {
               Duration diff = Duration.between(Instant.now(), interval.getEnd());
               IntervalScheduler.LOG.info("Aggregation thread is running parallel to application, so sleeping for {} seconds to resume after startTime of {}", diff.getSeconds(), interval);

               try {
                  TimeUnit.SECONDS.sleep(diff.getSeconds() + (long)scheduler.aapProperties.getAggregationDelay());
               } catch (InterruptedException ignore) {
               }

               IntervalScheduler.LOG.info("Wakeup now for aggregation for {}", interval);
            } else {
               IntervalScheduler.LOG.info("Aggregation happening at expected time for interval {}", interval);
            }

            scheduler.systemDataManager.aggregateData(interval);
         }
      } else if (IntervalScheduler.LOG.isInfoEnabled()) {
         IntervalScheduler.LOG.info("No Systems Configured. No aggregation occurred");
      }

      return null;
   }
}
