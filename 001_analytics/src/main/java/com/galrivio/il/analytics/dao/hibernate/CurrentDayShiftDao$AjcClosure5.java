/*
 * Lets AspectJ around advice proceed into a void CurrentDayShiftDao call that takes an ICacheKey.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import org.aspectj.runtime.internal.AroundClosure;

public class CurrentDayShiftDao$AjcClosure5 extends AroundClosure
{
    public CurrentDayShiftDao$AjcClosure5(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        // The target comes from the run arguments and the key from the captured state, so both
        // arrays must keep index order.
        CurrentDayShiftDao.access$1100((CurrentDayShiftDao)array[0], (ICacheKey)state[1]);
        return null;
    }
}
