/*
 * After an object is processed, records no-reads for a system group key. For every condition in
 * the unread map, it increments that condition's no-read count for the key at the given instant.
 * Keys of other types are ignored, and the events set is accepted but not used.
 */
package com.galrivio.il.analytics.data.processing.object.group;

import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.object.IObjectPostProcessor;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Post process an object for system groups.
 *
 */
@Component
public class SystemGroupObjectPostProcessor implements IObjectPostProcessor {

    @Autowired
    private IConditionCounter conditionCounter;

    /* (non-Javadoc)
     * @see com.galrivio.il.analytics.data.processing.object.IObjectPostProcessor#processSystemConditions(com.galrivio.il.commons.cache.ICacheKey, java.time.Instant, java.util.Map, java.util.Set)
     */
    @Override
    public void processSystemConditions(ICacheKey cacheKey, Instant now, Map<String, IConditionCountData> unReadSystemConditions, Set<IRealtimeSystemPerformanceEvent> events) {

        if (KeyType.GROUP != cacheKey.getType()) {
            return;
        }
        // A null or empty map means nothing is counted. Each entry adds one no-read, keyed by the
        // condition name held in its value, not by the map key.
        if (unReadSystemConditions != null && !unReadSystemConditions.isEmpty()) {
            unReadSystemConditions.values().forEach(conditionData -> conditionCounter.incrementNoReadCount(cacheKey, conditionData.getConditionName(), now));
        }
    }

}
