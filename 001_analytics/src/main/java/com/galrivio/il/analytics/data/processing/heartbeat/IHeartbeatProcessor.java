package com.galrivio.il.analytics.data.processing.heartbeat;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.commons.objects.IHeartbeatData;

/**
 * Processes the heartbeat data and updates the system status.
 */
@FunctionalInterface
public interface IHeartbeatProcessor {
    /**
     * Single abstract method, so a lambda can implement it.
     */
    void process(IHeartbeatData heartbeatData)
            throws ResourceNotFoundException;
}
