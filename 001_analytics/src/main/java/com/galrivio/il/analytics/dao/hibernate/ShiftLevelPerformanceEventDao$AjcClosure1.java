/*
 * Re-enters a three-argument query through access$900: run takes the target from args[0], casts
 * state slots 1 to 3 to two Strings and an Instant, and returns the accessor's result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body with the captured arguments.
public class ShiftLevelPerformanceEventDao$AjcClosure1 extends AroundClosure { 
    public ShiftLevelPerformanceEventDao$AjcClosure1 (Object[] args) { super(args); } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        return ShiftLevelPerformanceEventDao.access$900( 
            (ShiftLevelPerformanceEventDao) args[0],
 
            (String) state[1],
 

            (String) state[2],
 

            (Instant) state[3]
 ); 
    } 
}
