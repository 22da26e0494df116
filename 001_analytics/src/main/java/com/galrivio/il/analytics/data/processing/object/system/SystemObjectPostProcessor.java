/*
 * Handles conditions that went unread at three levels: the system, its devices and its device
 * groups. For each unread condition it raises the matching counter's no-read count, then runs that
 * level's post-processors, which may add events to the shared set. A ResourceNotFoundException is
 * logged per call, and the remaining conditions and processors still run. Only the system-level
 * method checks that the key is a SYSTEM key; the device and group methods act on any key.
 */
package com.galrivio.il.analytics.data.processing.object.system;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceGroupCounter;
import com.galrivio.il.analytics.data.processing.object.IConditionPostProcessor;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SystemObjectPostProcessor implements ISystemObjectPostProcessor {
	private static final Logger LOG = LoggerFactory.getLogger(SystemObjectPostProcessor.class);
	@Autowired
	private IConditionCounter systemConditionCounter;
	@Autowired
	private IDeviceGroupCounter deviceGroupConditionCounter;
	@Autowired
	private IDeviceCounter deviceConditionCounter;
	/**
	 * The three lists are injected by the setters at the end. Each holds every bean of its
	 * interface type.
	 */
	private List<IDeviceConditionPostProcessor> devicePostProcessors;
	private List<IConditionPostProcessor> systemPostProcessors;
	private List<IDeviceGroupConditionPostProcessor> groupPostProcessors;

	@Override
	public void processSystemConditions(ICacheKey cacheKey, Instant now,
			Map<String, IConditionCountData> unReadSystemConditions,
			Set<IRealtimeSystemPerformanceEvent> events) {
		if (KeyType.SYSTEM != cacheKey.getType()) {
			return;
		} else {
			if (unReadSystemConditions != null && !unReadSystemConditions.isEmpty()) {
				// Map keys are not used; the condition name comes from each value.
				unReadSystemConditions.values().forEach((conditionData) -> {
					// Not wrapped in a try. Inside the lambda only the post-processor call needs
					// catching for ResourceNotFoundException.
					this.systemConditionCounter.incrementNoReadCount(cacheKey, conditionData.getConditionName(), now);
					for (IConditionPostProcessor postProcessor : this.systemPostProcessors) {
						try {
							postProcessor.processCondition(cacheKey, conditionData.getConditionName(), now, events);
						} catch (ResourceNotFoundException e) {
							LOG.error(e.getMessage(), e);
						}
					}

				});
			}
		}
	}

	@Override
	public void processDeviceConditions(ICacheKey cacheKey, Instant now,
			Map<Integer, Map<String, IDeviceConditionCountData>> unReadDeviceConditions,
			Set<IRealtimeSystemPerformanceEvent> events) {
		// The outer keys are not used. Each inner value carries its own device number and
		// condition name, and empty inner maps are skipped.
		if (unReadDeviceConditions != null && !unReadDeviceConditions.isEmpty()) {
			unReadDeviceConditions.values().forEach((conditionsMap) -> {
				if (!conditionsMap.isEmpty()) {
					conditionsMap.values().forEach((data) -> {
						this.processDeviceConditions(cacheKey, data, now, events);
					});
				}
			});
		}
	}

	private void processDeviceConditions(ICacheKey cacheKey, IDeviceConditionCountData data, Instant now,
			Set<IRealtimeSystemPerformanceEvent> events) {
		// If the increment fails, the error is logged and the post-processors still run for this
		// condition.
		try {
			this.deviceConditionCounter.incrementNoReadCount(cacheKey, data.getDeviceNumber(), data.getConditionName(),
					now);
		} catch (ResourceNotFoundException e) {
			LOG.error(e.getMessage(), e);
		}

		for (IDeviceConditionPostProcessor devicePostProcessor : this.devicePostProcessors) {
			try {
				devicePostProcessor.processCondition(cacheKey, data.getDeviceNumber(), data.getConditionName(), now,
						events);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}

	}

	@Override
	public void processDeviceGroupConditions(ICacheKey cacheKey, Instant now,
			Map<String, Map<String, IDeviceGroupConditionCountData>> unReadDeviceGroupConditions,
			Set<IRealtimeSystemPerformanceEvent> events) {
		if (unReadDeviceGroupConditions != null && !unReadDeviceGroupConditions.isEmpty()) {
			unReadDeviceGroupConditions.values().forEach((conditionsMap) -> {
				if (!conditionsMap.isEmpty()) {
					conditionsMap.values().forEach((conditionData) -> {
						this.processDeviceGroupConditions(cacheKey, conditionData, now, events);
					});
				}
			});
		}
	}

	private void processDeviceGroupConditions(ICacheKey cacheKey, IDeviceGroupConditionCountData data, Instant now,
			Set<IRealtimeSystemPerformanceEvent> events) {
		try {
			this.deviceGroupConditionCounter.incrementNoReadCount(cacheKey, data.getDeviceGroupId(),
					data.getDeviceGroupConfiguration(), data.getConditionName(), now);
		} catch (ResourceNotFoundException e) {
			LOG.error(e.getMessage(), e);
		}

		for (IDeviceGroupConditionPostProcessor groupPostProcessor : this.groupPostProcessors) {
			try {
				groupPostProcessor.processCondition(cacheKey, data.getDeviceGroupId(),
						data.getDeviceGroupConfiguration(), data.getConditionName(), now, events);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}

	}

	/**
	 * Setter injection fills these lists once. The processing methods only read them.
	 */
	@Autowired
	public void setDevicePostProcessors(List<IDeviceConditionPostProcessor> devicePostProcessors) {
		this.devicePostProcessors = devicePostProcessors;
	}

	@Autowired
	public void setSystemPostProcessors(List<IConditionPostProcessor> systemPostProcessors) {
		this.systemPostProcessors = systemPostProcessors;
	}

	@Autowired
	public void setGroupPostProcessors(List<IDeviceGroupConditionPostProcessor> groupPostProcessors) {
		this.groupPostProcessors = groupPostProcessors;
	}
}
