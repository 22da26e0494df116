/*
 * Serves a system's belt speed by passing each request straight to the injected belt-speed cache.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.il.analytics.cache.ISystemBeltSpeed;
import com.galrivio.il.commons.cache.ICacheKey;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemDataService implements ISystemDataService {

    @Autowired
    private ISystemBeltSpeed beltSpeedCache;

    /**
     * {@inheritDoc}
     */
    @Override
    public SpeedDTO getSystemBeltSpeed(ICacheKey key) throws BaseException {
        // Exceptions from the cache, including BaseException, pass straight to the caller.
        return beltSpeedCache.getBeltSpeed(key);
    }
}
