/*
 * Processes one scanned object for a group-type cache key, counting it and marking which
 * configured system conditions it satisfied. processObject clones the interval's condition data
 * into a working "unread" map, bumps the object count and adjusts the group's realtime shift
 * status. It then runs an object-level pass over the object's own conditions and a barcode-level
 * pass over conditions found on its valid codes. Each matched condition goes through every
 * injected condition processor and is removed from the unread map. The collected read rates and
 * events are stored, and conditions still unread go to the post-processor before events are saved.
 */
package com.galrivio.il.analytics.data.processing.object.group;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.counters.IObjectCounter;
import com.galrivio.il.analytics.data.processing.object.IDataSaver;
import com.galrivio.il.analytics.data.processing.object.IObjectConditionProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectPostProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectProcessor;
import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.il.commons.util.DeepClone;

import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Class handle a per Object Message that include
 * {@link com.galrivio.il.commons.objects.Conditions}, Device
 * {@link com.galrivio.il.commons.objects.BarcodeObject} and other information ,
 * this class handle a per sub system creation Message for each Parent System
 * Node
 *
 *
 */
@Component
public class SystemGroupObjectProcessor implements IObjectProcessor {

	private static final Logger LOG = LoggerFactory
			.getLogger(SystemGroupObjectProcessor.class);

	/**
	 * Source of the realtime shift data whose status and fatal-error count are adjusted when an
	 * object arrives.
	 */
	@Autowired
	private ICountDataManager countManager;

	
	/**
	 * Supplies the interval condition data that seeds the unread-conditions map.
	 */
	@Autowired
	private IConditionCounter conditionCounter;

	@Autowired
	private IObjectCounter objectCounter;

	/**
	 * Receives the conditions this object did not read, plus the shared event set it may add to.
	 */
	@Autowired
	@Qualifier("systemGroupObjectPostProcessor")
	private IObjectPostProcessor objectPostProcessor;

	/**
	 * Persists the read rates and events collected in processObject.
	 */
	@Autowired
	@Qualifier("systemGroupObjectDataSaver")
	private IDataSaver dataSaver;
	
	/**
	 * Filled by setter injection with every condition processor bean, each run per matched
	 * condition.
	 */
	private List<IObjectConditionProcessor> objectConditionProcessors;

	@Override
	public void processObject(ICacheKey key, CustomObjectData obj)
			throws ResourceNotFoundException {
		// Only GROUP keys are handled here; any other key type returns without counting or storing
		// anything.
		if (KeyType.GROUP != key.getType()){
			return;
		}
		Instant start = Instant.now();
		Set<IRealtimeSystemReadRate> systemReadRates = new HashSet<>();
		Set<IRealtimeSystemPerformanceEvent> events = new HashSet<>();
		Instant objScanTime = obj.getTimestamp().toInstant();
		// The map is deep-cloned because both passes remove entries from it as conditions are
		// matched; whatever remains afterwards is treated as unread by this object.
		Map<String, IConditionCountData> unReadSystemConditions = (Map<String, IConditionCountData>) DeepClone.deepClone(conditionCounter
				.getIntervalConditionData(key, objScanTime));
		objectCounter.incrementObjectCount(key, objScanTime, false);
		// Shift data is looked up with the current clock, while interval condition data above uses
		// the object's scan timestamp.
		Instant shiftTime = Instant.now();
		ICountData systemGroupCountData = countManager.getRealtimeShiftData(
				key, shiftTime);
		if (systemGroupCountData != null) {
			// An arriving object moves an unknown or disconnected current status to OK.
			if (isUnknowOrDisconnected(systemGroupCountData.getSystemCurrentStatus())) {
				systemGroupCountData.setSystemCurrentStatus(HealthState.OK);
			}
			if (isUnknowOrDisconnected(systemGroupCountData.getSystemPerformanceStatus())) {
				systemGroupCountData.setSystemPerformanceStatus(HealthState
						.OK);
			}
			ISeverityData fatalError = systemGroupCountData
					.getSystemStatus().get(SystemStateType.FATALERROR);
			// Lowers the fatal-error severity count by one but never below zero, so a count of 2
			// becomes 1 and a count of 0 stays 0.
			if (fatalError != null && fatalError.getSeverityCount() > 0) {
				fatalError.setSeverityCount(fatalError.getSeverityCount() - 1);
			}
		}
		Map<String, BarcodeConditionData> blcData = genrateConditionDevicesMap(obj);
		if (LOG.isDebugEnabled()) {
			Duration elapsed = Duration.between(start, Instant.now());
			LOG.debug("it took {} milliseconds to construct the blc-device map",
					elapsed.toMillis());
		}
		Instant processingStart = Instant.now();
		// The object-level pass runs first and the barcode-level pass second. A condition is
		// handled only while it is still in the unread map and its level matches the pass.
		startObjectConditionProcessing(key, obj.getCondition(),
				objScanTime, unReadSystemConditions, systemReadRates, events, obj.getSeqnb());
		startBarcodeConditionProcessing(key, blcData, objScanTime,
				unReadSystemConditions, systemReadRates, events, obj.getSeqnb());
		if (LOG.isDebugEnabled()) {
			Duration elapsed = Duration
					.between(processingStart, Instant.now());
			LOG.debug("it took {} milliseconds to process the object",
					elapsed.toMillis());
		}
		processingStart = Instant.now();
		// Read rates are saved before post-processing, so only the two condition passes add to
		// this set.
		if (!systemReadRates.isEmpty()) {
			dataSaver.storeReadRates(systemReadRates);
		}
		
		if (LOG.isDebugEnabled()) {
			Duration elapsed = Duration
					.between(processingStart, Instant.now());
			LOG.debug("it took {} milliseconds to save the processed data",
					elapsed.toMillis());
		}
		
		 // Post-process the conditions that this object did not read
        processingStart = Instant.now();
        if (!unReadSystemConditions.isEmpty()) {
        	objectPostProcessor.processSystemConditions(key, objScanTime, unReadSystemConditions, events);
        }
        // Events are stored after post-processing, so the events it adds are stored too.
        if (!events.isEmpty()) {
        	dataSaver.storeEvents(events);
        }
        if (LOG.isDebugEnabled()) {
            Duration elapsed = Duration.between(processingStart, Instant.now());
            LOG.debug("it took {} milliseconds to post process the unread condition data", elapsed.toMillis());
        }

	}

	/**
	 * Create a map of each implicated condition and the devices on which it was
	 * read. that mean if a condition read one time, this condition mapped to
	 * more than one device if a scan read from more than one camera, for each
	 * condition we need to map it to all devices that condition read on
	 *
	 */
	private static Map<String, BarcodeConditionData> genrateConditionDevicesMap(
			CustomObjectData obj) {
		// Keyed by condition name, so repeated names across codes merge. For example, code A with
		// conditions "X,Y" read on devices {1,2} and code B with "Y" read on {3} give X→{1,2} and
		// Y→{1,2,3}, with each code's position added to its conditions.
		Map<String, BarcodeConditionData> barcodeConditionsMap = new HashMap<>();

		if (obj.getBarcode() != null) {
			List<CodeValid> codeValid = obj.getBarcode().getCodevalid();
			// A missing barcode or an empty valid-code list yields an empty map, which the barcode
			// pass logs as a warning.
			if (codeValid != null && !codeValid.isEmpty()) {
				codeValid.forEach(code -> {
					Set<String> barcodeConditions = CommonUtils
							.splitConditionsbyComma(code.getCondition());
					Set<String> readList = CommonUtils.decodeReadList(code
							.getReadlist());

					barcodeConditions.forEach(blc -> {
						// The first occurrence creates the entry with this code's devices and
						// position; later occurrences add to the same entry.
						if (!barcodeConditionsMap.containsKey(blc)) {
							BarcodeConditionData conditionData = new BarcodeConditionData(
									blc);
							conditionData.addDevices(readList);
							conditionData.addBarcodePosition(code
									.getBarcodePos());
							barcodeConditionsMap.put(blc, conditionData);
						} else {
							barcodeConditionsMap.get(blc).addDevices(readList);
							barcodeConditionsMap.get(blc).addBarcodePosition(
									code.getBarcodePos());
						}
					});

				});
				if (LOG.isDebugEnabled()) {
					LOG.debug(
							"Device Read Count Maps for system {} timestamp {} -> {} ",
							obj.getDevicename(), obj.getTimestamp(),
							barcodeConditionsMap);
				}
			}
		}

		return barcodeConditionsMap;
	}

	/**
	 * Create a Process to cache each read condition within a specify key, for
	 * each parent Node Key
	 *
	 */
	private void startObjectConditionProcessing(ICacheKey key,
			Set<String> conditions, Instant objScanTime,
			Map<String, IConditionCountData> unReadSystemConditions,
			Set<IRealtimeSystemReadRate> systemReadRates,
			Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
		Instant start = Instant.now();
		if (conditions == null || conditions.isEmpty()) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("No conditions read for system {} timestamp {}",
						key.getId(), objScanTime);
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug(
						"Saving package condition read counts for system {}, timestamp{}  and conditions {}",
						key.getId(), objScanTime, conditions);
			}
			// conditions are guaranteed not to be empty here
			for (String conditionName : conditions) {
				if (StringUtils.isEmpty(conditionName)) {
					return;
				}
				
				// Conditions absent from the interval data or without a level are skipped, and
				// only OLC-level ones are processed in this pass.
				IConditionCountData conditionData = unReadSystemConditions
						.get(conditionName);
				if (conditionData != null && conditionData.getConditionLevel() != null) {
					if (EvaluationConditionLevel.OLC.equals(conditionData
							.getConditionLevel())) {
						processSystemCondition(key, conditionName,
								EvaluationConditionLevel.OLC.name(),
								objScanTime, unReadSystemConditions, systemReadRates, events, seqNb);
					}

				}

			}
			if (LOG.isDebugEnabled()) {
				Duration elapsed = Duration.between(start, Instant.now());
				LOG.debug("it took {} milliseconds to store system read rates",
						elapsed.toMillis());
			}
		}
	}

	private void processSystemCondition(ICacheKey key, String conditionName, String conditionLevel,
			Instant objScanTime, Map<String, IConditionCountData> unReadSystemConditions,
			Set<IRealtimeSystemReadRate> systemReadRates, Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
		// A ResourceNotFoundException from one processor is logged and the remaining processors
		// still run; other exceptions propagate out of processObject.
		for(IObjectConditionProcessor objectConditionProcessor : objectConditionProcessors){
			try {
				objectConditionProcessor.processCondition(key,
						conditionName, conditionLevel, objScanTime, systemReadRates, events, seqNb);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		// Removal happens even if processors failed, so the condition is no longer passed to the
		// post-processor as unread.
		unReadSystemConditions.remove(conditionName);

	}

	/**
	 * Create a Process to cache each read device and each read condition within
	 * a specify container, for each sub tree System Child part of that container
	 *
	 */
	private void startBarcodeConditionProcessing(ICacheKey key,
			Map<String, BarcodeConditionData> conditionDeviceMap,
			Instant objScanTime,
			Map<String, IConditionCountData> unReadSystemConditions,
			Set<IRealtimeSystemReadRate> systemReadRates,
			Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
		Instant start = Instant.now();
		if (LOG.isDebugEnabled()) {
			LOG.debug(
					"Saving device condition read counts for system {}, timestamp {} and conditions {}",
					key.getId(), objScanTime, conditionDeviceMap);
		}
		if (conditionDeviceMap != null && !conditionDeviceMap.isEmpty()) {
			// Only the condition names are used from this map; the device sets and positions
			// appear in the debug log alone.
			for (Map.Entry<String, BarcodeConditionData> conditionDevices : conditionDeviceMap
					.entrySet()) {
				String conditionName = conditionDevices.getKey();
				processSystemBarcode(key, conditionName, objScanTime,
						unReadSystemConditions, systemReadRates, events, seqNb);
			}
			if (LOG.isDebugEnabled()) {
				Duration elapsed = Duration.between(start, Instant.now());
				LOG.debug("it took {} milliseconds to store device read rates",
						elapsed.toMillis());
			}
		}else {
			if (LOG.isWarnEnabled()) {
				LOG.warn("No Valid barcodes read for system {} timestamp {}",
						key.getId(), objScanTime);
			}
		}
	}



	private void processSystemBarcode(ICacheKey realTimeSystemCountKey,
			String conditionName,  Instant objScanTime,
			Map<String, IConditionCountData> unReadSystemConditions,
			Set<IRealtimeSystemReadRate> systemReadRates,
			Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
			IConditionCountData conditionData = unReadSystemConditions
					.get(conditionName);

			// Mirrors the object-level check but accepts only BLC-level conditions, so a condition
			// of OLC level on a barcode is not handled here.
			if (conditionData != null && conditionData.getConditionLevel() != null) {
				if (EvaluationConditionLevel.BLC.equals(conditionData
						.getConditionLevel())) {
					processSystemCondition(realTimeSystemCountKey, conditionName,
							EvaluationConditionLevel.BLC.name(), objScanTime,
							unReadSystemConditions, systemReadRates, events, seqNb);
				}
			}

	}



	/**
	 * Both "not connected" states count; any other state, including null, returns false.
	 */
	private boolean isUnknowOrDisconnected(HealthState currentState) {
		return HealthState.UNKNOWNNOTCONNECTED.equals(currentState)
				|| HealthState.DISCONNECTED.equals(currentState);
	}
	/**
	 * Spring injects all beans of this type as a list, in its standard bean ordering, replacing
	 * any earlier list.
	 */
	@Autowired
	public void setObjectConditionProcessors(List<IObjectConditionProcessor> objectConditionProcessors) {
		this.objectConditionProcessors = objectConditionProcessors;
	}



}
