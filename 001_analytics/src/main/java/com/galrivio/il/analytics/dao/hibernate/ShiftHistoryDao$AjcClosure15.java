/*
 * Around-advice closure that proceeds to ShiftHistoryDao.access$1600 with a single ICacheKey and
 * returns its result to the advice.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.commons.cache.ICacheKey;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftHistoryDao$AjcClosure15 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure15(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    Object result;
    
    // The key is read from state[1]; the dao comes from os[0].
    state = (Object[]) super.state;
    result =
        ShiftHistoryDao.access$1600(((ShiftHistoryDao) os[0]), ((ICacheKey) state[1]));
    return result;
  }
}
