/*
 * Reloads the service's in-memory cache from its DAO; this is the body an AspectJ around advice
 * proceeds into, with the service instance passed in args[0].
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;

import java.util.function.Function;
import java.util.stream.Collectors;

import org.aspectj.runtime.internal.AroundClosure;

public class DeviceGroupConfigurationMappingService$AjcClosure1 extends AroundClosure {
   public DeviceGroupConfigurationMappingService$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      DeviceGroupConfigurationMappingService service = (DeviceGroupConfigurationMappingService)args[0];
      // Clearing first drops entries whose rows are no longer returned by the DAO.
      service.cache.clear();
      // Each entry is keyed by its configuration string. If two rows share a string, the merge
      // function keeps the first one, so toMap doesn't throw.
      service.cache.putAll(service.dao.getAll().stream().collect(Collectors.toMap(DeviceGroupConfigurationMapper::getDeviceGroupConfiguration, Function.identity(), (deviceGroupConfig1, deviceGroupConfig2) -> {
         return deviceGroupConfig1;
      })));
      return null;
   }
}
