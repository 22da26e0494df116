/*
 * Turns heartbeat state reports into realtime health events and serves stored and live
 * health-event data for a system. process validates each reported state, may reset the system's
 * live status to OK, lets the event counter decide which states are new, builds entities for
 * those, optionally persists them and hands them to a single-thread executor that posts them to
 * the rules engine endpoint. The save and query methods delegate to the realtime and shift-level
 * DAOs keyed by facility and system id, while getCurrentShiftHealthEvents builds shift-level
 * entities from the in-memory counts of the current shift. The executor and the attention map are
 * static, so every instance shares them.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.dao.IRealtimeSystemHealthEventsDao;
import com.galrivio.il.analytics.dao.IShiftLevelSystemHealthEventsDao;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelHealthEventsBuilder;
import com.galrivio.il.analytics.dao.entity.builders.ISystemHealthEventsBuilder;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.data.processing.counters.IEventCounter;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataKey;
import com.galrivio.il.commons.dao.entity.IRealtimeSystemHealthEvents;
import com.galrivio.il.commons.dao.entity.IShiftLevelHealthEvents;
import com.galrivio.il.commons.objects.SystemState;
import com.galrivio.il.commons.type.SystemStateType;
import com.galrivio.il.commons.util.UUIDUtils;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class SystemHealthEventsService extends BaseReadRateService implements ISystemHealthEventsService, ApplicationContextAware {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(SystemHealthEventsService.class);
	/** The Constant EXECUTOR. */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	/** The Constant FACILITY_ID. */
	public static final String FACILITY_ID = "facilityId";
	/** The Constant SYSTEM_ID. */
	public static final String SYSTEM_ID = "systemId";
	/** The Constant HEALTH_EVENT. */
	public static final String HEALTH_EVENT = "health";
	
	/** The Real Time Data dao.  */
	@Autowired private IRealtimeSystemHealthEventsDao realTimeDao;
	/** The Aap Properties. */
	@Autowired
	private IAapProperties aapProperties;
	/** The Rest Operations. */
	@Autowired
	private RestOperations restOperation;
	/** The Shift Level Data dao.  */
	@Autowired private IShiftLevelSystemHealthEventsDao shiftLevelDao;
	/**The System Error Counter.  */
	@Autowired private IEventCounter systemEventCounter;
	/** The Application Context. */
	@Autowired private ApplicationContext context;
	/** The countManager. */
	@Autowired @Lazy
	private ICountDataManager countManager; 
	/** The uuid generator. */
	@Autowired private UUIDUtils uuidUtils;
	
	/**
	 * For each system key, a flag per severity; isStateTypeRequiresAttention creates the inner map
	 * the first time a key is looked up.
	 */
	private static final Map<ICacheKey, Map<SystemStateType,Boolean>> systemHealthStateTrackingMap = new ConcurrentHashMap<>();

	@Override
	public void process(ICacheKey systemKey, String errorId, List<SystemState> stateList, SystemStateType severity,
			Instant eventIntervalEnd) throws ResourceNotFoundException {

		// The result is discarded; a ResourceNotFoundException raised here leaves process before
		// any counting or saving happens.
		getCacheService().getAAPConfiguration(systemKey);

		// Fetched once per call at the current time, not at eventIntervalEnd; it may be null, in
		// which case the status reset below is skipped.
		final ICountData systemCountData = countManager.getRealtimeShiftData(systemKey, Instant.now());
		if ((stateList != null) && !stateList.isEmpty()) {
			final Set<IRealtimeSystemHealthEvents> events = new HashSet<>();
			for (final SystemState systemState : stateList) {
				// Entries that are null, lack a device number or have an empty error id are logged
				// and skipped; an empty but non-null device number passes and is stored as "0"
				// later.
				if ((systemState == null) || (systemState.getDeviceNumber() == null)
						|| StringUtils.isEmpty(systemState.getErrorId())) {
					if (LOG.isErrorEnabled()) {
						LOG.error("SystemHealthEventsService::process() Invalid state for heartbeat : {}", systemState);
					}
					continue;
				}

				if (LOG.isDebugEnabled())
					LOG.debug("SystemHealthEventsService::process() - Processing Heartbeat Event System State : {}",
							systemState);
				
				/* System Count Data Health status updates */
				if((null != systemCountData) && (!HealthState.OK.equals(systemCountData.getSystemCurrentStatus()) && 
						(!systemState.getErrorId().equals("9996") && !systemState.getErrorId().equals("9990")))){
						systemCountData.setSystemCurrentStatus(HealthState.OK);
						final ISeverityData fatalError = systemCountData.getSystemStatus().get(SystemStateType.FATALERROR);
						if((null != fatalError) && (fatalError.getSeverityCount() > 0 )){
							fatalError.setSeverityCount(fatalError.getSeverityCount() - 1);
						}
				}
				
				// Severity name, device number and error id identify an event, so the same triple
				// across heartbeats lets the counter recognise repeats.
				final EventDataKey key = new EventDataKey(severity.name(), systemState.getDeviceNumber(),
						systemState.getErrorId());
				final boolean isNewEvent = systemEventCounter.incrementSystemHealthEventCount(systemKey, severity, systemState,
						key, eventIntervalEnd);
				// Only states the counter reports as new produce an entity; repeats only update
				// the counts.
				if (isNewEvent) {
					final IRealtimeSystemHealthEvents systemHealthEvent = createSystemHealthEventFromHeartbeatData(systemKey, systemState,
							severity, eventIntervalEnd);
					events.add(systemHealthEvent);
				}
			}

			// With no new events there is nothing to save or post.
			if (!events.isEmpty()) {
				if (aapProperties.isPersistRealtimeDataEnabled()) {
					// Retention duration handed to the DAO; saveRealTimeHealthEvents passes the
					// same value.
					final Integer dataDuration = Integer.valueOf(259200);
					final Instant start = Instant.now();
					realTimeDao.save(events, dataDuration);
					if (LOG.isInfoEnabled()) {
						LOG.info("Totally, it took {} ms to save realtime heartbeat events", Duration
								.between(start, Instant.now()).toMillis());
					}
				}
				
				// The post is queued even when persistence is disabled; any REST failure is only
				// logged inside postHealthEvents and never reaches the caller of process.
				EXECUTOR.submit(() -> {
					postHealthEvents(systemKey, HEALTH_EVENT, events);
				});					
			}
		}else {
			// A null or empty list only logs; the configuration lookup and count-data fetch above
			// have already run.
			if (LOG.isWarnEnabled()) {
				LOG.warn("No {} events occurred. Nothing to process", severity.name());
			}
		}
	}
	
	@Override
	public Boolean isStateTypeRequiresAttention(ICacheKey cacheKey, SystemStateType sev) {
		// A new key gets an empty flag map, so the first lookup for it returns null; null means no
		// flag is stored for that severity, which callers must not read as false.
		if(!systemHealthStateTrackingMap.containsKey(cacheKey)) {
			systemHealthStateTrackingMap.put(cacheKey, new ConcurrentHashMap<SystemStateType, Boolean>());
		}
		
		final Map<SystemStateType,Boolean> severityStateMap = systemHealthStateTrackingMap.get(cacheKey); 
		return severityStateMap.get(sev);
	}
	
	/**
	 * Post Health Events to Rules Engine. 
	 *
	 * @param systemKey the system key
	 * @param eventType the event type
	 */
	private void postHealthEvents(ICacheKey systemKey, String eventType, Set<IRealtimeSystemHealthEvents> healthEventList) {
		try {
			// The facility id comes from the system key, while each event supplies its own system
			// id for the label and name lookups.
			List<NotificationEventDetailsDTO> requestBody = convert(systemKey.getFacilityId(), healthEventList);
			
			final HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			final HttpEntity<List<NotificationEventDetailsDTO>> request = new HttpEntity<List<NotificationEventDetailsDTO>>(requestBody, headers);
			// Posts the events as a JSON array to the URL from createPostUrl; the response body is
			// only logged at debug level.
			final ResponseEntity<String> incomingData = restOperation.postForEntity(createPostUrl(systemKey.getFacilityId(), systemKey.getId(), eventType), request,
					String.class);

			if (!ObjectUtils.isEmpty(incomingData)) {
				LOG.debug(incomingData.getBody());
			}
		} catch (RestClientException e) {
			// REST failures are logged and not rethrown, since this runs on the executor where no
			// caller waits for the result.
			LOG.error("Failed to connect Health Event with Rule Engine. Reason: {}", e.getMessage());
			LOG.trace(e.getMessage(), e);
		}
	}	

	/**
	 * Conversion of IRealtimeHealthEvents to NotificationEventDTO
	 *
	 * @param facilityId the facility id
	 * @param healthEventList the health event list
	 * @return the list
	 */
	private List<NotificationEventDetailsDTO> convert(String facilityId,
													  Set<IRealtimeSystemHealthEvents> healthEventList) {
		List<NotificationEventDetailsDTO> resultantList = new ArrayList<>();
		// Each event costs two configuration lookups, one for the label and one for the name;
		// output order follows the set's iteration order.
		healthEventList.stream().forEach((healthEvent) -> {
			NotificationEventDetailsDTO eventDetailsObj = new NotificationEventDetailsDTO();
			eventDetailsObj.setSeverity(healthEvent.getSeverity());
			eventDetailsObj.setSystemLabel(getSystemLabelFromSystemId(facilityId, healthEvent.getSystemId()));
			eventDetailsObj.setSystemName(getSystemNameFromSystemId(facilityId, healthEvent.getSystemId()));
			eventDetailsObj.setErrorDescription(healthEvent.getErrorDescription());
			eventDetailsObj.setErrorId(healthEvent.getErrorId());
			eventDetailsObj.setCaptureTime(healthEvent.getAcquiredTime());
			resultantList.add(eventDetailsObj);
		});
		return resultantList;
	}

	/**
	 * Gets system name from system id.
	 *
	 * @param facilityId
	 *            the facility id
	 * @param bridgingModuleId
	 *            the system id
	 * @return the system name
	 */
	private String getSystemNameFromSystemId(String facilityId, String bridgingModuleId) {
		try {
			final ICacheKey systemKey = CacheKeyUtil.createSystemCacheKey(facilityId, bridgingModuleId);
			// The configuration is cast to AAPSystemConfigDTO; when the lookup raises
			// ResourceNotFoundException the raw id is returned, so the notification still carries
			// an identifier.
			return ((AAPSystemConfigDTO) getCacheService().getAAPConfiguration(systemKey)).getSystemName();
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get System Label from Cache in Health Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
			return bridgingModuleId;
		}
	}
	
	/**
	 * Gets system label from system id.
	 *
	 * @param facilityId
	 *            the facility id
	 * @param systemId
	 *            the system id
	 * @return the system label
	 */
	private String getSystemLabelFromSystemId(String facilityId,
											  String systemId) {
		try {
			final ICacheKey systemKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			// Same lookup and fallback as the name lookup, but reading the label and falling back
			// to systemId.
			return ((AAPSystemConfigDTO) getCacheService().getAAPConfiguration(systemKey)).getSystemLabel();
		} catch (ResourceNotFoundException e) {
			LOG.error("Failed to get System Label from Cache in Health Event. Reason: {}", e.getMessage());
			LOG.debug(e.getMessage(), e);
			return systemId;
		}
	}

	/**
	 * Creates Rules Engine post Url.
	 *
	 * @param facilityId
	 *            the facility id
	 * @param systemId
	 *            the system id
	 * @param eventType
	 *            the event type
	 * @return the string
	 */
	private String createPostUrl(String facilityId, String systemId, String eventType) {
		// Example: services URL "<services>", event type "health", facility "1" and system "A7"
		// give "<services>/event/health?facilityId=1&systemId=A7".
		return buildUrl(new StringBuilder(aapProperties.getServicesUrl()).append("/event/").append(eventType).toString()
				, facilityId, systemId);
	}

	/**
	 * Builds the url.
	 *
	 * @param url
	 *            the url
	 * @param facilityId
	 *            the facility id
	 * @param systemId
	 *            the system id
	 * @return the string
	 */
	private static String buildUrl(String url, String facilityId, String systemId) {
		// fromHttpUrl rejects a string that is not an http or https URL with
		// IllegalArgumentException; toUriString encodes the query values.
		UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url)
				.queryParam(FACILITY_ID, facilityId) 
				.queryParam(SYSTEM_ID, systemId); 

		return builder.toUriString();
	}

	/**
	 * Creates ISystemHealthEvents object from give system state
	 * 
	 * @param systemKey
	 * @param sysState
	 * @param severity
	 * @param eventIntervalEnd
	 * @return IRealtimeSystemHealthEvents
	 */
	private IRealtimeSystemHealthEvents createSystemHealthEventFromHeartbeatData(ICacheKey systemKey, SystemState sysState,
			SystemStateType severity, Instant eventIntervalEnd) {
		// A builder is fetched from the application context on every call rather than held in a
		// field.
		final ISystemHealthEventsBuilder builder = context.getBean(ISystemHealthEventsBuilder.class);
		// A missing first occurrence stays null; a missing last occurrence falls back to the first
		// one, and a missing occurrence count becomes 0.
		final Instant firstOccurrence = sysState.getFirstOccurrance() != null ? sysState.getFirstOccurrance().toInstant() : null;
		// An empty device number is stored as "0", matching getCurrentShiftHealthEvents;
		// acquiredTime is the interval end, not the time of saving.
		builder.severity(severity.name()).deviceNumber(!StringUtils.isEmpty(sysState.getDeviceNumber()) ? sysState.getDeviceNumber() : "0")
				.errorId(sysState.getErrorId()).errorDescription(sysState.getDescription())
				.facilityId(systemKey.getFacilityId())
				.systemId(systemKey.getId())
				.UUID(uuidUtils.generateTimeBasedUUID())
				.totalOccurrenceMscRead(sysState.getNumberOfOccurance() !=null ? sysState.getNumberOfOccurance().longValue() : 0)
				.firstOccurrenceTime(firstOccurrence)
				.lastOccurrenceTime(sysState.getLastOccurrance() != null ? sysState.getLastOccurrance().toInstant() : firstOccurrence)
				.acquiredTime(eventIntervalEnd);
		return builder.build();
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		// Assigns the context Spring supplies to the same field that autowiring fills.
		this.context = applicationContext;
	}

	@Override
	public void saveRealTimeHealthEvents(Set<IRealtimeSystemHealthEvents> realTimeHealthEvents) {
		// Uses the same fixed retention as process, whatever isPersistRealtimeDataEnabled returns.
		realTimeDao.save(realTimeHealthEvents, 259200);
	}

	@Override
	public void saveShiftLevelHealthEvents(Set<IShiftLevelHealthEvents> shiftLevelHealthEvents) {
		// Retention here and in the aggregated save comes from getTTL in BaseReadRateService.
		shiftLevelDao.saveShiftLevelSystemHealthEvents(shiftLevelHealthEvents, getTTL());
	}
	
	@Override
	public boolean saveShiftLevelHealthEvents(AggregatedData<IShiftLevelHealthEvents> aggregatedData) {
		try {
			// Any exception from inserting new shift rows, not only DataStoreException, triggers a
			// saveOrUpdate of the same rows, so rows that already exist are overwritten instead of
			// failing the save.
			try {
				if (!aggregatedData.getNewShiftData().isEmpty()) {
					shiftLevelDao.save(aggregatedData.getNewShiftData(), getTTL());
				}
			} catch (Exception e) {
				LOG.warn("Failed to insert new shift data, will attempt an update", e.getMessage());
				LOG.trace(e.getMessage(), e);
				shiftLevelDao.saveOrUpdate(aggregatedData.getNewShiftData(), getTTL());
			}

			// Rows already known to exist are updated, and the remaining shift data is upserted.
			if (!aggregatedData.getExistingShiftData().isEmpty()) {
				shiftLevelDao.update(aggregatedData.getExistingShiftData(), getTTL());
			}

			if (!aggregatedData.getShiftData().isEmpty()) {
				shiftLevelDao.saveOrUpdate(aggregatedData.getShiftData(), getTTL());
			}
			
			return true;
		} catch (DataStoreException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Health Events save failed. Data {} Exception {}", aggregatedData, e);
			}
			return false;
		}
	}
	
	@Override
	public Instant getLastAggregatedShift(ICacheKey cacheKey) {
		return shiftLevelDao.getLastAggregatedShiftStartTime(cacheKey.getFacilityId(), cacheKey.getId());
	}
	
	@Override
	public List<IShiftLevelHealthEvents> getHealthEventsForShift(ICacheKey cacheKey, Instant shiftStartTime, boolean multi) {
		// true selects getShiftLevelSystemHealthEvents and false selects
		// getAllShiftLevelSystemHealthEvents, both for the same facility, system and shift start.
		if (multi) {
			return shiftLevelDao.getShiftLevelSystemHealthEvents(cacheKey.getFacilityId(), cacheKey.getId(), shiftStartTime);
		} 
		
		return shiftLevelDao.getAllShiftLevelSystemHealthEvents(cacheKey.getFacilityId(), cacheKey.getId(), shiftStartTime);
	}
	
	@Override
	public List<IRealtimeSystemHealthEvents> getHealthEventsInRange(ICacheKey cacheKey, Instant start, Instant end){
		return realTimeDao.getSystemHealthEvents(cacheKey.getFacilityId(), cacheKey.getId(), start, end);
	}
	
	@Override
	public List<IShiftLevelHealthEvents> getCurrentShiftHealthEvents(ICacheKey cacheKey) {
		final List<IShiftLevelHealthEvents> results = new ArrayList<>();
		
		Instant now = Instant.now();
		// Reads the live counts for the shift containing now; nothing comes from the DAO, and a
		// missing count record yields an empty list.
		ICountData currentShiftData = countManager.getRealtimeShiftData(cacheKey, now);
		final Map<SystemStateType, ISeverityData> data = (null != currentShiftData) ? currentShiftData.getSystemStatus() : null;
		
		if (null != data) {
			data.forEach((severity, severityData) -> {
				severityData.getHealthEventDataMap().forEach((eventKey,model) -> {
					// Entries with a null key or model or a zero current count are skipped, so
					// only events counted in this shift appear.
					if ((null != eventKey) && (null != model) &&  model.getCurrentCount() != 0) {
						final IShiftLevelHealthEventsBuilder builder = context.getBean(IShiftLevelHealthEventsBuilder.class)
								.severity(severity.name());

						// Shift bounds come from the count data's interval, and its end also
						// serves as lastUpdatedTime, so each entity covers the whole shift up to
						// its end rather than up to now.
						builder.facilityId(currentShiftData.getCacheKey().getFacilityId()) 
							   .id(currentShiftData.getCacheKey().getId())
							   .severity(severity.name())
							   .shiftEndTime(currentShiftData.getInterval().getEnd()) 
							   .shiftStartTime(currentShiftData.getInterval().getStart()); 

						builder.deviceNumber(!StringUtils.isEmpty(eventKey.getTypeId()) ? eventKey.getTypeId() : "0")
								.errorDesc(model.getErrorDesc()).errorId(eventKey.getEventId())
								.firstOccurrenceTime(model.getFirstOccurenceTime())
								.lastOccurrenceTime(model.getLastOccurrenceTime())
								.lastUpdatedTime(currentShiftData.getInterval().getEnd()) 
								.shiftLevelCount(model.getCurrentCount()).totalCount(model.getTotalCount())
								.totalCountMsc(model.getTotalCountMscRead());

						// Entities are built but not saved; whether to persist them is up to the
						// caller.
						results.add(builder.build());
					}
				});
			});
		}
		return results;
	}
}
