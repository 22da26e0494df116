/*
 * Lets the transaction advice proceed into RealTimeSystemPerformanceDao.access$900 with the event
 * set and the ttl that storeSystemEvents packed into its state.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class RealTimeSystemPerformanceDao$AjcClosure1 extends AroundClosure
{
    public RealTimeSystemPerformanceDao$AjcClosure1(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        final RealTimeSystemPerformanceDao realTimeSystemPerformanceDao = (RealTimeSystemPerformanceDao)array[0];
        // The state holds the set at index 1 and the boxed ttl at index 2, in the order
        // storeSystemEvents fills them.
        RealTimeSystemPerformanceDao.access$900(realTimeSystemPerformanceDao, (Set)state[1], Conversions.intValue(state[2]));
        return null;
    }
}
