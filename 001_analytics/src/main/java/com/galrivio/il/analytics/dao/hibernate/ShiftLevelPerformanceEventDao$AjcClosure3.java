/*
 * Re-enters a five-argument query through access$1000: run takes the target from args[0], reads
 * state slots 1 to 5 as String, String, Instant, Instant and String, and returns the accessor's
 * result unchanged.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body with the captured arguments.
public class ShiftLevelPerformanceEventDao$AjcClosure3 extends AroundClosure { 
    public ShiftLevelPerformanceEventDao$AjcClosure3 (Object[] args) { super(args); } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        return ShiftLevelPerformanceEventDao.access$1000( 
            (ShiftLevelPerformanceEventDao) args[0],
 
            (String) state[1],
 

            (String) state[2],
 

            (Instant) state[3],
 

            (Instant) state[4],
 

            (String) state[5]
 ); 
    } 
}
