/*
 * Around-advice closure that proceeds to a ShiftHistoryDao call with an IShiftHistory and an int,
 * a call that yields no result.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.entity.IShiftHistory;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShiftHistoryDao$AjcClosure13 extends AroundClosure {
  public ShiftHistoryDao$AjcClosure13(Object[] os) {
    super(os);
  }
  
  public Object run(Object[] os) {
    Object[] state;
    
    state = (Object[]) super.state;
    // Conversions.intValue unboxes the int stored as an object at state[2].
    ShiftHistoryDao.access$1500(((ShiftHistoryDao) os[0]),
        ((IShiftHistory) state[1]),
        Conversions.intValue(state[2]));
    // Returns null because the proceeded call has nothing to return.
    return null;
  }
}
