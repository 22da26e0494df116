/*
 * Handles one incoming condition for a system. Non-SYSTEM keys are ignored. For a system key, the
 * condition's count is raised, a read-rate record is appended to the caller's set, and then every
 * injected IConditionPostProcessor runs so it can append performance events. The count is raised
 * before the post-processors run, and those post-processors read condition counts.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeSystemReadRateBuilder;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.object.IConditionPostProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectConditionProcessor;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SystemConditionProcessor implements IObjectConditionProcessor, ApplicationContextAware {
	@Autowired
	private IConditionCounter counter;
	private ApplicationContext applicationContext;
	/**
	 * Set by Spring through the setter below. It holds every IConditionPostProcessor bean in the
	 * context.
	 */
	private List<IConditionPostProcessor> postProcessors;

	@Autowired
	public void setPostProcessors(List<IConditionPostProcessor> postProcessors) {
		this.postProcessors = postProcessors;
	}

	@Override
	public void processCondition(ICacheKey cacheKey, String conditionName, String conditionLevel, Instant now,
			Set<IRealtimeSystemReadRate> systemReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) throws ResourceNotFoundException {
		if (!KeyType.SYSTEM.equals(cacheKey.getType())) {
			return;
		} else {
			this.counter.incrementConditionCount(cacheKey, conditionName, now);
			this.generateReadRate(systemReadRates, cacheKey, conditionName, conditionLevel, now, seqNb);
			// A ResourceNotFoundException from one post-processor ends the loop and propagates, so
			// the processors after it do not run for this condition.
			for (IConditionPostProcessor postProcessor : this.postProcessors) {
				postProcessor.processCondition(cacheKey, conditionName, now, events);
			}
		}
	}

	/**
	 * Produces nothing when the target set is null or the application context has not been set
	 * yet. The builder is looked up from the context on every call.
	 */
	private void generateReadRate(Set<IRealtimeSystemReadRate> systemReadRates, ICacheKey cacheKey,
			String conditionName, String conditionLevel, Instant now, Integer seqNb) {
		if (systemReadRates != null && this.applicationContext != null) {
			IRealtimeSystemReadRateBuilder builder = (IRealtimeSystemReadRateBuilder) this.applicationContext
					.getBean(IRealtimeSystemReadRateBuilder.class);
			if (builder != null) {
				// The casts narrow the fluent return type back to the system builder after each
				// inherited setter. Together they set facility, system id, condition, capture
				// time, sequence number and level.
				builder = (IRealtimeSystemReadRateBuilder) ((IRealtimeSystemReadRateBuilder) ((IRealtimeSystemReadRateBuilder) ((IRealtimeSystemReadRateBuilder) builder
						.facilityId(cacheKey.getFacilityId())).systemId(cacheKey.getId())).conditionName(conditionName)
								.captureTime(now)
								.seqnb(seqNb))
										.conditionLevel(conditionLevel);
				IRealtimeSystemReadRate readRate = builder.build();
				// A null build result is skipped, so the set never receives null.
				if (readRate != null) {
					systemReadRates.add(readRate);
				}

			}
		}
	}

	/**
	 * Called by Spring before use. Until then generateReadRate adds nothing.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
