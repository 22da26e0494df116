/*
 * Reverse lookup that finds the configuration string whose mapper id equals the short in closure
 * state index 1, using the cache of the service in args[0].
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class DeviceGroupConfigurationMappingService$AjcClosure7 extends AroundClosure {
   public DeviceGroupConfigurationMappingService$AjcClosure7(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] closureState = this.state;
      DeviceGroupConfigurationMappingService service = (DeviceGroupConfigurationMappingService)args[0];
      short configurationId = Conversions.shortValue(closureState[1]);

      // Does a linear scan of the cached mappers and returns the first match. The DAO is not
      // consulted, so an id missing from the cache gives null.
      for (DeviceGroupConfigurationMapper mapper : service.cache.values()) {
         // For example, a configurationId of 3 matches a mapper whose Short id is 3.
         if (((Short)mapper.getId()).shortValue() == configurationId) {
            return mapper.getDeviceGroupConfiguration();
         }
      }
      return null;
   }
}
