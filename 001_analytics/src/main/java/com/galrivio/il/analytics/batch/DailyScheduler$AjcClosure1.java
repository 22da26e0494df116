/*
 * Runs the body of DailyScheduler.updateNewSystemConfigs for an AspectJ around advice, with the
 * scheduler instance held in state slot 0.
 */
package com.galrivio.il.analytics.batch;

import org.aspectj.runtime.internal.AroundClosure;

public class DailyScheduler$AjcClosure1 extends AroundClosure {
   public DailyScheduler$AjcClosure1(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      DailyScheduler scheduler = (DailyScheduler)closureState[0];
      if (DailyScheduler.LOG.isDebugEnabled()) {
         DailyScheduler.LOG.debug("DailyScheduler updateNewSystemConfigs Starts");
      }

      // Passes false, which marks this as a scheduled run rather than startup.
      scheduler.loadShiftsForNewSystems(false);
      return null;
   }
}
