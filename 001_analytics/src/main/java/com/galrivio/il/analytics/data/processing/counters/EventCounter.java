/*
 * Counts system performance and health events into count data held per cache key, recording each
 * event twice: once under the interval key for the event time and once under a realtime shift key.
 * Each public method fetches the key's map, derives both keys and calls initData before checking
 * the map. It then increments the interval bucket, logging an error if that bucket is absent, and
 * returns only the result of incrementing the shift bucket. Health events also carry occurrence
 * times, a description and an optional count taken from the SystemState.
 */
package com.galrivio.il.analytics.data.processing.counters;

import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.objects.SystemState;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EventCounter extends BaseConditionCounter implements IEventCounter  {

	private static final Logger LOGGER = LoggerFactory.getLogger(EventCounter.class);

	@Override	
	public boolean incrementSystemPerformanceEventCount(ICacheKey cacheKey, SystemStateType severity,
			PerformanceEventDataKey eventKey, Instant now) {
		Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
        IInterval intervalKey = getCountManager().getIntervalKey(now);
        IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey,now);
       
        initData(cacheKey, systemData, intervalKey, shiftKey);
        
        // Only the interval bucket is checked first; its result is discarded, so the return value
        // reflects the shift bucket alone.
        if(systemData.containsKey(intervalKey)) {        	
            incrementPerformanceStatusCount(eventKey, systemData.get(intervalKey), now);
        } else {
        	LOGGER.error("Could not identify interval for time {} for system perf events. Current interval {} ",
        			now, getIntervalScheduler().getCurrentInterval());
        }
        
        // A missing shift entry yields null here, and the helper then returns false instead of
        // throwing.
        return incrementPerformanceStatusCount(eventKey, systemData.get(shiftKey), now);
	}

	 @Override
	    public boolean incrementSystemHealthEventCount(ICacheKey cacheKey, SystemStateType severity,
	    		SystemState systemState, EventDataKey key, Instant eventCaptureTime) {
	        Map<IInterval, ICountData> systemData = getCountManager().getData(cacheKey);
	        IInterval intervalKey = getCountManager().getIntervalKey(eventCaptureTime);
	        IInterval shiftKey = getCountManager().getRealtimeShiftKey(cacheKey,eventCaptureTime);
	        
	        initData(cacheKey, systemData, intervalKey, shiftKey);
	        
	        if (systemData.containsKey(intervalKey)) {
	    		incrementHealthStatusCount(key, systemData.get(intervalKey),
	        			severity, systemState, eventCaptureTime);
	        } else {
	        	LOGGER.error("Could not identify interval {} for system health events. Current interval {} ",
	        			intervalKey, getIntervalScheduler().getCurrentInterval());
	        }
	        
	        return incrementHealthStatusCount(key, systemData.get(shiftKey), severity,
	        		systemState, eventCaptureTime);
	    }

	 /**
	  * The caller's severity is not passed in, so every performance event is counted under
	  * WARNING. The severity counter rises on every call, while the per-key model's incrementCount
	  * decides the returned flag.
	  */
	 private boolean incrementPerformanceStatusCount(PerformanceEventDataKey eventKey,ICountData systemCountdata,Instant now) {
	        if(systemCountdata != null) {
	            ISeverityData severityData = systemCountdata.getStatus(SystemStateType.WARNING);
	            severityData.incrementSeverityCount();
	            if(!severityData.getPerformanceEventDataMap().containsKey(eventKey)) {
	                // A key seen for the first time gets a zero-count model, so the lookup below
	                // always finds one to increment.
	                severityData.getPerformanceEventDataMap().put(eventKey, new EventDataModel(0L, null));
	            }
	            return severityData.getSystemPerformanceEvents(eventKey).incrementCount(now);
	        }
	        return false;
	    }
	 private boolean incrementHealthStatusCount(EventDataKey eventKey, ICountData systemCountdata, SystemStateType severity,
	    		SystemState systemState, Instant eventCaptureTime) {
	        // A null SystemState counts nothing and returns false, even when the bucket exists.
	        if (systemCountdata != null && systemState != null) {
	            ISeverityData severityData = systemCountdata.getStatus(severity);
	            if(!severityData.getHealthEventDataMap().containsKey(eventKey)) {
	                severityData.getHealthEventDataMap().put(eventKey, new EventDataModel(0L, null));
	            }
	            EventDataModel model = severityData.getSystemHealthEvents(eventKey);
	           
	            // Without a reported last occurrence, the capture time stands in as the time
	            // passed to incrementCount.
	            Instant lastOccurrence = systemState.getLastOccurrance() != null ?
	            		systemState.getLastOccurrance().toInstant() : eventCaptureTime;
	            model.setErrorDesc(systemState.getDescription());
	    		// The first occurrence only moves earlier. If the model holds 10:05 and the state
	    		// reports 10:02, it becomes 10:02; a report of 10:07 leaves it unchanged. The
	    		// acquired time is set only when the model is first filled.
	    		if (model.getFirstOccurenceTime() != null) {
	    			if (systemState.getFirstOccurrance() != null && 
	    					systemState.getFirstOccurrance().before(Date.from(model.getFirstOccurenceTime()))) {
	    				model.setFirstOccurenceTime(systemState.getFirstOccurrance().toInstant());
	    			}
	    		} else {
	    			model.setFirstOccurenceTime(systemState.getFirstOccurrance() != null ? 
	    					systemState.getFirstOccurrance().toInstant() : lastOccurrence); 	    			
	    			model.setFirstOccurenceAcquiredTime(eventCaptureTime);
	    		}
	            boolean isNewEvent = model.incrementCount(lastOccurrence);
	            
	            if(systemState.getNumberOfOccurance() == null) {
	            	// Without a count from the state each model counts for itself, so the shift model
	            	// keeps its total across intervals, and the caller's systemState is left as it is.
	            	model.setTotalCountMscRead(model.getTotalCountMscRead()+1);
	            } else {
	            	// A count reported by the state replaces the running total instead of adding
	            	// to it.
	            	model.setTotalCountMscRead(systemState.getNumberOfOccurance());
	            }
	            // Unlike the performance path, the severity counter and the last acquired time
	            // move only when incrementCount reports a new event.
	            if(isNewEvent) {
	                severityData.incrementSeverityCount();
	                model.setLastOccurrenceAcquiredTime(eventCaptureTime);
	            }
	            return isNewEvent;
	        }
	        return false;
	    }
}
