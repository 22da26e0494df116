/*
 * Around-advice closure that lets AspectJ advice proceed to a ShiftHistoryDao call keyed by an
 * ICacheKey, returning its result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftHistoryDao$AjcClosure1 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure1(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    Object result;
    
    // state[1] holds the key; os[0] is the target dao.
    state = (Object[]) super.state;
    result =
        ShiftHistoryDao.access$900(((ShiftHistoryDao) os[0]), ((ICacheKey) state[1]));
    return result;
  }
}
