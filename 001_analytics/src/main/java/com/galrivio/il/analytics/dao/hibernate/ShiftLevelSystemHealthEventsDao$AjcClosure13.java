/*
 * Carries a captured call so AspectJ around advice can proceed into
 * ShiftLevelSystemHealthEventsDao.access$1500.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.util.Set;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShiftLevelSystemHealthEventsDao$AjcClosure13   extends AroundClosure
  {
    public ShiftLevelSystemHealthEventsDao$AjcClosure13(Object[] args)
    {
      super(args);
    }
    
    public Object run(Object[] args)
    {
      // The dao is read from args[0], while state[1] is cast to Set and state[2] is turned into an
      // int through Conversions.intValue. Nothing comes back from the forwarded call, so run
      // returns null.
      Object[] state = this.state;ShiftLevelSystemHealthEventsDao dao = (ShiftLevelSystemHealthEventsDao)args[0];Set set = (Set)state[1];ShiftLevelSystemHealthEventsDao.access$1500(dao,set,Conversions.intValue(state[2]));
      return null;
    }
  }
