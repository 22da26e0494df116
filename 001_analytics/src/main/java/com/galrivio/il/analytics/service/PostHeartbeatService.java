/*
 * Reports a lost heartbeat for one system: it posts a single synthetic fatal health event to the
 * data acquisition service, then marks that system's live count data as disconnected. The bean is
 * prototype-scoped, so each instance carries its own facility id, system name and system id, and
 * these must be set through the setters before initiateHealthEvent runs. REST client,
 * resource-not-found and base exceptions are logged rather than thrown to the caller.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.as.models.common.v1.enums.HealthState;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.objects.HeartbeatData;
import com.galrivio.il.commons.objects.SystemState;
import com.galrivio.il.commons.util.URLUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestOperations;

@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Component
public class PostHeartbeatService {

	@Autowired
	private IAapProperties config;

	@Autowired
	private RestOperations restTemplate;
	
	/**
	 * Filled by the setters; systemName goes into the URL and payload, while facilityId and
	 * systemId form the cache key for the count data.
	 */
	private String facilityId;
	private String systemName;
	private String systemId;
	
	@Autowired
	private ICountDataManager countManager;

	private static final String API_V1_PATH = "/fa/api/v1";

	private static final Logger LOG = LoggerFactory.getLogger(PostHeartbeatService.class);

	/**
	 * @param facilityId the facilityId to set
	 */
	public void setFacilityId(String facilityId) {
		// isEmpty covers both null and "", so either falls back to "1" and the cache key built
		// later always has a facility part.
		if (StringUtils.isEmpty(facilityId))
			this.facilityId = "1";
		else
			this.facilityId = facilityId;
	}

	/**
	 * @param systemName the systemName to set
	 */
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	/**
	 * @param systemId the systemId to set
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public void initiateHealthEvent() {
		// One instant serves as capture time, as first and last occurrence of the synthetic state
		// and as the count-data lookup time, so all of these agree.
		final Instant now = Instant.now();
		final Date today =Date.from(now);

		// A single state with error id "9990" and a null device number;
		// SystemHealthEventsService.process treats this same error id specially when deciding
		// whether to reset a system to OK.
		SystemState systemState = new SystemState("AnalyticsGenerated", "9990", null,
				"No Heartbeat from system", today, today);
		List<SystemState> systemStates = new ArrayList<>();
		systemStates.add(systemState);

		if (LOG.isWarnEnabled())
			LOG.warn(
					"PostHeartbeatService::run() - Sending to DACQ, the System Disconnected Health Event for the system {}", systemName);

		// URL posting the data to Data Acquisition module through the resource
		// "<DACQ-URL>/fa/api/v1/facility/{facilityID}/system/{systemName}/health"
		try {
			// The facility id is always sent as 01
			final String url = new StringBuilder(config.getDacqUrl())
					.append(API_V1_PATH)
					.append("/facility/")
					.append(URLUtils.encode("01"))
					.append("/system/")
					.append(URLEncoder.encode(systemName, StandardCharsets.UTF_8))
					.append("/health")
					.toString();

			// systemName was UTF-8 form-encoded into the URL just built, so it must be set first
			// because URLEncoder.encode rejects null; the payload repeats the name and the same
			// "9990" error number as the state.
			final HeartbeatData heartbeatObj = new HeartbeatData();
			heartbeatObj.setSystemName(systemName);
			heartbeatObj.setEventCaptureTime(today);
			heartbeatObj.setFatalerrors(systemStates);
			heartbeatObj.setSystemErrorNumber("9990");

			final HttpHeaders headers = new HttpHeaders();

			headers.setContentType(MediaType.APPLICATION_JSON);
			final HttpEntity<HeartbeatData> request = new HttpEntity<>(heartbeatObj, headers);

			// Stays null when the post throws, so the status check below also logs an error in
			// that case.
			ResponseEntity<Void> response = null;
			try {
				response = restTemplate.postForEntity(url, request, Void.class);
			} catch (final RestClientException e) {
				if (LOG.isErrorEnabled()) {
					LOG.error("PostHeartbeatService.run() Error Occured while posting heart beat event to the dacq. Error: {}.", e.getMessage());
					LOG.trace(e.getMessage(), e);
				}
			}

			// Only 201 Created counts as success; any other status, including 200, is logged as an
			// error but does not stop the status update below.
			if ((null == response) || !response.getStatusCode().equals(HttpStatus.CREATED)) {
				if (LOG.isErrorEnabled())
					LOG.error("PostHeartbeatService.run() ERROR Occured while posting heart beat event to the DACQ");
			}
			
			// The local status update runs whether or not the post succeeded; when no realtime
			// shift data exists for the key, nothing is changed.
			final ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
			final ICountData systemCount = countManager.getRealtimeShiftData(cacheKey, now);
			if(null != systemCount){
				systemCount.setSystemCurrentStatus(HealthState.DISCONNECTED);
				systemCount.setSystemHealthStatus(HealthState.DISCONNECTED);
				
			}
		} catch (final ResourceNotFoundException e) {
			// Either exception skips every step after the point where it was raised, so if reading
			// the DACQ URL fails, neither the post nor the status update happens.
			if (LOG.isErrorEnabled()) {
				LOG.error("PostHeartbeatService.run() Error Occured while getting System Details for the system Id {}. Error: {}",
						systemName, e.getMessage());
				LOG.trace(e.getMessage(), e);
			}
		} catch (final BaseException e) {
			if (LOG.isErrorEnabled()) {
				LOG.error("PostHeartbeatService.run() Error Occured while getting the dacq url. Error: {}",
						e.getMessage());
				LOG.trace(e.getMessage(), e);
			}
		}
	}

}
