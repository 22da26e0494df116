/*
 * Around-advice closure that proceeds to a ShiftHistoryDao call taking an ICacheKey and an
 * Instant, handing its result back to the advice.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftHistoryDao$AjcClosure11 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure11(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    Object result;
    
    // The arguments sit at state[1] and state[2]; the target dao is os[0].
    state = (Object[]) super.state;
    result =
        ShiftHistoryDao.access$1400(((ShiftHistoryDao) os[0]), ((ICacheKey) state[1]),
            ((Instant) state[2]));
    return result;
  }
}
