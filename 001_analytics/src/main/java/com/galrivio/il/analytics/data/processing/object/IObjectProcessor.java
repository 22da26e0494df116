package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * The IObjectProcessor interface defines a contract for processing objects.
 */
@FunctionalInterface
public interface IObjectProcessor {
    /**
     * Processes the provided software object.
     *
     * @param key           The system key associated with the object.
     * @param customObjectData The software object to be processed.
     * @throws ResourceNotFoundException If required system resources are not found.
     */
    void processObject(ICacheKey key, CustomObjectData customObjectData) throws ResourceNotFoundException;
}
