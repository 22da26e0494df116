/*
 * Supplies shift-level read-rate data to the base statistics service. Its read-rate hooks go to
 * the shift-level methods of the read-rate DAO, and period bounds are read from shift start and
 * end times. getAggregatedReadRateData first lets the base class build the aggregated result. It
 * then fetches system-level event counts for the whole window once and adds one event entry per
 * system-level event id to each statistic. The system name used in the event keys comes from the
 * configuration cache, looked up again for each statistic.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.cache.CacheService;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.IShiftLevel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.model.global.AggregatedEventDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.SystemAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("shiftSystemStatisticsService")
public class ShiftSystemStatisticsService extends BaseSystemStatisticsService implements ISystemStatisticsService {

    private static final Logger LOG = LoggerFactory.getLogger(ShiftSystemStatisticsService.class);

    @Autowired
    private ISystemEventService eventService;

    @Autowired
    private CacheService systemConfig;

    /**
     * Passes every argument unchanged to the shift-level DAO query, so the base class receives
     * shift rows for this condition and statistic.
     */
    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String systemId, String conditionName, String conditionId, String conditionLevel,
            String statisticId, Instant start, Instant end) {
        return getReadRateDao().getShiftLevelSystemReadRates(facilityId, systemId, conditionName, conditionId, conditionLevel, statisticId,
                start, end);

    }

    /**
     * Same as above, but asks the DAO for one aggregated shift-level row instead of a list.
     */
    @Override
    ISystemReadRate getAggregatedReadRate(String facilityId, String systemId, String conditionName, String conditionId, String conditionLevel,
            String statisticId, Instant start, Instant end) {
        return getReadRateDao().getAggregatedShiftLevelSystemReadRate(facilityId, systemId, conditionName, conditionId, conditionLevel,
                statisticId, start, end);
    }

    @Override
    public SystemAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, Instant start, Instant end,
            TimeFormatEnum timeFormatEnum) throws BaseException {
        SystemAggregatedStatisticsDTO aggregatedData = super.getAggregatedReadRateData(facilityId, systemId, start, end, timeFormatEnum);

        // A null result, or one with no statistics, is returned as it is, so the event-count query
        // is skipped entirely.
        if (aggregatedData == null || aggregatedData.getStatistics() == null || aggregatedData.getStatistics().isEmpty()) {
            return aggregatedData;
        }

        // find all system-level events and add system-level counts
        Map<PerformanceEventDataKey, Long> statEventCounts = eventService.getShiftLevelEventsByType(facilityId,
                systemId, start, end, EventLevelEnum.SYSTEM.name());

        // The counts map is fetched once for the window and shared by all statistics; each
        // statistic then looks up its own keys in it.
        aggregatedData.getStatistics().forEach(
                aggregatedStat -> collectSystemEventCountForStatistic(facilityId, systemId, statEventCounts, aggregatedStat));

        return aggregatedData;
    }


    /**
     * Returns the shift start as a LocalDateTime only when the row is shift-level; any other
     * ISystemReadRate gives null, so the base class gets no start time for that row.
     */
    @Override
    LocalDateTime getReadRateStart(ISystemReadRate systemReadRate) {
        if(systemReadRate instanceof IShiftLevel) {
            return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel)systemReadRate).getShiftStartTime());
        }
        return null;
    }


    /**
     * Mirrors getReadRateStart using the shift end time; rows that are not shift-level give null.
     */
    @Override
    LocalDateTime getReadRateEnd(ISystemReadRate systemReadRate) {
        if(systemReadRate instanceof IShiftLevel) {
            return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel)systemReadRate).getShiftEndTime());
        }
        return null;
    }

    /**
     * Adds one AggregatedEventDTO to aggregatedStat for each id returned by
     * SystemEventEnum.getEventByLevel(SYSTEM). The count comes from statEventCounts, or is 0 when
     * the key is absent or maps to null. The lookup key combines the level, system id, system
     * name, event id as a string, and the statistic's condition id, name and level plus the
     * statistic id. A count is found only when the map holds a key equal to this one.
     */
    private void collectSystemEventCountForStatistic(String facilityId, String systemId, Map<PerformanceEventDataKey, Long> statEventCounts,
            AggregatedStatisticsReadRateDTO aggregatedStat) {

        ISystemConfig system = null;
        try {
            ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
            // The system config is needed only for its name, which is part of the event key; the
            // cast expects the cache to return an ISystemConfig for a system key.
            system = (ISystemConfig) systemConfig.getAAPConfiguration(cacheKey);
        } catch (BaseException e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Error occurred trying to retrieve facility {} - system {} for performance event aggregation", facilityId, systemId,
                        e.getMessage());
            }
            if (LOG.isDebugEnabled()) {
                LOG.error("Error occurred trying to retrieve facility {} - system {} for performance event aggregation", facilityId, systemId, e);
            }
            // On a cache failure the error is only logged and this statistic gets no event entries
            // at all (not zero counts), so the overall request still returns data.
            return;
        }

        // A null system also leaves the statistic with no event entries.
        if (system != null) {
            for (Integer systemEventId : SystemEventEnum.getEventByLevel(EventLevelEnum.SYSTEM)) {
                PerformanceEventDataKey key = new PerformanceEventDataKey(EventLevelEnum.SYSTEM.name(), systemId, system.getSystemName(),
                        Integer.toString(systemEventId), aggregatedStat.getStatistic().getCondition().getConditionId(),
                        aggregatedStat.getStatistic().getCondition().getName(), aggregatedStat.getStatistic().getCondition().getLevel(),
                        aggregatedStat.getStatistic().getStatisticId());
                AggregatedEventDTO eventDTO = new AggregatedEventDTO();
                eventDTO.setEventId(systemEventId);
                eventDTO.setEventLabel(SystemEventEnum.getEventById(systemEventId).toString());
                // Example: if the map holds 5 for this key the entry gets 5; if the key is missing
                // or maps to null it gets 0, so every system-level event id is listed even when no
                // events occurred.
                if (statEventCounts.containsKey(key) && statEventCounts.get(key) != null) {
                    eventDTO.setEventCount(statEventCounts.get(key));
                } else {
                    eventDTO.setEventCount(0l);
                }
                aggregatedStat.addEvent(eventDTO);
            }
        }
    }

    /**
     * The unfiltered overloads query only by facility, system and time window, again through the
     * shift-level DAO methods.
     */
    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String systemId, Instant start, Instant end) {
        return getReadRateDao().getShiftLevelSystemReadRates(facilityId, systemId, start, end);
    }

    /**
     * Unlike the filtered aggregate above, this overload returns a list of rows rather than a
     * single row.
     */
    @Override
    List<ISystemReadRate> getAggregatedReadRate(String facilityId, String systemId, Instant start, Instant end) {
        return getReadRateDao().getAggregatedShiftLevelSystemReadRate(facilityId, systemId, start, end);
    }

}
