/*
 * Handles a condition hit for system groups. Keys of any other type are ignored. For a group key,
 * it first increments the group's count for the named condition at the given instant through the
 * injected counter. It then hands the key, condition name, instant and events to each injected
 * post-processor in list order. The condition level, read rates and sequence number are accepted
 * but not used here.
 */
package com.galrivio.il.analytics.data.processing.object.group;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.object.IConditionPostProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectConditionProcessor;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Condition hit processor implementation for system groups.
 *
 */
@Component
public class SystemGroupConditionProcessor implements IObjectConditionProcessor {

    @Autowired
    private IConditionCounter counter;
    private java.util.List<IConditionPostProcessor> postProcessors;

    @Autowired
    public void setPostProcessors(java.util.List<IConditionPostProcessor> postProcessors) {
        this.postProcessors = postProcessors;
    }

    @Override
    public void processCondition(ICacheKey key, String conditionName, String conditionLevel, Instant now, Set<IRealtimeSystemReadRate> systemReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) throws ResourceNotFoundException {

        // Returning early means neither the counter nor any post-processor runs for a non-group
        // key.
        if (!KeyType.GROUP.equals(key.getType())) {
            return;
        }
        counter.incrementConditionCount(key, conditionName, now);
        // Runs only after the increment. An exception from one post-processor skips those after it
        // and propagates to the caller, and the count stays incremented.
        for (IConditionPostProcessor postProcessor: this.postProcessors) {
            postProcessor.processCondition(key, conditionName, now, events);
        }
    }

}
