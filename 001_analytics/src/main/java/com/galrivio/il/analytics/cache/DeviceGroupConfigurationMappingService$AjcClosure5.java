/*
 * Returns the id, as text, for a configuration string taken from state index 1, saving the string
 * first if the service from args[0] doesn't already know it.
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;

import org.aspectj.runtime.internal.AroundClosure;

public class DeviceGroupConfigurationMappingService$AjcClosure5 extends AroundClosure {
   public DeviceGroupConfigurationMappingService$AjcClosure5(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      DeviceGroupConfigurationMappingService service = (DeviceGroupConfigurationMappingService)args[0];
      String deviceGroupConfiguration = (String)closureState[1];
      if (!service.exists(deviceGroupConfiguration)) {
         // The unlocked check keeps the common path lock-free. The recheck under service.mutex
         // stops two threads that both missed from saving the same string twice.
         synchronized(service.mutex) {
            if (!service.exists(deviceGroupConfiguration)) {
               service.save(deviceGroupConfiguration);
            }
         }
      }

      // The mapper is looked up again after any save; if it is still null, null is returned
      // instead of an id.
      DeviceGroupConfigurationMapper mapper = service.getByValue(deviceGroupConfiguration);
      if (mapper == null) {
         return null;
      } else {
         Short id = (Short)mapper.getId();
         // For example, id 7 becomes "7".
         return id.toString();
      }
   }
}
