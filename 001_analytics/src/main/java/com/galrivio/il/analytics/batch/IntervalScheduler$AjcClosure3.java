/*
 * Runs the body of an IntervalScheduler method for an AspectJ around advice, with the scheduler in
 * state slot 0 and the interval in slot 1. It processes aggregation only when allowed.
 */
package com.galrivio.il.analytics.batch;

import java.time.Duration;
import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

public class IntervalScheduler$AjcClosure3 extends AroundClosure {
   public IntervalScheduler$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      IntervalScheduler scheduler = (IntervalScheduler)closureState[0];
      IInterval interval = (IInterval)closureState[1];
      if (scheduler.allowAggregation) {
         Instant startLog = Instant.now(scheduler.clock);
         scheduler.processAggregation(interval);
         if (IntervalScheduler.LOG.isDebugEnabled()) {
            // Both ends are timed on the scheduler's clock, so the logged milliseconds follow that
            // clock.
            Duration duration = Duration.between(startLog, Instant.now(scheduler.clock));
            IntervalScheduler.LOG.debug("Interval Data processing took " + duration.toMillis() + "ms");
         }
      }

      return null;
   }
}
