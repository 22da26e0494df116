/*
 * Carries a captured call so AspectJ around advice can proceed into
 * ShiftLevelSystemHealthEventsDao.access$1000.
 */
package com.galrivio.il.analytics.dao.hibernate;

import java.time.Instant;

import org.aspectj.runtime.internal.AroundClosure;

public class ShiftLevelSystemHealthEventsDao$AjcClosure3   extends AroundClosure
  {
    public ShiftLevelSystemHealthEventsDao$AjcClosure3(Object[] args)
    {
      super(args);
    }
    
    public Object run(Object[] args)
    {
      // The dao comes from args[0]; state[1] and state[2] are cast to String and state[3] to
      // Instant, and whatever access$1000 returns is passed straight back.
      Object[] state = this.state;ShiftLevelSystemHealthEventsDao dao = (ShiftLevelSystemHealthEventsDao)args[0];String firstArg = (String)state[1];String secondArg = (String)state[2];return ShiftLevelSystemHealthEventsDao.access$1000(dao,firstArg,secondArg,(Instant)state[3]);
    }
  }
