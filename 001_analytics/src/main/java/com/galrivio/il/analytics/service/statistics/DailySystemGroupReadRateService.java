/*
 * Builds day-granularity read-rate data for a system group. The query overloads pass straight
 * through to the daily methods of the shared read-rate DAO, and getReadRateStart anchors each row
 * at midnight of its capture day. getDaywiseReadRate is the composite call. It checks the range
 * and reads the group's configuration from the cache. It then turns each daily group row into a
 * per-day count while summing counts and days, and attaches per-system day-wise results from
 * DailySystemStatisticsService for the systems in the group. The group's cache entry is read for
 * its name, id and system set, so it must be present before that call.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemGroupReadRate;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.ISystemGroup;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.SystemGroupReadCountDTO;
import com.galrivio.il.commons.model.global.SystemReadRateCountDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under this exact bean name, so any by-name lookup must match its spelling and case.
 */
@Service("dailySystemGroupReadrateService")
public class DailySystemGroupReadRateService extends BaseSystemGroupReadRateService
{
    /**
     * Supplies the per-system breakdown that getDaywiseReadRate attaches to the group result.
     */
    @Autowired
    private DailySystemStatisticsService dailySystemStatisticsService;

    @Override
    LocalDateTime getReadRateStart(ISystemGroupReadRate systemGroupReadRate)
    {
        // Drops the time of day, so a row captured at 17:45 starts at 00:00 of that same local
        // day.
        return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getCaptureTime()).toLocalDate().atStartOfDay();
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, String conditionName,
                                                  String conditionLevel, Instant start, Instant end)
    {
        return readRateDao.getDailyReadRates(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, Instant start, Instant end)
    {
        return readRateDao.getDailyReadRates(facilityId, systemGroupId, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getReadRate(String facilityId, Instant start, Instant end)
    {
        return readRateDao.getDailyReadRates(facilityId, start, end);
    }

    @Override
    public ISystemGroupReadRate getAggregatedReadRate(String facilityId, String systemGroupId, String conditionName,
                                                      String conditionLevel, Instant start, Instant end)
    {
        return readRateDao.getAggregatedDailyReadRate(facilityId, systemGroupId, conditionName, conditionLevel, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, String systemGroupId, Instant start, Instant end)
    {
        return readRateDao.getAggregatedDailyReadRate(facilityId, systemGroupId, start, end);
    }

    @Override
    public List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, Instant start, Instant end)
    {
        return readRateDao.getAggregatedDailyReadRate(facilityId, start, end);
    }

    @SuppressWarnings("unchecked")
    public SystemGroupReadCountDTO getDaywiseReadRate(String facilityId, String systemGroupId, Instant start, Instant end,
                                                      TimeFormatEnum timeFormatEnum) throws BaseException
    {
        // The range check runs ahead of the cache lookup and the query, so any rejection happens
        // before data access.
        validateStartDateEndDate(start, end);

        ICacheKey cacheKey = CacheKeyUtil.createGroupCacheKey(facilityId, systemGroupId);
        ISystemGroup systemGroup = (ISystemGroup) getCacheService().getAAPConfiguration(cacheKey);
        List<DailySystemGroupReadRate> groupReadRates = getReadRateDao().getDailySystemGroupReadRateDaywise(facilityId, systemGroupId,
            start, end);
        // The DTO id comes from the request argument, but the name and the configuration id set
        // next come from the cached configuration.
        SystemGroupReadCountDTO daywiseReadCount = new SystemGroupReadCountDTO(systemGroupId, systemGroup.getSystemGroupName());
        daywiseReadCount.setSystemGroupConfigurationId(systemGroup.getSystemGroupId());
        long totalNoOfDays = 0;
        long totalObjectCount = 0;
        // With a null list, neither noOfDays nor the group-level valid count is set, leaving the
        // DTO's defaults. With an empty list they become "0" and 0.
        if (groupReadRates != null) {
            for (DailySystemGroupReadRate readRate : groupReadRates) {
                AggregatedStatisticsReadRateDTO readCount = new AggregatedStatisticsReadRateDTO();
                // Running group total: rows with read counts 120 and 80 give 200.
                totalObjectCount = totalObjectCount + readRate.getReadCount();
                readCount.setValidObjectCount(readRate.getReadCount());
                readCount.setConditionName("SICKAP_ValidObject");
                // Each day's window ends at the row's capture time and starts DAY_IN_MILLIS
                // earlier, with the same createDateDTO flags used for the per-system rows.
                readCount.setStartTime(getUtility().createDateDTO(readRate.getCaptureTime().minusMillis(Constants.DAY_IN_MILLIS), true, false, timeFormatEnum));
                readCount.setEndTime(getUtility().createDateDTO(readRate.getCaptureTime(), true, false, timeFormatEnum));

                if (readRate.getProperties() != null) {
                    // no_of_days is stored as a String property and summed across rows, so two
                    // rows holding "1" give "2". A missing key or a non-numeric value makes
                    // Long.valueOf throw NumberFormatException.
                    totalNoOfDays = totalNoOfDays + Long.valueOf((String)readRate.getProperties().get("no_of_days"));
                }

                daywiseReadCount.addReadCount(readCount);
            }

            daywiseReadCount.setNoOfDays(Long.toString(totalNoOfDays));

            // capture valid object count values at Group Level
            daywiseReadCount.setValidObjectCount(totalObjectCount);
        }

        // This step runs whether or not group rows were found, so the per-system breakdown is
        // always attached.
        Set<String> systems = systemGroup.getSystems();

        // Get the daywise read rates from all the systems in the group.
        List<SystemReadRateCountDTO> systemReadRates
            = dailySystemStatisticsService.getDaywiseReadRate(facilityId, List.copyOf(systems), start, end, timeFormatEnum);
        daywiseReadCount.setSystemsReadRateCounts(systemReadRates);

        return daywiseReadCount;
    }
}
