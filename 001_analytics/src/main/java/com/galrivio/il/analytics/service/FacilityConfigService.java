/*
 * Keeps the facility configuration fetched over REST from the services application and returns it
 * through getFacility. updateFacilityConfig requests the services URL plus a fixed facility path
 * through the "restRetry" retry template and replaces the shared field only when a fetch succeeds.
 */
package com.galrivio.il.analytics.service;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.commons.model.global.config.FacilityConfigDTO;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.retry.RetryCallback;
import org.springframework.retry.RetryContext;
import org.springframework.retry.RetryOperations;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestOperations;

@Service
public class FacilityConfigService implements IFacilityConfigService {

    static final Logger LOG = LoggerFactory.getLogger(FacilityConfigService.class);

    @Autowired
    @Qualifier("restRetry")
    RetryOperations retry;

    @Autowired
    RestOperations rest;

    @Autowired
    IAapProperties config;

    /**
     * Null until the first successful update; a failed refresh leaves the last fetched value in
     * place.
     */
    FacilityConfigDTO facility;

    @Override
    public FacilityConfigDTO getFacility() {
        return facility;
    }

    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
    public void updateFacilityConfig() {
        try {
            // failure is not propagated, it is logged instead
            facility = retry.execute(new RetryCallback<FacilityConfigDTO, Throwable>() {
                @Override
                public FacilityConfigDTO doWithRetry(RetryContext context) throws Throwable {
                    return rest.getForObject(config.getServicesUrl() + "/fa/api/v1/config/facility", FacilityConfigDTO.class);
                }
            });
        } catch (Throwable e) {
            
            // Only a fixed message is logged; the caught Throwable itself is not recorded.
            if (LOG.isErrorEnabled()) {
                LOG.error("Failed to retrieve facility from Services application");
            }
        }
    }

}
