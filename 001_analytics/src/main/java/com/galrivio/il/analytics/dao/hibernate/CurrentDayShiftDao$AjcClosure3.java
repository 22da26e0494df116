/*
 * Lets AspectJ around advice proceed into a CurrentDayShiftDao call that takes an ICurrentDayShift
 * and has no result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.entity.config.ICurrentDayShift;

import org.aspectj.runtime.internal.AroundClosure;

public class CurrentDayShiftDao$AjcClosure3 extends AroundClosure
{
    public CurrentDayShiftDao$AjcClosure3(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        // The DAO is read from the run arguments and the shift from the captured state; null is
        // returned because the call is void.
        CurrentDayShiftDao.access$1000((CurrentDayShiftDao)array[0], (ICurrentDayShift)state[1]);
        return null;
    }
}
