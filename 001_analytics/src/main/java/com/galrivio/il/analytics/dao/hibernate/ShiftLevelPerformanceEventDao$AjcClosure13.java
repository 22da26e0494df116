/*
 * Re-enters a nine-String call through access$1500: run takes the target from args[0], casts state
 * slots 1 through 9 to String in order, and returns the accessor's result. The slot order must
 * match the order in which the arguments were captured.
 */
package com.galrivio.il.analytics.dao.hibernate;

import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body with the captured arguments.
public class ShiftLevelPerformanceEventDao$AjcClosure13 extends AroundClosure { 
    public ShiftLevelPerformanceEventDao$AjcClosure13 (Object[] args) { super(args); } 
    public Object run(Object[] args) { 
        Object[] state = this.state; 
        return ShiftLevelPerformanceEventDao.access$1500( 
            (ShiftLevelPerformanceEventDao) args[0],
 
            (String) state[1],
 

            (String) state[2],
 

            (String) state[3],
 

            (String) state[4],
 

            (String) state[5],
 

            (String) state[6],
 

            (String) state[7],
 

            (String) state[8],
 

            (String) state[9]
 ); 
    } 
}
