package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.il.analytics.data.processing.object.exception.ObjectProcessException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;

/**
 * The IObjectPreProcessor is an interface that defines a common method for processing an incoming object before reporting.
 */
@FunctionalInterface
public interface IObjectPreProcessor {

    /**
     * Processes the incoming object before reporting.
     *
     * @param key    The system key.
     * @param object The object to be processed.
     * @throws ObjectProcessException If an error occurs during processing.
     */
    void processObject(ICacheKey key, CustomObjectData object) throws ObjectProcessException;

}
