/*
 * Lets AspectJ around advice proceed into an ObjectHistogramDao lookup and returns its result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.il.commons.type.HistogramType;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

public class ObjectHistogramDao$AjcClosure3 extends AroundClosure
{
    public ObjectHistogramDao$AjcClosure3(final Object[] array) {
        super(array);
    }
    
    public Object run(final Object[] array) {
        final Object[] state = super.state;
        final ObjectHistogramDao objectHistogramDao = (ObjectHistogramDao)array[0];
        final Object facilityId = state[1];
        final Object systemId = state[2];
        final DistanceUnit distanceUnit = (DistanceUnit)state[3];
        final HistogramType histogramType = (HistogramType)state[4];
        final Instant instant = (Instant)state[5];
        // The facility and system ids sit in the state as plain Objects and are cast to String
        // here; the state keeps call order, with unit at 3, histogram type at 4 and instant at 5.
        return ObjectHistogramDao.access$1000(objectHistogramDao, (String)facilityId, (String)systemId, distanceUnit, histogramType, instant);
    }
}
