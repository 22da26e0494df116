/*
 * Re-enters a void write through access$1300 with a raw Set from state[1] and an int unboxed from
 * state[2] by Conversions.intValue. Since that accessor yields nothing, run returns null to the
 * advice.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the original method body with the captured arguments.
public class ShiftLevelPerformanceEventDao$AjcClosure9 extends AroundClosure { 
    public ShiftLevelPerformanceEventDao$AjcClosure9 (Object[] args) { super(args); } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
           ShiftLevelPerformanceEventDao.access$1300( 
            (ShiftLevelPerformanceEventDao) args[0],
 
            (Set) state[1],
 

            Conversions.intValue(state[2])
			);
			return null; 
    } 
}
