/*
 * Single-method lookup that returns the belt speed for the system a cache key identifies; any
 * failure surfaces as BaseException.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.as.models.common.v1.SpeedDTO;
import com.galrivio.il.commons.cache.ICacheKey;

@FunctionalInterface
public interface ISystemDataService {
    SpeedDTO getSystemBeltSpeed(ICacheKey key) throws BaseException;
}
