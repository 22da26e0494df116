/*
 * Around-advice closure that proceeds to a ShiftHistoryDao call taking an ICacheKey and two
 * Instants, passing its result back to the advice.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftHistoryDao$AjcClosure5 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure5(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    Object result;
    
    // state[1] is the key, and state[2] and state[3] are the two instants, kept in that order.
    state = (Object[]) super.state;
    result =
        ShiftHistoryDao.access$1100(((ShiftHistoryDao) os[0]), ((ICacheKey) state[1]),
            ((Instant) state[2]), ((Instant) state[3]));
    return result;
  }
}
