/*
 * Lets AspectJ around advice proceed into a void ObjectHistogramDao call taking a set and an int
 * ttl.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ObjectHistogramDao$AjcClosure7 extends AroundClosure
{
    public ObjectHistogramDao$AjcClosure7(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        final ObjectHistogramDao objectHistogramDao = (ObjectHistogramDao)array[0];
        final Set set = (Set)state[1];
        final Object ttl = state[2];
        // The ttl arrives boxed in state[2] and is unboxed by Conversions.intValue before it
        // reaches access$1200.
        ObjectHistogramDao.access$1200(objectHistogramDao, set, Conversions.intValue(ttl));
        return null;
    }
}
