/*
 * Holds the captured arguments of a CurrentDayShiftDao call so AspectJ around advice can proceed
 * into it; run returns whatever access$900 yields.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import org.aspectj.runtime.internal.AroundClosure;

public class CurrentDayShiftDao$AjcClosure1 extends AroundClosure
{
    public CurrentDayShiftDao$AjcClosure1(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        // The DAO comes from the run argument array, but the cache key comes from the captured
        // state.
        return CurrentDayShiftDao.access$900((CurrentDayShiftDao)array[0], (ICacheKey)state[1]);
    }
}
