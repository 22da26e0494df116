/*
 * Runs the body of DailyScheduler.updateSystemConfig for an AspectJ around advice, with the
 * scheduler instance held in state slot 0.
 */
package com.galrivio.il.analytics.batch;

import java.util.concurrent.Executors;

import org.aspectj.runtime.internal.AroundClosure;

public class DailyScheduler$AjcClosure3 extends AroundClosure {
   public DailyScheduler$AjcClosure3(Object[] state) {
      super(state);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      DailyScheduler scheduler = (DailyScheduler)closureState[0];
      if (DailyScheduler.LOG.isDebugEnabled()) {
         DailyScheduler.LOG.debug("DailyScheduler updateSystemConfig Starts");
      }

      scheduler.loadShifts(false);
      Runnable logCleanupThread = () -> {
         scheduler.cleanupLogFiles();
      };
      // Cleanup runs on its own single thread, so the four-minute sleep inside cleanupLogFiles
      // does not delay this call's return.
      Executors.newSingleThreadExecutor().submit(logCleanupThread);
      return null;
   }
}
