package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * The IObjectProcessorManager is an interface that defines a common method for processing a software object.
 */
@FunctionalInterface
public interface IObjectProcessorManager {

    /**
     * Handles one object under one system key. Any processing failure surfaces as BaseException.
     */
    void processObject(ICacheKey key, CustomObjectData obj) throws BaseException;
}
