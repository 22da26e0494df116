/*
 * Around-advice closure that proceeds to a ShiftHistoryDao call taking an ICacheKey, a String, two
 * Instants and an int, a call with no result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShiftHistoryDao$AjcClosure7 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure7(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    
    state = (Object[]) super.state;
    // The argument order matches state indexes 1 through 5, and the last one is unboxed by
    // Conversions.intValue.
    ShiftHistoryDao.access$1200(((ShiftHistoryDao) os[0]), ((ICacheKey) state[1]),
        ((String) state[2]), ((Instant) state[3]), ((Instant) state[4]),
        Conversions.intValue(state[5]));
    // Returns null since the proceeded call returns nothing.
    return null;
  }
}
