/*
 * Sends hourly, shift and daily summary events for a system to the rule engine over HTTP.
 * `generateSummaryEvents` first closes an open shift interval if a newer shift has begun. It then
 * queues an event only for each interval whose end has already passed. Each queued task turns the
 * count data into a one-element JSON list with per-statistic read rates, resolves the system name
 * and label from the configuration cache, and POSTs it to `<servicesUrl>/event/summary` with
 * facility and system query parameters.
 */
package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.global.model.NotificationEventDetailsDTO;
import com.galrivio.ap.global.model.StatisticSummaryDetailsDTO;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.batch.Interval;
import com.galrivio.il.analytics.batch.IntervalType;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.configuration.IAapProperties;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import java.text.DecimalFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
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
public class SummaryProcessor implements ISummaryProcessor {
    /**
     * Static single-thread executor shared by every instance, so posts run one at a time, in the
     * order they were queued, away from the caller's thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Logger LOG = LoggerFactory.getLogger(SummaryProcessor.class);

    //Below properties are used to communicate with Rule Engine
    public static final String SUMMARY_EVENT = "summary";
    /**
     * Query parameter names that `buildUrl` appends to the rule engine URL.
     */
    public static final String FACILITY_ID = "facilityId";
    public static final String SYSTEM_ID = "systemId";

    /**
     * Maximum number of fraction digits in the formatted read rate.
     */
    private static final int FLOAT_PRECISION = 1;

    @Autowired
    @Lazy
    private IShiftManagementService shiftService;

    @Autowired
    private RestOperations restOperation;

    @Autowired
    private IAapProperties aapProperies;

    @Autowired
    @Lazy
    private ICacheService cacheService;

    @Override
    public void generateSummaryEvents(ICountData hourlyData, ICountData shiftData, ICountData dailyData) {
        // Non-system keys produce no events; `hourlyData` and `dailyData` are read without null
        // checks, while `shiftData` may be null.
        if (!KeyType.SYSTEM.equals(hourlyData.getCacheKey().getType())) {
            return;
        }
        Instant now = Instant.now();
        // Closing the shift interval has to come before `processData`, because `processData` skips
        // any interval whose end is still null.
        if (shiftData != null) {
            validateShiftEndTime(shiftData, now);
        }
        processData(hourlyData, now);
        if (shiftData != null) {
            processData(shiftData, now);
        }
        processData(dailyData, now);
    }

    /**
     * If the open shift's start no longer matches the current shift start, the shift has rolled
     * over and is closed 1 ns before the new one; for example, a start of 06:00 with a current
     * start of 14:00 gives an end of 13:59:59.999999999.
     */
    private void validateShiftEndTime(ICountData shiftData, Instant now) {
        if (shiftData.getInterval().getEnd() != null) {
            return;
        }

        Instant currentShiftStartTime = shiftService.getCurrentShiftStartTime(shiftData.getCacheKey(), now);
        if (!currentShiftStartTime.equals(shiftData.getInterval().getStart())) {
            IInterval interval = new Interval(shiftData.getInterval().getStart(), currentShiftStartTime.minusNanos(1L),
                    IntervalType.SHIFT);
            shiftData.setInterval(interval);
        }
    }

    private void processData(ICountData data, Instant now) {
        Instant endTime = data.getInterval().getEnd();
        // Intervals with no end, or an end later than `now`, are not finished yet and send
        // nothing.
        if (endTime == null || endTime.isAfter(now)) {
            return;
        }
        // The task holds a reference to the mutable `ICountData`, so it reads whatever values that
        // object has when the single worker thread gets to it.
        EXECUTOR.submit(() -> {
            generateSummaryEvent(data);
        });
    }

    private void generateSummaryEvent(ICountData data) {
        postSummaryEvents(data.getCacheKey().getFacilityId(), data.getCacheKey().getId(), SUMMARY_EVENT, data);
    }

    /**
     * triggers POST request to rule engine with necessary query parameters.
     * Posts the given object to the URI template, thereby expanding the URL
     * template variables in order.
     *
     * @param facilityId
     * @param systemId
     * @param eventType
     * @param data
     */
    private void postSummaryEvents(String facilityId, String systemId, String eventType, ICountData data) {
        try {
            List<NotificationEventDetailsDTO> requestBody = convert(data);
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            HttpEntity<List<NotificationEventDetailsDTO>> request = new HttpEntity<List<NotificationEventDetailsDTO>>(
                    requestBody, headers);
            ResponseEntity<String> incomingData = restOperation.postForEntity(createPostUrl(facilityId, systemId, eventType),
                    request, String.class);
            if (!ObjectUtils.isEmpty(incomingData)) {
                LOG.debug(incomingData.getBody());
            }

        } catch (RestClientException e) {
            LOG.error("Failed to connect Summary Event with Rule Engine. Reason: {}", e.getMessage());
            LOG.trace(e.getMessage(), e);
        }
    }

    /*
     * Converts the given count data to domain
     * object NotificationEventDetailsDTO accepted by Rule Engine (RE).
     */
    private List<NotificationEventDetailsDTO> convert(ICountData data) {
        // A new `DecimalFormat` is built on each call, so a task never shares a formatter with
        // another task.
        DecimalFormat df = new DecimalFormat();
        // Restrict float value to given precision
        df.setMaximumFractionDigits(FLOAT_PRECISION);
        // Consider that locale is always en_US
        // If it should be changed then grouping character needs to be taken care.
        df.setGroupingUsed(false);

        List<NotificationEventDetailsDTO> resultantList = new ArrayList<NotificationEventDetailsDTO>();
        NotificationEventDetailsDTO eventDetailsObj = new NotificationEventDetailsDTO();
        eventDetailsObj.setSummayType(data.getInterval().getType().name());
        eventDetailsObj.setSystemName(getSystemNameFromSystemId(data.getCacheKey().getFacilityId(),
                data.getCacheKey().getId()));
        eventDetailsObj.setSystemLabel(getSystemLabelFromSystemId(data.getCacheKey().getFacilityId(),
                data.getCacheKey().getId()));
        eventDetailsObj.setStartTime(data.getInterval().getStart());
        eventDetailsObj.setEndTime(data.getInterval().getEnd());
        eventDetailsObj.setVolume(String.valueOf(data.getValidObjectCount()));

        List<StatisticSummaryDetailsDTO> statisticSummaryList = new ArrayList<StatisticSummaryDetailsDTO>();
        // Each condition's statistics are flattened into one list, and every entry carries its
        // condition's name and level.
        data.getSystemConditionData().entrySet().stream().forEach(entry -> entry.getValue().getStatistics().stream().forEach(statObj -> {
            StatisticSummaryDetailsDTO summaryDetailsObj = new StatisticSummaryDetailsDTO();
            summaryDetailsObj.setStatisticName(statObj.getStatisticName());
            summaryDetailsObj.setConditionName(entry.getValue().getConditionName());
            summaryDetailsObj.setConditionLevel(entry.getValue().getConditionLevel().name());
            summaryDetailsObj.setExpectedReadRate(String.valueOf(statObj.getExpectedReadRate()));
            Float readRate;
            // If either count is zero, the rate is 0 and no division happens.
            if (statObj.getConditionCount().longValue() == 0 || statObj.getValidObjectCount().longValue() == 0) {
                readRate = Float.valueOf(0);
            } else {
                // The cast makes this a floating-point division instead of an integer one; for
                // example, 2 of 3 gives 66.666…, which is formatted as "66.7", and 45 of 60 gives
                // "75".
                readRate = (float) statObj.getConditionCount() / statObj.getValidObjectCount() * 100;
            }
            // Explicitly handle locale, so that the value always uses a period(.) as decimal separator
            String result = df.format(readRate).replace(",", ".");
            summaryDetailsObj.setReadRate(result);
            statisticSummaryList.add(summaryDetailsObj);
        }));
        eventDetailsObj.setStatisticSummaryList(statisticSummaryList);
        resultantList.add(eventDetailsObj);
        return resultantList;
    }

    private String getSystemNameFromSystemId(String facilityId, String systemId) {
        try {
            ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
            AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
            // A null or non-system configuration fails this check, and the raw system id is used
            // as the name.
            if (!(configuration instanceof AAPSystemConfigDTO)) {
                return systemId;
            }

            return ((AAPSystemConfigDTO) configuration).getSystemName();
        } catch (ResourceNotFoundException e) {
            LOG.error("Failed to get System Label from Cache in Summary Event. Reason: {}", e.getMessage());
            LOG.debug(e.getMessage(), e);
            return systemId;
        } 
    }

    private String getSystemLabelFromSystemId(String facilityId, String systemId) {
        try {
            ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
            AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
            // Same fallback as the name lookup: the system id is returned when no system
            // configuration is found.
            if (!(configuration instanceof AAPSystemConfigDTO)) {
                return systemId;
            }

            return ((AAPSystemConfigDTO) configuration).getSystemLabel();
        } catch (ResourceNotFoundException e) {
            LOG.error("Failed to get System Label from Cache in Summary Event. Reason: {}", e.getMessage());
            LOG.debug(e.getMessage(), e);
            return systemId;
        }
    }

    /**
     * Creates URL to post the given event type to rule engine.
     * 
     * @param facilityId
     * @param systemId
     * @param eventType
     * @return String type URL.
     */
    private String createPostUrl(String facilityId, String systemId, String eventType) {
        // For example, with eventType "summary" this yields
        // `<servicesUrl>/event/summary?facilityId=F1&systemId=S1`.
        return buildUrl(new StringBuilder(aapProperies.getServicesUrl()).append("/event/").append(eventType).toString(), 
                facilityId, systemId);
    }

    /**
     * Build URL for given parameter data.
     * 
     * @param url
     * @param facilityId
     * @param systemId
     * @return String type of URL
     */
    private static String buildUrl(String url, String facilityId, String systemId) {
        // `fromHttpUrl` accepts only http or https URLs and throws `IllegalArgumentException`
        // otherwise; that exception is not caught by `postSummaryEvents`.
        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(url).queryParam(FACILITY_ID, facilityId)
                .queryParam(SYSTEM_ID, systemId);
        return builder.toUriString();
    }
}
