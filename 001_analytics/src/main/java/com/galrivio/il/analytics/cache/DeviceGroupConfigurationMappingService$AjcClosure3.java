/*
 * Sets the service's dao field to the value held in the closure state; this is the proceed body of
 * an around advice, with the service in args[0].
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.dao.IDeviceGroupConfigurationMappingDao;

import org.aspectj.runtime.internal.AroundClosure;

public class DeviceGroupConfigurationMappingService$AjcClosure3 extends AroundClosure {
   public DeviceGroupConfigurationMappingService$AjcClosure3(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      // Only state index 1, the DAO being assigned, is read here.
      Object[] closureState = this.state;
      ((DeviceGroupConfigurationMappingService)args[0]).dao = (IDeviceGroupConfigurationMappingDao)closureState[1];
      return null;
   }
}
