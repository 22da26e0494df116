/*
 * Carries a captured call so AspectJ around advice can proceed into
 * ShiftLevelSystemHealthEventsDao.access$1100.
 */
package com.galrivio.il.analytics.dao.hibernate;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftLevelSystemHealthEventsDao$AjcClosure5   extends AroundClosure
  {
    public ShiftLevelSystemHealthEventsDao$AjcClosure5(Object[] args)
    {
      super(args);
    }
    
    public Object run(Object[] args)
    {
      // Only two captured values are forwarded: state[1] and state[2] as Strings, with the dao
      // taken from args[0]. The result is returned as is.
      Object[] state = this.state;ShiftLevelSystemHealthEventsDao dao = (ShiftLevelSystemHealthEventsDao)args[0];String firstArg = (String)state[1];String secondArg = (String)state[2];return ShiftLevelSystemHealthEventsDao.access$1100(dao,firstArg,secondArg);
    }
  }
