/*
 * Builds day-granularity read-rate data for individual systems on top of
 * BaseSystemStatisticsService, with the query overloads forwarding to the daily methods of the
 * read-rate DAO. The list overload of getDaywiseReadRate fetches all daily rows for the given
 * systems in one query and seeds one result per system from its cached configuration. It then
 * folds each row into its system's result as a per-day count plus running totals of days and valid
 * objects. The single-system overload validates the range and wraps that list call, while
 * DailySystemGroupReadRateService calls the list overload directly.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.model.global.SystemReadRateCountDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service("dailySystemStatisticsService")
public class DailySystemStatisticsService extends BaseSystemStatisticsService implements ISystemStatisticsService
{
    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, String conditionName, String conditionId,
                                      String conditionLevel, String statisticId, Instant start, Instant end)
    {
        return getReadRateDao().getDailySystemReadRates(facilityId, system, conditionName, conditionId, conditionLevel, statisticId, start, end);
    }

    @Override
    ISystemReadRate getAggregatedReadRate(String facilityId, String system, String conditionName, String conditionId, String conditionLevel,
                                          String statisticId, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedDailySystemReadRate(facilityId, system, conditionName, conditionId, conditionLevel, statisticId, start, end);
    }

    @Override
    LocalDateTime getReadRateStart(ISystemReadRate systemReadRate)
    {
        // Truncates the capture time to midnight of its local day, matching the daily group
        // service.
        return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime()).toLocalDate().atStartOfDay();
    }

    @Override
    List<ISystemReadRate> getReadRate(String facilityId, String system, Instant start, Instant end)
    {
        return getReadRateDao().getDailySystemReadRates(facilityId, system, start, end);
    }

    @Override
    List<ISystemReadRate> getAggregatedReadRate(String facilityId, String system, Instant start, Instant end)
    {
        return getReadRateDao().getAggregatedDailySystemReadRate(facilityId, system, start, end);
    }

    @SuppressWarnings("unchecked")
    public SystemReadRateCountDTO getDaywiseReadRate(String facilityId, String system, Instant start,
                                                     Instant end, TimeFormatEnum timeFormatEnum) throws BaseException
    {
        // Only this overload checks the range. The list overload below does not, so direct callers
        // must check first, as the group service does.
        validateStartDateEndDate(start, end);

        List<SystemReadRateCountDTO> readCounts = getDaywiseReadRate(facilityId, List.of(system), start, end, timeFormatEnum);
        // A null DAO result yields an empty list and so null here. An empty but non-null result
        // still yields the seeded DTO with "0" days and count 0.
        return ObjectUtils.isEmpty(readCounts)? null: readCounts.get(0);
    }

    public List<SystemReadRateCountDTO> getDaywiseReadRate(String facilityId, List<String> systems, Instant start,
                                                     Instant end, TimeFormatEnum timeFormatEnum) throws BaseException
    {
        List<SystemReadRateCountDTO> readCounts = new ArrayList<>();
        // One query covers all requested systems, and the rows are routed to their systems by id
        // below.
        List<DailySystemReadRate> readRates = getReadRateDao().getDailySystemReadRateDaywise(facilityId, systems, start, end);
        if (readRates != null) {
            // Create systemsReadRateMap with System Ids
            Map<String, SystemReadRateCountDTO> systemsReadRateMap = new HashMap<>();
            // Seeding each requested system first means a system with no rows still appears with
            // zero totals, and the loop below can always parse its noOfDays. A repeated id
            // collapses to one entry.
            for (String systemId: systems) {
                ICacheKey systemKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
                // Each system's configuration must be in the cache, since its name labels the
                // result.
                ISystemConfig systemConfig = (ISystemConfig) getCacheService().getAAPConfiguration(systemKey);
                SystemReadRateCountDTO daywiseReadCount = new SystemReadRateCountDTO(systemId, systemConfig.getSystemName());
                daywiseReadCount.setNoOfDays(Long.toString(0));
                daywiseReadCount.setValidObjectCount(0l);
                systemsReadRateMap.put(systemId, daywiseReadCount);
            }

            for (DailySystemReadRate readRate: readRates) {
                // Rows are matched through the seeded map, so each row the DAO returns must carry
                // one of the requested system ids.
                SystemReadRateCountDTO daywiseReadCount = systemsReadRateMap.get(readRate.getSystemId());
                ReadCountDTO readCount = new ReadCountDTO();
                // Totals live in the DTO itself, with days kept as a String, so each row parses
                // them back, adds to them and writes them again. Rows of 50 and 70 objects, each
                // with no_of_days "1", leave "2" days and 120 objects.
                long noOfDays = Long.valueOf(daywiseReadCount.getNoOfDays());
                long totalObjectCount = daywiseReadCount.getValidObjectCount();
                if (readRate.getProperties() != null) {
                    noOfDays = noOfDays + Long.valueOf((String)readRate.getProperties().get("no_of_days"));
                }

                totalObjectCount = totalObjectCount + readRate.getReadCount();

                readCount.setValidObjectCount(readRate.getReadCount());
                readCount.setConditionName("SICKAP_ValidObject");
                // The window spans DAY_IN_MILLIS back from the capture time, as in the group
                // service.
                readCount.setStartTime(getUtility().createDateDTO(readRate.getCaptureTime().minusMillis(Constants.DAY_IN_MILLIS), true, false, timeFormatEnum));
                readCount.setEndTime(getUtility().createDateDTO(readRate.getCaptureTime(), true, false, timeFormatEnum));
                daywiseReadCount.setNoOfDays(Long.toString(noOfDays));
                daywiseReadCount.setValidObjectCount(totalObjectCount);
                daywiseReadCount.addReadCount(readCount);
            }

            // Results come out in HashMap order, not in the order of the systems argument.
            systemsReadRateMap.values().forEach(systemReadCount -> {
                readCounts.add(systemReadCount);
            });
        }

        return readCounts;
    }
}
