/*
 * Re-enters a seven-argument query that filters by EventLevelEnum: run takes the target from
 * args[0], reads state slots 1 to 7 as String, String, EventLevelEnum, String, String, Instant and
 * Instant, and returns the accessor's result. A slot holding the wrong type fails with
 * ClassCastException.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.model.global.enums.EventLevelEnum;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body with the captured arguments.
public class ShiftLevelPerformanceEventDao$AjcClosure5 extends AroundClosure { 
    public ShiftLevelPerformanceEventDao$AjcClosure5 (Object[] args) { super(args); } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        return ShiftLevelPerformanceEventDao.access$1100( 
            (ShiftLevelPerformanceEventDao) args[0],
 
            (String) state[1],
 

            (String) state[2],
 

            (EventLevelEnum) state[3],
 

            (String) state[4],
 

            (String) state[5],
 

            (Instant) state[6],
 

            (Instant) state[7]
 ); 
    } 
}
