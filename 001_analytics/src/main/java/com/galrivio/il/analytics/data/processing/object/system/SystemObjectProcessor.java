package com.galrivio.il.analytics.data.processing.object.system;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.ISystemBeltSpeed;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.builders.IRealtimeSystemReadRateBuilder;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.data.processing.counters.IConditionCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceCounter;
import com.galrivio.il.analytics.data.processing.counters.IDeviceGroupCounter;
import com.galrivio.il.analytics.data.processing.counters.IObjectCounter;
import com.galrivio.il.analytics.data.processing.object.IObjectConditionProcessor;
import com.galrivio.il.analytics.data.processing.object.IObjectProcessor;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPConditionDTO;
import com.galrivio.il.analytics.model.AAPDeviceDTO;
import com.galrivio.il.analytics.model.AAPDeviceGroupDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.BarcodeConditionData;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.CommonUtils;
import com.galrivio.il.commons.util.DeepClone;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 
 * System is located at top level in hierarchy. This processor process
 * different types of conditions whether it is system, device group or device.
 *
 */
@Component
public class SystemObjectProcessor implements IObjectProcessor, ApplicationContextAware {

	static final Logger LOG = LoggerFactory.getLogger(SystemObjectProcessor.class);

	/**
	 * One thread for all instances and systems serialises the rule-engine posts.
	 */
	static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	
	private static final String FACILITY_ID = "facilityId";
	private static final String SYSTEM_ID = "systemId";
	private static final String PERFORMANCE_EVENT = "performance";
	private static final String DEVICEGROUP = "DEVICEGROUP";
	private static final String DEVICE = "DEVICE";
	private static final String SYSTEM = "SYSTEM";
	private static final String DEVICE_NAME_KEY = "device name";
	private static final String DEVICE_GROUP_NAME_KEY = "device_group_name";
	@Autowired
	private RestOperations restOperation;

	// counters
	@Autowired
	IConditionCounter systemConditionCounter;

	@Autowired
	IDeviceGroupCounter deviceGroupConditionCounter;

	@Autowired
	IDeviceCounter deviceConditionCounter;

	@Autowired
	IObjectCounter objectCounter;

	@Autowired
	IObjectHistogramCounter histogramCounter;

	@Autowired
	ICacheService cacheService;

	@Autowired
	ICountDataManager countManager;

	@Autowired
	private ISystemBeltSpeed beltSpeedCache;

	@Autowired
	ISystemObjectPostProcessor objectPostProcessor;

	@Autowired
	ISystemDataSaver dataSaver;

	@Autowired
	IAapProperties aapProperties;
	
	ApplicationContext context;

	private List<IObjectConditionProcessor> objectConditionProcessors;

	private List<IDeviceBarcodeConditionProcessor> deviceBarcodeConditionProcessors;

	private List<IDeviceGroupBarcodeConditionProcessor> deviceGroupBarcodeConditionProcessors;

	private List<IBarcodePositionProcessor> barcodePositionProcessors;
	/**
	 * Raised by incrementNegativeObjectCount and read and cleared by
	 * calculateNegativeRealtimeShiftData within the same processObject call. It is held per
	 * instance, not per cache key.
	 */
	private int negativeConditionCounter = 0;

	/**
	 * Process the received object and update different valid, invalid and not read
	 * counters at system, device group and device level.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param obj
	 *            system data
	 * @throws ResourceNotFoundException
	 *             throws exception
	 */
	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS, limit = 300)
	public void processObject(ICacheKey cacheKey, CustomObjectData obj) throws ResourceNotFoundException {

		// only system level keys are processed here
		if (KeyType.SYSTEM != cacheKey.getType()) {
			// Device and device-group keys are ignored here without any processing.
			return;
		}

		Instant d1 = Instant.now();

		Set<IRealtimeSystemReadRate> systemReadRates = new HashSet<>();
		Set<IRealtimeDeviceReadRate> deviceReadRates = new HashSet<>();
		Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates = new HashSet<>();
		Set<IRealtimeSystemPerformanceEvent> events = new HashSet<>();

		Instant objScanTime = obj.getTimestamp().toInstant();

		// The three unread maps are consumed as processing goes on. Each condition handled for
		// this object is removed from them, and whatever is left at the end goes to
		// objectPostProcessor as not read. They are fetched for the interval of objScanTime.
		Map<String, IConditionCountData> unReadSystemConditions = (Map<String, IConditionCountData>) DeepClone
				.deepClone(systemConditionCounter.getIntervalConditionData(cacheKey, objScanTime));
		Map<Integer, Map<String, IDeviceConditionCountData>> unReadDeviceConditions = (Map<Integer, Map<String, IDeviceConditionCountData>>) DeepClone
				.deepClone(deviceConditionCounter.getIntervalConditionData(cacheKey, objScanTime));
		Map<String, Map<String, IDeviceGroupConditionCountData>> unReadDeviceGroupConditions = (Map<String, Map<String, IDeviceGroupConditionCountData>>) DeepClone
				.deepClone(deviceGroupConditionCounter.getIntervalConditionData(cacheKey, objScanTime));

		// increment object count with invalidObjectIncrement flag false
		objectCounter.incrementObjectCount(cacheKey, objScanTime, false);

		// Must run before the histogram, barcode map, condition processing and barcode count. For
		// an object carrying a negative OLC condition, it replaces the barcode with an empty
		// BarCode and strips every other condition. All later steps then see no barcode conditions
		// for it. It also raises negativeConditionCounter, which
		// calculateNegativeRealtimeShiftData consumes at the end of this call.
		incrementNegativeObjectCount(cacheKey, objScanTime, obj, true);

		Instant h1 = Instant.now();

		ICountData systemCountData = countManager.getRealtimeShiftData(cacheKey, h1);
		if (systemCountData != null) {

			// An object arriving for the system moves unknown or disconnected health states to OK.
			// Each object also lowers the fatal-error severity count by one, never below zero.
			if(isUnknowOrDisconnected(systemCountData.getSystemCurrentStatus()))
				systemCountData.setSystemCurrentStatus(HealthState.OK);
			if(isUnknowOrDisconnected(systemCountData.getSystemPerformanceStatus()))
				systemCountData.setSystemPerformanceStatus(HealthState.OK);
			
			ISeverityData fatalError = systemCountData.getSystemStatus().get(SystemStateType.FATALERROR);
			if (fatalError != null && fatalError.getSeverityCount() > 0) {
				fatalError.setSeverityCount(fatalError.getSeverityCount() - 1);
			}
		}

		// count in relevant histogram bar
		histogramCounter.process(cacheKey, obj, objScanTime);

		if (LOG.isDebugEnabled()) {
			Duration h2 = Duration.between(h1, Instant.now());
			LOG.debug("it took {} milliseconds to process the object histogram-counts", h2.toMillis());
		}

		// Without an application context no "SICKAP_ValidObject" read rate is recorded for the
		// object. The builder is fetched from the context for each object.
		if (context != null) {
			IRealtimeSystemReadRateBuilder builder = context.getBean(IRealtimeSystemReadRateBuilder.class);
			builder = builder.facilityId(cacheKey.getFacilityId()).systemId(cacheKey.getId()).captureTime(objScanTime)
					.conditionName("SICKAP_ValidObject").conditionLevel(EvaluationConditionLevel.OLC.name())
					.seqnb(obj.getSeqnb());
			systemReadRates.add(builder.build());
		}
		updateSpeedCache(cacheKey, obj);

		// Create map of all conditions and devices that are associated with those
		// conditions
		Map<String, BarcodeConditionData> blcData = genrateConditionDevicesMap(obj);

		if (LOG.isDebugEnabled()) {
			Duration d2 = Duration.between(d1, Instant.now());
			LOG.debug("it took {} milliseconds to construct the blc-device map", d2.toMillis());
		}

		Instant d2 = Instant.now();

		// Process all the system conditions.
		startObjectConditionProcessing(cacheKey, obj.getCondition(), objScanTime, unReadSystemConditions,
				systemReadRates, events, obj.getSeqnb());

		// Based on system and device
		// conditions computes device group conditions.
		startBarcodeConditionProcessing(cacheKey, blcData, objScanTime, unReadSystemConditions, unReadDeviceConditions,
				unReadDeviceGroupConditions, systemReadRates, deviceReadRates, deviceGroupReadRates, events,
				obj.getSeqnb());

		// increase the count in each block of barcode position
		// based on number of barcodes read.
		increaseBarcodeCount(cacheKey, obj, objScanTime);

		if (LOG.isDebugEnabled()) {
			Duration d3 = Duration.between(d2, Instant.now());
			LOG.debug("it took {} milliseconds to process the object", d3.toMillis());
		}

		// store all processed data based on the db configuration.
		d2 = Instant.now();
		// Read rates and events are written only when realtime persistence is enabled.
		// Unread-condition post processing and the rule-engine post run either way.
		if (aapProperties.isPersistRealtimeDataEnabled()){
			if (!systemReadRates.isEmpty()) {	
				dataSaver.storeReadRates(systemReadRates);
			}
			if (!deviceReadRates.isEmpty()) {
				dataSaver.storeDevice(deviceReadRates);
			}
			if (!deviceGroupReadRates.isEmpty()) {
				dataSaver.storeDeviceGroup(deviceGroupReadRates);
			}
		}

		if (LOG.isDebugEnabled()) {
			Duration d3 = Duration.between(d2, Instant.now());
			LOG.debug("it took {} milliseconds to save the processed data", d3.toMillis());
		}

		d2 = Instant.now();

		// Each level is post-processed only when something remained unread for this object.
		if (!unReadSystemConditions.isEmpty()) {
			objectPostProcessor.processSystemConditions(cacheKey, objScanTime, unReadSystemConditions, events);
		}

		if (!unReadDeviceConditions.isEmpty()) {
			objectPostProcessor.processDeviceConditions(cacheKey, objScanTime, unReadDeviceConditions, events);
		}

		if (!unReadDeviceGroupConditions.isEmpty()) {
			objectPostProcessor.processDeviceGroupConditions(cacheKey, objScanTime, unReadDeviceGroupConditions,
					events);
		}

		if (LOG.isDebugEnabled()) {
			Duration d3 = Duration.between(d2, Instant.now());
			LOG.debug("it took {} milliseconds to post process the unread condition data", d3.toMillis());
		}
		// Must run after incrementNegativeObjectCount and uses the same h1 as the earlier
		// shift-data lookup, so the correction hits the same realtime shift data. It also resets
		// negativeConditionCounter to zero for the next object.
		calculateNegativeRealtimeShiftData(cacheKey, h1);
		d2 = Instant.now();
		if (!events.isEmpty()) {
			if (aapProperties.isPersistRealtimeDataEnabled())
				dataSaver.storeEvents(events);
			// Posting is asynchronous on the single shared executor. processObject does not wait
			// for it, and posts from all systems run one at a time in submission order.
			EXECUTOR.submit(()->postPerformanceEvents(cacheKey, PERFORMANCE_EVENT, events));
		}

		if (LOG.isDebugEnabled()) {
			Duration d3 = Duration.between(d2, Instant.now());
			LOG.debug("it took {} milliseconds to save the performance events data", d3.toMillis());
		}

	}
	/*
	 * invoked once negative condition is found in current Object.
	 * reduce valid count by the number of negative objects for OLC conditions
	 * except negative conditions.
	 */
	final void calculateNegativeRealtimeShiftData(ICacheKey cacheKey, Instant h1) throws ResourceNotFoundException {
		// Example: counter 1, OLC conditions A (negative) and B, and shift data holding A, B and
		// C. Each statistic of B and C loses 1 valid object, and A is left alone. If no negative
		// OLC condition is configured, the set stays empty and nothing is subtracted.
		if (negativeConditionCounter > 0) {
			Set<String> negativeConditionSet = new HashSet<>();
			if (cacheService.getAAPConfiguration(cacheKey) != null
					&& cacheService.getAAPConfiguration(cacheKey).getConditions() != null) {
				Map<String, AAPConditionDTO> conditions = cacheService.getAAPConfiguration(cacheKey).getConditions()
						.get(EvaluationConditionLevel.OLC.name());
				if (conditions != null) {
					for (AAPConditionDTO condition : conditions.values()) {
						if (condition.getNegativeCondition() != null && condition.getNegativeCondition()) {
							negativeConditionSet.add(condition.getName());
						}
					}
				}

			}
			ICountData systemCountData = countManager.getRealtimeShiftData(cacheKey, h1);
			if (systemCountData != null && systemCountData.getSystemConditionData() != null) {
				systemCountData.getSystemConditionData().forEach((conditionName, conditionCountData) -> {
					if (!negativeConditionSet.isEmpty() && !negativeConditionSet.contains(conditionName) && conditionCountData.getStatistics() != null)
						conditionCountData.getStatistics()
								.forEach(stat -> stat.setValidObjectCount(stat.getValidObjectCount() - negativeConditionCounter));
				});
			}
		}
		// Reset runs on every call, including when the counter was already zero, so a count never
		// carries over into the next object.
		negativeConditionCounter = 0;
	}

	/*
	 * If one of the OLC condition is negative in incoming object: 1- increment
	 * object invalid count. 2- Keep only negative conditions in that object.
	 * 3- Remove other conditions and replace barcode object with an empty one in
	 * incoming object to discard valid conditions.
	 */
	final void incrementNegativeObjectCount(ICacheKey cacheKey, Instant objScanTime, CustomObjectData obj,
			boolean inValidObjectIncrementFlag) throws ResourceNotFoundException {
		AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);

		if (configuration != null && configuration.getConditions() != null) {
			Map<String, AAPConditionDTO> conditions = configuration.getConditions()
					.get(EvaluationConditionLevel.OLC.name());
			if (conditions != null) {
				for (AAPConditionDTO condition : conditions.values()) {
					// The break below ensures one negative condition is enough. The object is
					// counted invalid once and the counter rises by at most one per object,
					// however many negative conditions it carries.
					if (condition.getNegativeCondition() != null && condition.getNegativeCondition()
							&& obj.getCondition() != null && obj.getCondition().contains(condition.getName())) {
						// increment object invalid counter
						objectCounter.incrementObjectCount(cacheKey, objScanTime, inValidObjectIncrementFlag);

						// replace barcode object with an empty one
						obj.setBarcode(new BarCode());

						// keep only negative conditions in object condition list
						discardOtherOLCConditions(obj, conditions);
						negativeConditionCounter++;
						break;
					}
				}
			}
		}

	}

	private void discardOtherOLCConditions(CustomObjectData obj, Map<String, AAPConditionDTO> conditions) {

		Set<String> negConditionList = new HashSet<>();
		for (AAPConditionDTO condition : conditions.values()) {
			if (condition.getNegativeCondition() != null && condition.getNegativeCondition()
					&& obj.getCondition().contains(condition.getName())) {
				negConditionList.add(condition.getName());
			}
		}

		// Everything not in the set is dropped, including conditions that are not OLC. Example:
		// object conditions {A, B, X} with A a negative OLC condition leaves {A}.
		obj.getCondition().retainAll(negConditionList);
	}

	/**
	 * Post performance events details to rule-engine for notification
	 * generation
	 * 
	 * @param cacheKey
	 * @param eventType
	 * @param performanceEventList
	 */
	private void postPerformanceEvents(ICacheKey cacheKey, String eventType,
			Set<IRealtimeSystemPerformanceEvent> performanceEventList) {

		try {
			// Performance Events are stored with more details to database.
			// Convert performance event details that are to be convert to
			// performance event DTO
			List<NotificationEventDetailsDTO> list = convert(cacheKey.getFacilityId(), performanceEventList);

			HttpHeaders requestHeaders = new HttpHeaders();
			requestHeaders.setContentType(MediaType.APPLICATION_JSON);
			HttpEntity<List<NotificationEventDetailsDTO>> request = new HttpEntity<>(list, requestHeaders);

			ResponseEntity<String> incomingData = restOperation.postForEntity(
					createPostUrl(cacheKey.getFacilityId(), cacheKey.getId(), eventType), request, String.class);

			// ObjectUtils.isEmpty acts as a null check here, since ResponseEntity is not a
			// collection, map, array, Optional or char sequence.
			if (!ObjectUtils.isEmpty(incomingData)) {
				LOG.debug(incomingData.getBody());
			}

		} catch (RestClientException e) {
			LOG.error("Failed to connect Performance Event with Rule Engine. Reason: {}", e.getMessage());
			LOG.trace(e.getMessage(), e);
		}
	}

	/**
	 * Convert perfromance event properties to performance event detail
	 * object(NotificationEventDetailsDTO)
	 * 
	 * @param facilityId
	 * @param performanceEventList
	 * @return
	 */
	private List<NotificationEventDetailsDTO> convert(String facilityId,
			Set<IRealtimeSystemPerformanceEvent> performanceEventList) {
		List<NotificationEventDetailsDTO> resultantList = new ArrayList<>();
		performanceEventList.stream().forEach(performanceEvent -> {
			NotificationEventDetailsDTO eventDetailsObj = new NotificationEventDetailsDTO();
			eventDetailsObj.setType(performanceEvent.getType());
			eventDetailsObj.setSystemName(getSystemNameFromSystemId(facilityId, performanceEvent.getSystemId()));
			eventDetailsObj.setSystemLabel(getSystemLabelFromSystemId(facilityId, performanceEvent.getSystemId()));
			eventDetailsObj.setProperties(performanceEvent.getProperties().toString());
			eventDetailsObj.setConditionName(performanceEvent.getConditionName());
			eventDetailsObj.setConditionLevel(performanceEvent.getConditionLevel());
			eventDetailsObj.setCaptureTime(performanceEvent.getCaptureTime());
			// Events without an event type get the id "-1".
			eventDetailsObj.setTypeEnumId(!ObjectUtils.isEmpty(performanceEvent.getEventType())
					? String.valueOf(performanceEvent.getEventType().getId()): "-1");

			// The event type selects where the id comes from. SYSTEM uses the system id, while
			// DEVICE and DEVICEGROUP look up the id by the name stored in the event properties.
			// Any other type leaves the id unset.
			if (performanceEvent.getType().equals(SYSTEM)) {
				eventDetailsObj.setSystemOrDeviceOrDeviceGroupId(performanceEvent.getSystemId());
			} else if (performanceEvent.getType().equals(DEVICE)) {
				// Device names are read under the key "device name" (with a space), while group
				// names use "device_group_name".
				eventDetailsObj
						.setSystemOrDeviceOrDeviceGroupId(getDeviceId((String) performanceEvent.getProperties()
								.get(DEVICE_NAME_KEY), facilityId, performanceEvent.getSystemId()));
			} else if (performanceEvent.getType().equals(DEVICEGROUP)) {
				eventDetailsObj.setSystemOrDeviceOrDeviceGroupId(
						getDeviceGroupId((String) performanceEvent.getProperties().get(DEVICE_GROUP_NAME_KEY),
								facilityId, performanceEvent.getSystemId()));
			}
			resultantList.add(eventDetailsObj);
		});
		return resultantList;
	}

	/**
	 * Get Device Id from device name
	 * 
	 * @param deviceName
	 * @param facilityId
	 * @param systemId
	 * @return
	 */
	private String getDeviceId(String deviceName, String facilityId, String systemId) {
		// Returns the id of the first device whose name matches. It returns null when none matches
		// or when the configuration lookup throws ResourceNotFoundException.
		String deviceId = null;
		try {
			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			AAPSystemConfigDTO aapSystemConfigDto = (AAPSystemConfigDTO) cacheService.getAAPConfiguration(cacheKey);
			Optional<AAPDeviceDTO> deviceDto = aapSystemConfigDto.getDevices().values().stream()
					.filter(device -> device.getDeviceName().equals(deviceName)).findFirst();
			if (deviceDto.isPresent()) {
				deviceId = deviceDto.get().getDeviceId();
			}
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get Device ID from Cache in Performance Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
		}
		return deviceId;
	}

	/**
	 * Get Device Group Id from device group name
	 * 
	 * @param deviceGroupName
	 * @param facilityId
	 * @param systemId
	 * @return
	 */
	private String getDeviceGroupId(String deviceGroupName, String facilityId, String systemId) {
		// Same rule as getDeviceId, applied to device group names.
		String deviceGroupId = null;
		try {
			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			AAPSystemConfigDTO aapSystemConfigDto = (AAPSystemConfigDTO) cacheService.getAAPConfiguration(cacheKey);
			Optional<AAPDeviceGroupDTO> deviceGroupDto = aapSystemConfigDto.getDeviceGroups().values().stream()
					.filter(device -> device.getDeviceGroupName().equals(deviceGroupName)).findFirst();
			if (deviceGroupDto.isPresent()) {
				deviceGroupId = deviceGroupDto.get().getDeviceGroupId();
			}
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get Device Group ID from Cache in Performance Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
		}
		return deviceGroupId;
	}

	private String getSystemNameFromSystemId(String facilityId, String systemId) {
		try {
			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
			return ((AAPSystemConfigDTO) configuration).getSystemName();
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get System Label from Cache in Performance Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
		}
		// Falls back to the system id when the configuration is not found.
		return systemId;
	}

	private String getSystemLabelFromSystemId(String facilityId, String systemId) {
		try {
			ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
			return ((AAPSystemConfigDTO) configuration).getSystemLabel();
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get System Label from Cache in Performance Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
		}
		// Falls back to the system id when the configuration is not found.
		return systemId;
	}

	private String createPostUrl(String facilityId, String systemId, String eventType) {
		// Produces "<servicesUrl>/event/<eventType>?facilityId=<facilityId>&systemId=<systemId>".
		// fromHttpUrl rejects a base that is not an http or https URL with
		// IllegalArgumentException.
		StringBuilder url = new StringBuilder(aapProperties.getServicesUrl());
		url.append("/event/");
		url.append(eventType);
		return buildUrl(url.toString(), facilityId, systemId);
	}

	private static String buildUrl(String url, String facilityId, String systemId) {
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
				.queryParam(FACILITY_ID, facilityId)
				.queryParam(SYSTEM_ID, systemId);

		return builder.toUriString();
	}
	/**
	 * Count the increment in barcode position based on number of barcodes read. This
	 * will help us to know which type of barcodes are normally reads from position
	 * to position.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param obj
	 *            system data
	 * @param objectScanTime
	 *            object timestamp
	 */
	final void increaseBarcodeCount(ICacheKey cacheKey, CustomObjectData obj, Instant objectScanTime) {
		int barcodeCount = 0;
		// The count is 0 when the barcode or its code list is absent, as for an object whose
		// barcode was emptied as negative.
		if (obj.getBarcode() != null && obj.getBarcode().getCodevalid() != null) {
			barcodeCount = obj.getBarcode().getCodevalid().size();
		}
		for (IBarcodePositionProcessor positionProcessor : barcodePositionProcessors) {
			positionProcessor.increaseBarcodeCount(cacheKey, objectScanTime, barcodeCount);
		}
	}

	/**
	 * Speed received from the system will be updated in or cache.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param obj
	 *            system data
	 * @throws ResourceNotFoundException
	 *             throws exception
	 */
	final void updateSpeedCache(ICacheKey cacheKey, CustomObjectData obj) throws ResourceNotFoundException {
		if (beltSpeedCache != null && obj.getSorterstate() != null && obj.getSorterstate().getSpeed() != null) {
			// Speed is cached only when both value and unit are non-empty. A value
			// Float.parseFloat cannot read throws NumberFormatException out of processObject.
			if (!StringUtils.isEmpty(obj.getSorterstate().getSpeed().getValue()) && !StringUtils.isEmpty(obj.getSorterstate().getSpeed().getUnit())){
				beltSpeedCache.updateBeltSpeed(cacheKey,
						Float.parseFloat(obj.getSorterstate().getSpeed().getValue()), obj.getSorterstate().getSpeed().getUnit());
			}
		}

	}

	/**
	 * Create a barcode condition data from object data. It associate devices with
	 * barcode conditions. This method will do a deep scan in method to check
	 * devices and barcode conditions associated with each other.
	 * 
	 * @param obj
	 *            system data
	 * @return map of barcode conditions data
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS, limit = 300)
	static Map<String, BarcodeConditionData> genrateConditionDevicesMap(CustomObjectData obj) {
		// A condition listed on several codes accumulates the devices and positions of each.
		// Example: code 1 giving conditions {A, B} with devices {1, 2} and code 2 giving {B} with
		// {3} yields A -> {1, 2} and B -> {1, 2, 3}. The result is empty when there is no barcode
		// or no code list.
		Map<String, BarcodeConditionData> barcodeConditionsMap = new HashMap<>();
		if (obj.getBarcode() != null) {

			List<CodeValid> codeValid = obj.getBarcode().getCodevalid();
			// fetch all the barcode condition along with devices associated with that
			// condition.
			if (codeValid != null && !codeValid.isEmpty()) {

				codeValid.forEach(code -> {

					Set<String> barcodeConditions = CommonUtils.splitConditionsbyComma(code.getCondition());
					Set<String> readList = CommonUtils.decodeReadList(code.getReadlist());

					barcodeConditions.forEach(blc -> {
						if (!barcodeConditionsMap.containsKey(blc)) {
							BarcodeConditionData conditionData = new BarcodeConditionData(blc);
							conditionData.addDevices(readList);
							conditionData.addBarcodePosition(code.getBarcodePos());
							barcodeConditionsMap.put(blc, conditionData);
						} else {
							barcodeConditionsMap.get(blc).addDevices(readList);
							barcodeConditionsMap.get(blc).addBarcodePosition(code.getBarcodePos());
						}
					});

				});
				if (LOG.isDebugEnabled()) {
					LOG.debug("Device Read Count Maps for system {} timestamp {} -> {} ", obj.getDevicename(),
							obj.getTimestamp(), barcodeConditionsMap);
				}

			}
		}
		return barcodeConditionsMap;
	}

	/**
	 * This method will process and store the system condition data into database.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param conditions
	 *            list of system conditions
	 * @param objScanTime
	 *            timestamp when object is received
	 * @param unReadSystemConditions
	 *            list of unread system conditions, this will be checked to process
	 *            unread system conditions
	 * @param systemReadRates
	 *            set of system read rate data
	 * @param events
	 *            set of performance events data
	 * @param seqNb
	 *            received sequence number
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
	final void startObjectConditionProcessing(ICacheKey cacheKey, Set<String> conditions, Instant objScanTime,
			Map<String, IConditionCountData> unReadSystemConditions, Set<IRealtimeSystemReadRate> systemReadRates,
			Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {

		Instant d1 = Instant.now();

		if (conditions != null && !conditions.isEmpty()) {

			if (LOG.isDebugEnabled()) {
				LOG.debug("Saving package condition read counts for system {}, timestamp{}  and conditions {}",
						cacheKey.getId(), objScanTime, conditions);
			}

			for (String conditionName : conditions) {

				if (StringUtils.isEmpty(conditionName)) {
					return;
				}

				// Only conditions still present in the unread map and at OLC level are processed.
				// A name the object reports but the map lacks is skipped, and a repeated name is
				// handled once because processing removes it.
				IConditionCountData conditionData = unReadSystemConditions.get(conditionName);
				if (conditionData != null && conditionData.getConditionLevel() != null
						&& EvaluationConditionLevel.OLC.equals(conditionData.getConditionLevel())) {
					processSystemCondition(cacheKey, conditionName, EvaluationConditionLevel.OLC.name(), objScanTime,
							unReadSystemConditions, systemReadRates, events, seqNb);
				}
			}
			if (LOG.isDebugEnabled()) {
				Duration d2 = Duration.between(d1, Instant.now());
				LOG.debug("it took {} milliseconds to store system read rates", d2.toMillis());
			}

		} else {
			if (LOG.isWarnEnabled())
				LOG.warn("No conditions read for system {} timestamp {}", cacheKey.getId(), objScanTime);
		}
	}
	
	
	final void processSystemCondition(ICacheKey cacheKey, String conditionName, String conditionLevel,
									  Instant objScanTime, Map<String, IConditionCountData> unReadSystemConditions, 
									  Set<IRealtimeSystemReadRate> systemReadRates,
									  Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
		// create list of data that needs to be store in each separate table.
		for (IObjectConditionProcessor objectConditionProcessor : objectConditionProcessors) {
			try {
				objectConditionProcessor.processCondition(cacheKey, conditionName, conditionLevel, objScanTime, systemReadRates, events, seqNb);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}
		unReadSystemConditions.remove(conditionName);
	}

	/**
	 * This method will process and store system condition if it is barcode
	 * condition along with devices associated with barcode condition. This method
	 * will also goes further to store device specific information into database.
	 * Since all devices belongs to one or more device group, this method will also
	 * process each device group information. Same method handles the unread device
	 * states.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param conditionDeviceMap
	 *            map of barcode conditions with associated devices
	 * @param objScanTime
	 *            Received timestamp
	 * @param unReadSystemConditions
	 *            map of unread system conditions
	 * @param unReadDeviceConditions
	 *            map of unread device conditions
	 * @param unReadDeviceGroupConditions
	 *            map of unread device group conditions
	 * @param systemReadRates
	 *            set of system read rate data that needs to be stored into database
	 * @param deviceReadRates
	 *            set of device read rate data that needs to be stored into database
	 * @param deviceGroupReadRates
	 *            set of device group read rate data that needs to be stored into
	 *            database
	 * @param events
	 *            set of performance events that needs to be stored into database
	 * @param seqNb
	 *            received sequence number
	 * @throws ResourceNotFoundException
	 *             throws exception
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
	final void startBarcodeConditionProcessing(ICacheKey cacheKey, Map<String, BarcodeConditionData> conditionDeviceMap,
			Instant objScanTime, Map<String, IConditionCountData> unReadSystemConditions,
			Map<Integer, Map<String, IDeviceConditionCountData>> unReadDeviceConditions,
			Map<String, Map<String, IDeviceGroupConditionCountData>> unReadDeviceGroupConditions,
			Set<IRealtimeSystemReadRate> systemReadRates, Set<IRealtimeDeviceReadRate> deviceReadRates,
			Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates, Set<IRealtimeSystemPerformanceEvent> events,
			Integer seqNb) throws ResourceNotFoundException {
		
		Instant d1 = Instant.now();

		if (LOG.isDebugEnabled()) {
			LOG.debug("Saving device condition read counts for system {}, timestamp{}  and conditions {}",
					cacheKey.getId(), objScanTime, conditionDeviceMap);
		}

		if (conditionDeviceMap != null && !conditionDeviceMap.isEmpty()) {

			// iterate over barcode conditions and devices
			for (Map.Entry<String, BarcodeConditionData> conditionDevices : conditionDeviceMap.entrySet()) {

				String conditionName = conditionDevices.getKey();
				// All devices associated with barcode condition
				BarcodeConditionData blcData = conditionDevices.getValue();

				// Order per condition is system BLC, then device, then device group, and only then
				// removal from the unread device and device-group maps.
				processSystemBarcode(cacheKey, conditionName, objScanTime, unReadSystemConditions, systemReadRates,
						events, seqNb);

				// process device barcode conditions
				processDeviceBarcode(cacheKey, objScanTime, blcData, deviceReadRates, events, seqNb);

				// process device group barcode conditions
				processDeviceGroupBarcode(cacheKey, conditionName, objScanTime, blcData.getDevices(),
						deviceGroupReadRates, events, seqNb);

				try {
					// remove this barcode condition from all the not read data stores
					removeProcessedConditions(cacheKey, conditionName, blcData.getDevices(), unReadDeviceConditions,
							unReadDeviceGroupConditions);

				} catch (ResourceNotFoundException e) {
					LOG.error(e.getMessage(), e);
				}
			}

			if (LOG.isDebugEnabled()) {
				Duration d2 = Duration.between(d1, Instant.now());
				LOG.debug("it took {} milliseconds to store device read rates", d2.toMillis());
			}
		} else {
			if (LOG.isWarnEnabled())
				LOG.warn("No Valid barcodes read for system {} timestamp {}", cacheKey.getId(), objScanTime);
		}
	}
	
	final void processSystemBarcode(ICacheKey cacheKey, String conditionName, Instant now,
			Map<String, IConditionCountData> unReadSystemConditions, Set<IRealtimeSystemReadRate> systemReadRates,
			Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb) {
		IConditionCountData conditionData = unReadSystemConditions.get(conditionName);
		// Only BLC conditions are handled here; OLC conditions were handled by
		// startObjectConditionProcessing before this point.
		if (conditionData != null && conditionData.getConditionLevel() != null
				&& EvaluationConditionLevel.BLC.equals(conditionData.getConditionLevel())) {
			processSystemCondition(cacheKey, conditionName, EvaluationConditionLevel.BLC.name(), now,
					unReadSystemConditions, systemReadRates, events, seqNb);
		}
	}
	
	
	final void processDeviceBarcode(ICacheKey cacheKey, Instant now, BarcodeConditionData blcData,
									Set<IRealtimeDeviceReadRate> deviceReadRates,
									Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb)
	{
		for (IDeviceBarcodeConditionProcessor barcodeConditionProcessor : deviceBarcodeConditionProcessors) {
			try {
				barcodeConditionProcessor.processCondition(cacheKey, blcData, now, deviceReadRates, events, seqNb);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}
	}
	final void processDeviceGroupBarcode(ICacheKey cacheKey, String conditionName, Instant now, Set <String> devices
			, Set<IRealtimeDeviceGroupReadRate> deviceGroupReadRates,
											Set<IRealtimeSystemPerformanceEvent> events, Integer seqNb)
	{
		for (IDeviceGroupBarcodeConditionProcessor barcodeConditionProcessor : deviceGroupBarcodeConditionProcessors) {
			try {
				barcodeConditionProcessor.processCondition(cacheKey, conditionName, devices,
						now, deviceGroupReadRates, events, seqNb);
			} catch (ResourceNotFoundException e) {
				LOG.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Remove barcode conditions that has been processed from unread list of device
	 * and associated device groups.
	 * 
	 * @param cacheKey
	 *            unique value to differentiate between two or more system
	 * @param conditionName
	 *            barcode condition name
	 * @param devices
	 *            list of devices
	 * @param unReadDeviceConditions
	 *            map of unread device conditions
	 * @param unReadDeviceGroupConditions
	 *            map of unread device group conditions
	 * @throws ResourceNotFoundException
	 *             throws exception
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true, limit = 300, unit = TimeUnit.MILLISECONDS)
	final void removeProcessedConditions(ICacheKey cacheKey, String conditionName, Set<String> devices,
			Map<Integer, Map<String, IDeviceConditionCountData>> unReadDeviceConditions,
			Map<String, Map<String, IDeviceGroupConditionCountData>> unReadDeviceGroupConditions)
			throws ResourceNotFoundException {

		// Get all the device group associated with this set of devices.
		Map<String, String> deviceGroups = new HashMap<>();
		for (String device : devices) {

			// Device entries from the read list must be integer strings. Anything else throws
			// NumberFormatException out of this method.
			Integer deviceId = Integer.parseInt(device);
			if (cacheService.getDeviceGroups(cacheKey, deviceId) != null) {
				// Groups from all devices are merged by group id, so a group shared by several
				// devices is visited once. On equal ids the configuration value of the later
				// device is kept.
				deviceGroups.putAll(cacheService.getDeviceGroups(cacheKey, deviceId));
			}

			if (unReadDeviceConditions.containsKey(deviceId) && unReadDeviceConditions.get(deviceId) != null) {
				Map<String, IDeviceConditionCountData> conditionData = unReadDeviceConditions.get(deviceId);
				conditionData.remove(conditionName);
			}
		}

		// remove this conditions from list of not read device group conditions
		if (!deviceGroups.isEmpty()) {
			removeProcessedDeviceGroupConditions(deviceGroups, conditionName, unReadDeviceGroupConditions);
		}
	}

	static void removeProcessedDeviceGroupConditions(Map<String, String> deviceGroups, String conditionId,
			Map<String, Map<String, IDeviceGroupConditionCountData>> unReadDeviceGroupConditions) {

		// iterate over all the device group associated with set of devices
		// and remove the barcode conditions
		for (Map.Entry<String, String> deviceGroupConfig : deviceGroups.entrySet()) {
			String deviceGroupId = deviceGroupConfig.getKey();
			String deviceGroupConfiguration = deviceGroupConfig.getValue();

			// Unread device-group entries are keyed as group id and configuration joined by '#',
			// for example "G1#cfgA".
			if (unReadDeviceGroupConditions.containsKey(deviceGroupId + "#" + deviceGroupConfiguration)
					&& unReadDeviceGroupConditions.get(deviceGroupId + "#" + deviceGroupConfiguration) != null) {
				Map<String, IDeviceGroupConditionCountData> conditionData = unReadDeviceGroupConditions
						.get(deviceGroupId + "#" + deviceGroupConfiguration);
				conditionData.remove(conditionId);
			}
		}
	}


	
	/**
	 * A null state counts as neither, so it is left unchanged.
	 */
	final boolean isUnknowOrDisconnected(HealthState currentState) {
		return HealthState.UNKNOWNNOTCONNECTED.equals(currentState) ||
				HealthState.DISCONNECTED.equals(currentState);
	}
	
	@Autowired
	public void setObjectConditionProcessors(List<IObjectConditionProcessor> objectConditionProcessors) {
		this.objectConditionProcessors = objectConditionProcessors;
	}

	@Autowired
	public void setDeviceBarcodeConditionProcessors(
			List<IDeviceBarcodeConditionProcessor> deviceBarcodeConditionProcessors) {
		this.deviceBarcodeConditionProcessors = deviceBarcodeConditionProcessors;
	}

	@Autowired
	public void setDeviceGroupBarcodeConditionProcessors(
			List<IDeviceGroupBarcodeConditionProcessor> deviceGroupBarcodeConditionProcessors) {
		this.deviceGroupBarcodeConditionProcessors = deviceGroupBarcodeConditionProcessors;
	}

	@Autowired
	public void setBarcodePositionProcessors(List<IBarcodePositionProcessor> barcodePositionProcessors) {
		this.barcodePositionProcessors = barcodePositionProcessors;
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}		

}
