package com.galrivio.il.analytics.data.processing.object;

import com.galrivio.il.analytics.data.processing.object.exception.ObjectProcessException;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * The ObjectPreProcessor class is an implementation of the IObjectPreProcessor interface responsible for pre-processing
 * incoming objects. It performs checks for null values, invalid data, and -100 object identifier (OI).
 */
@Component
public class ObjectPreProcessor implements IObjectPreProcessor {

    /**
     * Processes the incoming object before reporting.
     *
     * @param key    The system key.
     * @param object The object to be processed.
     * @throws ObjectProcessException If an error occurs during processing, such as invalid or null data.
     */
    @Override
    public void processObject(ICacheKey key, CustomObjectData object) throws ObjectProcessException {
        // Any missing required part rejects the object: null object, general section, device name
        // (null or empty) or timestamp. This runs first so the identifier check below can
        // dereference getGeneral() safely.
        if ( object == null
                || object.getGeneral() == null
                || StringUtils.isEmpty(object.getDevicename())
                || object.getTimestamp() == null ) {
            throw new ObjectProcessException("ObjectPreProcessException: Invalid Object data.");
        }

        // -100 is received as a Object identifier (OI) in case of some inconsistencies.
        // When this OI is received the object is rejected.
        if (object.getGeneral().getOi() != null
            && object.getGeneral().getOi() == -100) {
            // A null identifier passes. Device name and timestamp are already known to be present
            // for the message.
            throw new ObjectProcessException("ObjectPreProcessException: "
                    + "Invalid Package received, "
                    + "system " + object.getDevicename() + ", "
                    + "timestamp " + object.getTimestamp());
        }
    }
}
