/*
 * Builds device-group read-rate responses for one system, either as per-row time series or as
 * totals over a window, each in an inclusive or exclusive variant chosen by a boolean flag. Each
 * public entry checks the time range, asks an abstract query that subclasses implement for rows,
 * groups the rows first by a device-group DTO built from each row and then by a statistic key, and
 * turns every row into a count DTO whose rate is count times 100 over valid objects. Grouping uses
 * LinkedHashMap, so groups keep the order in which they first appear in the query result. The
 * aggregated path first fetches a system-wide valid-object row and falls back to an empty response
 * with a zero count when that row is missing. Injected cache, mapping and conversion services
 * supply device names, configuration objects and formatted dates.
 */
package com.galrivio.il.analytics.service.statistics;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.global.exception.ParameterValidationException;
import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.IDeviceGroupReadRateDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.statistics.convertor.IConvertorUtility;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.model.global.AggregatedStatisticsExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedExclusiveDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceGroupExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceGroupReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceGroupStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.ExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.StatisticExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.StatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceGroupAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;

/**
 * Subclasses supply the row queries and the choice of each row's start time. The package-private
 * final helpers fix the grouping and conversion pipeline that every entry point shares.
 */
public abstract class BaseDeviceGroupService extends BaseReadRateService implements IDeviceGroupService {
    /**
     * Turns the request window and the row times into date DTOs in the caller's time format; used
     * for every start and end time set here.
     */
    @Autowired
    private IConvertorUtility utility;

    /**
     * Supplies the system configuration for aggregated responses and the fallback device names
     * when a row carries none.
     */
    @Autowired
    private ICacheService cacheService;

    /**
     * Maps a row's numeric configuration value to a configuration object, and a configuration
     * value to an id for subclasses.
     */
    @Autowired
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    /**
     * Copies fields from the computed ReadCountDTO or ExclusiveReadRateDTO onto the aggregated
     * statistic DTOs. It is set through setter injection, so it stays null until Spring calls
     * setModelMapper.
     */
    private ModelMapper modelMapper;

    /**
     * Set through setter injection and exposed to subclasses through the getter below.
     */
    private IDeviceGroupReadRateDao readRateDao;

    /**
     * Set through setter injection and exposed to subclasses through the getter below, like the
     * device-group DAO.
     */
    private ISystemReadRateDao systemReadRateDao;

    /**
     * Every collaborator arrives after construction through field or setter injection, so none of
     * them can be used here.
     */
    public BaseDeviceGroupService() {

    }

    @Autowired
    public void setReadRateDao(IDeviceGroupReadRateDao value) {
        this.readRateDao = value;
    }

    public IDeviceGroupReadRateDao getReadRateDao() {
        return this.readRateDao;
    }

    @Autowired
    public void setSystemReadRateDao(ISystemReadRateDao value) {
        this.systemReadRateDao = value;
    }

    public ISystemReadRateDao getSystemReadRateDao() {
        return this.systemReadRateDao;
    }

    @Autowired
    public void setModelMapper(ModelMapper value) {
        this.modelMapper = value;
    }

    /**
     * Passes a null group id, so a window with no rows gives an empty list instead of a
     * ResourceNotFoundException.
     */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public List<DeviceGroupStatisticReadRateDTO> getReadRateData(String facilityId, String systemId,
                                                                 Instant startTime, Instant endTime,
                                                                 TimeFormatEnum timeFormatEnum, boolean isExclusive)
            throws BaseException {
        return getDeviceGroupReadRateData(facilityId, systemId, null, startTime, endTime, timeFormatEnum, isExclusive);
    }

    /**
     * With a non-null id, an empty query throws inside processDeviceGroups before the emptiness
     * check below. So null comes back only when deviceGroupId is null and no rows match.
     */
    @Override
    public DeviceGroupStatisticReadRateDTO getReadRateData(String facilityId, String systemId, String deviceGroupId,
                                                           Instant startTime, Instant endTime,
                                                           TimeFormatEnum timeFormatEnum,
                                                           boolean isExclusive) throws BaseException {
        List<DeviceGroupStatisticReadRateDTO> results = getDeviceGroupReadRateData(facilityId, systemId,
                                        deviceGroupId, startTime, endTime, timeFormatEnum, isExclusive);
        // When the query yields several groups, only the first in query order is returned.
        if (!results.isEmpty()) {
            return results.get(0);
        }

        return null;
    }

    /**
     * Shared by both getReadRateData variants: it validates the window, packs it into a
     * RequestData and lets processDeviceGroups fill a fresh list.
     */
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    final List<DeviceGroupStatisticReadRateDTO> getDeviceGroupReadRateData(String facilityId, String systemId,
                                                                           String deviceGroupId, Instant startTime,
                                                                           Instant endTime,
                                                                           TimeFormatEnum timeFormatEnum,
                                                                           boolean isExclusive)
            throws BaseException {
        // Equal start and end pass. A null on either side fails, and the message then shows "null"
        // for that side.
        if (!isValidWithStartDateBeforeEndDate(startTime, endTime)) {
            throw new ParameterValidationException(END_DATE + endTime + BEFORE_START + startTime);
        }

        // The request window, not each row's own times, later becomes the start and end of every
        // group DTO.
        final RequestData request = new RequestData(facilityId, systemId, startTime, endTime);
        final List<DeviceGroupStatisticReadRateDTO> results = new ArrayList<>();
        processDeviceGroups(deviceGroupId, request, results, timeFormatEnum, isExclusive);

        return results;
    }

    /**
     * Fetches rows through the five-argument abstract getReadRate and buckets them by group DTO.
     * It then hands the buckets to processDeviceGroupReadRate, which appends one DTO per bucket to
     * results.
     */
    final void processDeviceGroups(String deviceGroupId, RequestData request,
                        List<DeviceGroupStatisticReadRateDTO> results, TimeFormatEnum timeFormatEnum,
                        boolean isExclusive) throws ResourceNotFoundException {
        final List<IDeviceGroupReadRate> dbResult = getReadRate(request.facilityId, request.systemId,
                deviceGroupId, request.start, request.end);
        // A null or empty result leaves results empty when no group id was given, and throws when
        // a specific group was asked for.
        if (dbResult != null && !dbResult.isEmpty()) {
            // Rows share a bucket only when their group DTOs are equal under the DTO's equals and
            // hashCode. For example, rows r1, r2, r3 for groups A, B, A give A:[r1, r3] and B:[r2]
            // when equal A DTOs compare equal. Otherwise each row starts its own bucket.
            final Map<DeviceGroupStatisticReadRateDTO, List<IDeviceGroupReadRate>> deviceGroupMap
                                                    = new LinkedHashMap<>();
            dbResult.forEach(result -> {
                final DeviceGroupStatisticReadRateDTO groupDto = getDeviceGroupByResult(result, request,
                                                                                timeFormatEnum, isExclusive);
                if (!deviceGroupMap.containsKey(groupDto)) {
                    final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                    deviceReadRates.add(result);
                    deviceGroupMap.put(groupDto, deviceReadRates);
                } else {
                    deviceGroupMap.get(groupDto).add(result);
                }
            });
            // The map's keys are the DTOs that end up in results, so their statistics are filled
            // in place.
            processDeviceGroupReadRate(results, timeFormatEnum, deviceGroupMap);
        } else if (deviceGroupId != null) {
            throw new ResourceNotFoundException("Data not found. DeviceGroupId: " + deviceGroupId);
        }
    }

    /**
     * Dispatches on the concrete key type picked earlier from isExclusive, attaches the matching
     * statistics list to the key and appends the key to results in bucket order.
     */
    private void processDeviceGroupReadRate(List<DeviceGroupStatisticReadRateDTO> results,
                                            TimeFormatEnum timeFormatEnum,
                                            Map<DeviceGroupStatisticReadRateDTO, List<IDeviceGroupReadRate>>
                                                    deviceGroupMap) {
        // ObjectUtils.isEmpty also treats a null map as empty, so nothing is appended then.
        if (!ObjectUtils.isEmpty(deviceGroupMap)) {
            deviceGroupMap.forEach((key, value) -> {
                // A key of neither subtype is still appended below, but no statistics are set on
                // it.
                if (key instanceof DeviceGroupReadRateDTO) {
                    DeviceGroupReadRateDTO readRate = (DeviceGroupReadRateDTO) key;
                    List<StatisticReadRateDTO> statisticReadRateDTOs = new ArrayList<>();
                    // A null bucket still gets an empty statistics list rather than null.
                    if (value != null) {
                        generateStatisticReadRate(statisticReadRateDTOs, timeFormatEnum, value);
                    }
                    readRate.setStatistics(statisticReadRateDTOs);
                } else if (key instanceof DeviceGroupExclusiveReadRateDTO) {
                    DeviceGroupExclusiveReadRateDTO readRate = (DeviceGroupExclusiveReadRateDTO) key;
                    List<StatisticExclusiveReadRateDTO> statisticExclusiveReadRateDTOs
                            = new ArrayList<>();
                    if (value != null) {
                        generateExclusiveStatisticReadRate(statisticExclusiveReadRateDTOs, timeFormatEnum,
                                value);
                    }
                    readRate.setStatistics(statisticExclusiveReadRateDTOs);
                }
                // Appending happens for every key, whichever branch ran.
                results.add(key);
            });
        }
    }

    /**
     * Splits one group's rows by StatisticKey and makes one StatisticExclusiveReadRateDTO per key,
     * whose data lists one exclusive read-rate entry per row in query order.
     */
    private void generateExclusiveStatisticReadRate(List<StatisticExclusiveReadRateDTO>
                                                            statisticExclusiveReadRateDTOs,
                                                    TimeFormatEnum timeFormatEnum,
                                                    List<IDeviceGroupReadRate> dbResult) {
        // Rows merge into one statistic only when their StatisticKey objects are equal. Insertion
        // order keeps the first-seen statistic first.
        final Map<StatisticKey, List<IDeviceGroupReadRate>> statisticMap = new LinkedHashMap<>();
        dbResult.forEach(readRate -> {
            final StatisticKey statsDto = getStatisticByResult(readRate);
            if (!statisticMap.containsKey(statsDto)) {
                final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                deviceReadRates.add(readRate);
                statisticMap.put(statsDto, deviceReadRates);
            } else {
                statisticMap.get(statsDto).add(readRate);
            }
        });
        if (!statisticMap.isEmpty()) {
            statisticMap.forEach((key, value) -> {
                final List<ExclusiveReadRateDTO> dataList = new ArrayList<>();
                StatisticExclusiveReadRateDTO statReadRate = new StatisticExclusiveReadRateDTO();
                if (value != null) {
                    // Each row gives its own data point, so a statistic with three rows yields
                    // three entries.
                    value.forEach(val -> {
                        ExclusiveReadRateDTO data = generateExclusiveReadRate(val, timeFormatEnum);

                        dataList.add(data);
                    });
                }

                // The key object built from the bucket's first row becomes the statistic shown for
                // the whole bucket.
                statReadRate.setStatistic(key);
                statReadRate.setData(dataList);

                statisticExclusiveReadRateDTOs.add(statReadRate);
            });
        }
    }

    /**
     * Inclusive twin of generateExclusiveStatisticReadRate: it uses the same bucketing, but each
     * row becomes a ReadCountDTO with read rate, moving average and expected read rate.
     */
    private void generateStatisticReadRate(List<StatisticReadRateDTO> statisticReadRateDTOs,
                                           TimeFormatEnum timeFormatEnum,
                                           List<IDeviceGroupReadRate> dbResult) {
        final Map<StatisticKey, List<IDeviceGroupReadRate>> statisticMap = new LinkedHashMap<>();
        dbResult.forEach(readRate -> {
            final StatisticKey statsDto = getStatisticByResult(readRate);
            if (!statisticMap.containsKey(statsDto)) {
                final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                deviceReadRates.add(readRate);
                statisticMap.put(statsDto, deviceReadRates);
            } else {
                statisticMap.get(statsDto).add(readRate);
            }
        });
        if (!statisticMap.isEmpty()) {
            statisticMap.forEach((key, value) -> {
                final List<ReadCountDTO> dataList = new ArrayList<>();
                StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
                if (value != null) {
                    value.forEach(val ->  {
                        // generateReadRate computes the rate itself, so each entry is complete
                        // when it is added.
                        ReadCountDTO data = generateReadRate(val, timeFormatEnum);
                        dataList.add(data);
                    });
                }

                statReadRate.setStatistic(key);
                statReadRate.setData(dataList);

                statisticReadRateDTOs.add(statReadRate);
            });
        }
    }

    /**
     * Builds the statistic identity from the statistic id, the condition id, name and level, and
     * two optional property values. Every row is keyed this way, so any difference in these fields
     * puts rows into different statistic buckets.
     */
    private StatisticKey getStatisticByResult(IDeviceGroupReadRate dbResult) {
        final StatisticKey statistic = new StatisticKey();
        ConditionDTO conditionDTO = new ConditionDTO();
        statistic.setStatisticId(dbResult.getStatisticId());
        conditionDTO.setConditionId(dbResult.getConditionId());
        conditionDTO.setName(dbResult.getConditionName());
        conditionDTO.setLevel(dbResult.getConditionLevel());
        statistic.setCondition(conditionDTO);
        // With a null property map the name stays null. With a map lacking the key, get also
        // returns null.
        statistic.setName(dbResult.getProperties() != null
                ? (String) dbResult.getProperties().get("statistic name") : null);

        // The threshold is parsed only when the key exists. A present but non-numeric value throws
        // NumberFormatException and aborts the whole request.
        if (dbResult.getProperties() != null && dbResult.getProperties().keySet().contains("statistic_threshold")) {
            statistic.setThreshold(Float.valueOf((String) dbResult.getProperties().get("statistic_threshold")));
        }
        return statistic;
    }

    /**
     * Builds the group-level DTO for one row; isExclusive alone decides which subtype it is, and
     * that subtype later steers processDeviceGroupReadRate.
     */
    private DeviceGroupStatisticReadRateDTO getDeviceGroupByResult(IDeviceGroupReadRate dbResult,
                                                                   RequestData request,
                                                                   TimeFormatEnum timeFormatEnum,
                                                                   boolean isExclusive) {
        DeviceGroupStatisticReadRateDTO deviceGroupDTO = isExclusive ? new DeviceGroupExclusiveReadRateDTO() :
                                                         new DeviceGroupReadRateDTO();
        deviceGroupDTO.setDeviceGroupId(dbResult.getDeviceGroupId());

        // Without a property map, name, configuration and device names stay unset, and only the id
        // and times are filled.
        if (dbResult.getProperties() != null) {
            deviceGroupDTO.setDeviceGroupName((String) dbResult.getProperties().get("device_group_name"));
            deviceGroupDTO.setDeviceGroupConfiguration(deviceGroupConfigurationMappingService
                    .getDeviceGroupConfigurationById(Short.parseShort(dbResult.getDeviceGroupConfiguration())));
            // An empty or missing devices property falls back to the cache's assigned devices for
            // this group id.
            if (!StringUtils.isEmpty((CharSequence) dbResult.getProperties().get("devices"))) {
                deviceGroupDTO.setDeviceNames((String) dbResult.getProperties().get("devices"));
            } else {
                deviceGroupDTO.setDeviceNames(cacheService.getAssignedDevicesForGroup(dbResult.getDeviceGroupId()));
            }
        }
        // Start and end come from the request window, so all groups of one call share the same
        // times.
        deviceGroupDTO.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
        deviceGroupDTO.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));

        return deviceGroupDTO;
    }

    abstract List<IDeviceGroupReadRate> getReadRate(String facilityId, String systemId, String deviceGroupId,
                                                    String statisticId,  String conditionId, String conditionName,
                                                    String conditionLevel, String deviceGroupConfiguration,
                                                    Instant startTime, Instant endTime);

    /**
     * Row source for processDeviceGroups. The list entry points call it with a null deviceGroupId.
     */
    abstract List<IDeviceGroupReadRate> getReadRate(String facilityId, String systemId, String deviceGroupId,
                                                    Instant startTime, Instant endTime);

    abstract List<ISystemReadRate> getReadRate(String facilityId, String systemId, String deviceGroupId,
                                               String statisticId,  String conditionId, String conditionName,
                                               Instant startTime, Instant endTime);

    /**
     * One exclusive data point: counts and condition name are copied from the row, times are taken
     * from the two getReadRate hooks, and the rate is derived last.
     */
    private ExclusiveReadRateDTO generateExclusiveReadRate(IDeviceGroupReadRate readRate, TimeFormatEnum timeFormatEnum) {
        LocalDateTime dataStartTime = getReadRateStart(readRate);
        LocalDateTime dataEndTime = getReadRateEnd(readRate);

        ExclusiveReadRateDTO data = new ExclusiveReadRateDTO();
        data.setValidObjectCount(readRate.getValidObjectCount());
        data.setExclusiveConditionCount(readRate.getExclusiveReadCount());
        data.setConditionName(readRate.getConditionName());

        data.setStartTime(utility.createDateDTO(dataStartTime, true, false, timeFormatEnum));
        data.setEndTime(utility.createDateDTO(dataEndTime, true, false, timeFormatEnum));

        // Must run after the counts are set, since it reads them back from the DTO.
        calculateReadRate(data);
        return data;
    }

    /**
     * One inclusive data point: it copies counts, scales the moving average, formats the row's
     * start and end, copies an optional threshold and derives the read rate.
     */
    private ReadCountDTO generateReadRate(IDeviceGroupReadRate readRate,
                                          TimeFormatEnum timeFormatEnum) {

        LocalDateTime dataStartTime = getReadRateStart(readRate);
        LocalDateTime dataEndTime = getReadRateEnd(readRate);

        ReadCountDTO data = new ReadCountDTO();
        data.setConditionCount(readRate.getReadCount());
        data.setValidObjectCount(readRate.getValidObjectCount());
        // The stored moving average is a fraction scaled to percent, so 0.85 becomes about 85.0. A
        // null value gives 0 rather than leaving the field unset.
        data.setMovingAverageReadRate(readRate.getMovingAverageReadRate() != null
                ? (readRate.getMovingAverageReadRate().floatValue()) * 100 : 0f);
        data.setConditionName(readRate.getConditionName());

        data.setStartTime(utility.createDateDTO(dataStartTime, true, false, timeFormatEnum));
        data.setEndTime(utility.createDateDTO(dataEndTime, true, false, timeFormatEnum));
        // The threshold is copied unscaled as the expected read rate. A non-numeric string throws
        // NumberFormatException here as well.
        if (readRate.getProperties() != null && readRate.getProperties().containsKey("statistic_threshold")) {
            Float value = Float.valueOf((String) readRate.getProperties().get("statistic_threshold"));
            data.setExpectedReadRate(value);
        }

        calculateReadRate(data);

        return data;
    }

    /**
     * Subclasses decide which row field marks the start of a data point.
     */
    abstract LocalDateTime getReadRateStart(IDeviceGroupReadRate readRate);

    /**
     * Package-private and not final, so subclasses may override it; by default the end is the
     * row's capture time converted to LocalDateTime.
     */
    LocalDateTime getReadRateEnd(IDeviceGroupReadRate deviceGroupReadRate) {
        return APDateTimeConvertor.convertToLocalDateTime(deviceGroupReadRate.getCaptureTime());
    }

    /**
     * Exclusive rate in percent: with 12 exclusive reads of 48 valid objects, 12 * 100 / 48 =
     * 25.0. A null, zero or negative valid count gives 0. A null exclusive count with a positive
     * valid count leaves the rate unset.
     */
    private void calculateReadRate(ExclusiveReadRateDTO data) {
        if (data.getValidObjectCount() == null || data.getValidObjectCount() <= 0) {
            data.setExclusiveReadRate(0f);
        } else {
            if (data.getExclusiveConditionCount() != null) {
                data.setExclusiveReadRate(((float) (data.getExclusiveConditionCount() * 100))
                        / data.getValidObjectCount());
            }
        }
    }

    /**
     * Inclusive rate in percent: with 45 reads of 60 valid objects, 45 * 100 / 60 = 75.0. The
     * guard keeps division by zero out, and a null condition count leaves the rate unset.
     */
    private void calculateReadRate(ReadCountDTO data) {
        if (data.getValidObjectCount() == null || data.getValidObjectCount() <= 0) {
            data.setReadRate(0f);
        } else {
            if (data.getConditionCount() != null) {
                data.setReadRate(((float) (data.getConditionCount() * 100))
                        / data.getValidObjectCount());
            }
        }
    }

    /**
     * Passes a null group id, so a window without group rows yields the system response with an
     * empty group list.
     */
    @Override
    public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId,
                                                                              Instant startTime, Instant endTime,
                                                                              TimeFormatEnum timeFormatEnum,
                                                                              boolean isExclusive) throws BaseException {
        return generateAggregateResponse(facilityId, systemId, null, startTime,
                                                            endTime, timeFormatEnum, isExclusive);
    }

    /**
     * Never returns null: when no group came back, it returns an empty DTO of the variant matching
     * isExclusive.
     */
    @Override
    @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
    public DeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId,
                                                                        String deviceGroupId, Instant startTime,
                                                                        Instant endTime, TimeFormatEnum timeFormatEnum,
                                                                        boolean isExclusive) throws BaseException {
        SystemDeviceGroupAggregatedStatisticsDTO result = generateAggregateResponse(facilityId, systemId,
                                                            deviceGroupId, startTime, endTime, timeFormatEnum, isExclusive);

        if (result.getDeviceGroupStatistics() != null && !result.getDeviceGroupStatistics().isEmpty()) {
            // Only the first group in query order is returned when several match.
            return result.getDeviceGroupStatistics().get(0);
        }

        return isExclusive ? new DeviceGroupAggregatedExclusiveDTO() : new DeviceGroupAggregatedDTO();
    }

    /**
     * Validates the window, loads the system configuration and a system-wide valid-object row, and
     * builds the response around that row's count. When the row is missing it returns the
     * zero-count default instead of querying groups.
     */
    final SystemDeviceGroupAggregatedStatisticsDTO generateAggregateResponse(String facilityId, String systemId,
                                                                             String deviceGroupId, Instant startTime,
                                                                             Instant endTime,
                                                                             TimeFormatEnum timeFormatEnum,
                                                                             boolean isExclusive) throws BaseException {
        if (!isValidWithStartDateBeforeEndDate(startTime, endTime)) {
            throw new ParameterValidationException(END_DATE + endTime + BEFORE_START + startTime);
        }

        // The cache key depends only on facility and system, so one configuration serves every
        // group of the system.
        ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);

        // The configuration must be present, since both the filled and the default response read
        // its id and name.
        final ISystemConfig systemConfig = (ISystemConfig) cacheService.getAAPConfiguration(cacheKey);

        // The eight-argument call resolves to the overload returning ISystemReadRate. The fixed
        // marker arguments select the system's valid-object row rather than a device group.
        final ISystemReadRate validObjectReadRate = getAggregatedReadRate(facilityId, systemId,
                "SICKAP_ValidObject", "-1", EvaluationConditionLevel.OLC.name(), "-1",
                startTime, endTime);
        // A missing row or a null count skips the group query entirely, so even a specific group
        // id gets the default response and no ResourceNotFoundException.
        if (validObjectReadRate != null && validObjectReadRate.getValidObjectCount() != null) {
            RequestData request = new RequestData(facilityId, systemId, startTime, endTime);
            SystemDeviceGroupAggregatedStatisticsDTO response = new SystemDeviceGroupAggregatedStatisticsDTO();
            response.setSystemId(systemConfig.getSystemId());
            response.setSystemName(systemConfig.getSystemName());
            response.setValidObjectCount(validObjectReadRate.getValidObjectCount());
            // "0" is used only when the property map is null. A map without the key gives null.
            response.setNoOfDays(validObjectReadRate.getProperties() != null ?
                    (String) validObjectReadRate.getProperties().get("no_of_days") : "0");

            // Fills response in place; the system-wide count set above is later copied onto every
            // group.
            generateAggregatedResponse(deviceGroupId, request, response, timeFormatEnum, isExclusive);
            return response;
        }

        return defaultResponse(systemConfig);
    }

    /**
     * Aggregated twin of processDeviceGroups: it fetches rows through the five-argument
     * getAggregatedReadRate, buckets them by aggregated group DTO and throws only when a specific
     * group was asked for and nothing came back.
     */
    private void generateAggregatedResponse(String deviceGroupId, RequestData request,
                                            SystemDeviceGroupAggregatedStatisticsDTO response,
                                            TimeFormatEnum timeFormatEnum, boolean isExclusive) throws ResourceNotFoundException {
        final List<IDeviceGroupReadRate> dbResult = getAggregatedReadRate(request.facilityId,
                                request.systemId, deviceGroupId, request.start, request.end);
        if (dbResult != null && !dbResult.isEmpty()) {
            final Map<DeviceGroupAggregatedStatisticsDTO, List<IDeviceGroupReadRate>> deviceGroupMap
                    = new LinkedHashMap<>();
            dbResult.forEach(res -> {
                // Bucketing again depends on the DTO's equals and hashCode, and insertion order
                // keeps the groups in first-seen order.
                final DeviceGroupAggregatedStatisticsDTO deviceDto = getAgreegateGroupByResult(res, isExclusive);
                if (!deviceGroupMap.containsKey(deviceDto)) {
                    final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                    deviceReadRates.add(res);
                    deviceGroupMap.put(deviceDto, deviceReadRates);
                } else {
                    deviceGroupMap.get(deviceDto).add(res);
                }
            });
            processDeviceAggregatedReadRate(request, response, timeFormatEnum, deviceGroupMap);
        } else if (deviceGroupId != null) {
            throw new ResourceNotFoundException("Data not found. DeviceGroupId: " + deviceGroupId);
        }

    }

    /**
     * Fills each group's statistics by its concrete subtype, then appends the group to the
     * response in bucket order.
     */
    private void processDeviceAggregatedReadRate(RequestData request,
                                                 SystemDeviceGroupAggregatedStatisticsDTO response,
                                                 TimeFormatEnum timeFormatEnum,
                                                 Map<DeviceGroupAggregatedStatisticsDTO,
                                                         List<IDeviceGroupReadRate>> deviceGroupMap) {
        if (!deviceGroupMap.isEmpty()) {
            deviceGroupMap.forEach((key, value) -> {
                if (key instanceof DeviceGroupAggregatedDTO) {
                    DeviceGroupAggregatedDTO groupAggregatedDTO = (DeviceGroupAggregatedDTO) key;
                    List<AggregatedStatisticsReadRateDTO> statistics = new ArrayList<>();
                    if (value != null) {
                        generateAggregateStatisticReadRate(statistics, timeFormatEnum, value, request);
                    }
                    groupAggregatedDTO.setStatistics(statistics);
                } else if (key instanceof DeviceGroupAggregatedExclusiveDTO) {
                    DeviceGroupAggregatedExclusiveDTO groupAggregatedDTO
                            = (DeviceGroupAggregatedExclusiveDTO) key;
                    List<AggregatedStatisticsExclusiveReadRateDTO> statisticExclusiveReadRateDTOs
                            = new ArrayList<>();
                    if (value != null) {
                        generateAggregateExclusiveStatisticReadRate(statisticExclusiveReadRateDTOs, timeFormatEnum,
                                value, request);
                    }
                    groupAggregatedDTO.setStatistics(statisticExclusiveReadRateDTOs);
                }
                // Overwrites the per-group valid count set in getAgreegateGroupByResult with the
                // system-wide count, so every group reports the same total.
                key.setValidObjectCount(response.getValidObjectCount());
                response.addDeviceGroupStatistic(key);
            });
        }
    }

    /**
     * Unlike the time-series path, each row becomes its own entry in one flat list. The statistic
     * buckets only make rows of the same statistic adjacent, ordered by first appearance. Each
     * entry is computed by generateReadRate and then copied by the model mapper into the
     * aggregated type.
     */
    private void generateAggregateStatisticReadRate(List<AggregatedStatisticsReadRateDTO>
                                                            statisticExclusiveReadRateDTOs,
                                                    TimeFormatEnum timeFormatEnum,
                                                    List<IDeviceGroupReadRate> dbResult,
                                                    RequestData request) {
        final Map<StatisticKey, List<IDeviceGroupReadRate>> statisticMap = new LinkedHashMap<>();
        dbResult.forEach(readRate -> {
            final StatisticKey statsDto = getStatisticByResult(readRate);
            if (!statisticMap.containsKey(statsDto)) {
                final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                deviceReadRates.add(readRate);
                statisticMap.put(statsDto, deviceReadRates);
            } else {
                statisticMap.get(statsDto).add(readRate);
            }
        });
        if (!statisticMap.isEmpty()) {
            statisticMap.forEach((key, value) -> {
                if (value != null) {
                    value.forEach(val -> {
                        ReadCountDTO data = generateReadRate(val, timeFormatEnum);
                        AggregatedStatisticsReadRateDTO readRate =
                                modelMapper.map(data, AggregatedStatisticsReadRateDTO.class);
                        readRate.setStatistic(getStatisticByResult(val));
                        // Aggregated entries report the request window rather than the row's own
                        // start and end.
                        readRate.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
                        readRate.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
                        // The expected read rate comes from the bucket key, which was built from
                        // the bucket's first row, so every row of the bucket gets the same
                        // threshold.
                        readRate.setExpectedReadRate(key.getThreshold());
                        readRate.setStatistic(key);
                        statisticExclusiveReadRateDTOs.add(readRate);
                    });
                }
            });
        }
    }

    /**
     * Exclusive twin of generateAggregateStatisticReadRate: one mapped entry per row with
     * request-window times and the bucket key as statistic, and no expected read rate.
     */
    private void generateAggregateExclusiveStatisticReadRate(
                                                            List<AggregatedStatisticsExclusiveReadRateDTO>
                                                                    statisticExclusiveReadRateDTOs,
                                                            TimeFormatEnum timeFormatEnum,
                                                            List<IDeviceGroupReadRate> dbResult,
                                                            RequestData request) {
        final Map<StatisticKey, List<IDeviceGroupReadRate>> statisticMap = new LinkedHashMap<>();
        dbResult.forEach(readRate -> {
            final StatisticKey statsDto = getStatisticByResult(readRate);
            if (!statisticMap.containsKey(statsDto)) {
                final List<IDeviceGroupReadRate> deviceReadRates = new ArrayList<>();
                deviceReadRates.add(readRate);
                statisticMap.put(statsDto, deviceReadRates);
            } else {
                statisticMap.get(statsDto).add(readRate);
            }
        });
        if (!statisticMap.isEmpty()) {
            statisticMap.forEach((key, value) -> {
                if (value != null) {
                    value.forEach(val -> {
                        ExclusiveReadRateDTO data = generateExclusiveReadRate(val, timeFormatEnum);
                        AggregatedStatisticsExclusiveReadRateDTO statReadRate =
                         modelMapper.map(data, AggregatedStatisticsExclusiveReadRateDTO.class);

                        statReadRate.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
                        statReadRate.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
                        statReadRate.setStatistic(key);
                        statisticExclusiveReadRateDTOs.add(statReadRate);
                    });
                }
            });
        }
    }

    /**
     * Builds the aggregated group DTO for one row, with its own valid count, which
     * processDeviceAggregatedReadRate later overwrites.
     */
    private DeviceGroupAggregatedStatisticsDTO getAgreegateGroupByResult(IDeviceGroupReadRate dbResult,
                                                                         boolean isExclusive) {
        DeviceGroupAggregatedStatisticsDTO deviceGroupDto = isExclusive ? new DeviceGroupAggregatedExclusiveDTO() :
                                                            new DeviceGroupAggregatedDTO();
        deviceGroupDto.setDeviceGroupId(dbResult.getDeviceGroupId());
        deviceGroupDto.setValidObjectCount(dbResult.getValidObjectCount());

        if (dbResult.getProperties() != null) {
            deviceGroupDto.setDeviceGroupName((String) dbResult.getProperties().get("device_group_name"));
            deviceGroupDto.setDeviceGroupConfiguration(deviceGroupConfigurationMappingService
                    .getDeviceGroupConfigurationById(Short.parseShort(dbResult.getDeviceGroupConfiguration())));
            // The no-read threshold is set only when the key exists, and it must parse as an int
            // or the request fails with NumberFormatException.
            if (dbResult.getProperties().keySet().contains("device_group_noread_threshold")) {
                deviceGroupDto.setNoReadThreshold(Integer.parseInt(
                        (String) dbResult.getProperties().get("device_group_noread_threshold")));
            }
            // As in the time-series path, an empty or missing devices property falls back to the
            // cache lookup by group id.
            if (!StringUtils.isEmpty((CharSequence) dbResult.getProperties().get("devices"))) {
                deviceGroupDto.setDeviceNames((String) dbResult.getProperties().get("devices"));
            } else {
                deviceGroupDto.setDeviceNames(cacheService.getAssignedDevicesForGroup(dbResult.getDeviceGroupId()));
            }
        }
        return deviceGroupDto;
    }

    /**
     * Used when no valid-object row exists: zero count and an empty but non-null group list, so
     * callers can iterate without null checks. The number of days stays unset.
     */
    private SystemDeviceGroupAggregatedStatisticsDTO defaultResponse(ISystemConfig systemConfig) {
        SystemDeviceGroupAggregatedStatisticsDTO response = new SystemDeviceGroupAggregatedStatisticsDTO();
        response.setSystemId(systemConfig.getSystemId());
        response.setSystemName(systemConfig.getSystemName());
        response.setValidObjectCount(0L);
        response.setDeviceGroupStatistics(new ArrayList<>());

        return response;
    }

    abstract IDeviceGroupReadRate getAggregatedReadRate(String facilityId, String systemId, String deviceGroupId,
                                                        String statisticId,  String conditionId, String conditionName,
                                                        String conditionLevel, String deviceGroupConfiguration,
                                                        Instant startTime, Instant endTime);

    /**
     * Row source for generateAggregatedResponse. The system-wide entry point calls it with a null
     * deviceGroupId.
     */
    abstract List<IDeviceGroupReadRate> getAggregatedReadRate(String facilityId, String systemId,
                                                              String deviceGroupId, Instant startTime, Instant endTime);

    /**
     * Supplies the valid-object row read by generateAggregateResponse.
     */
    abstract ISystemReadRate getAggregatedReadRate(String facilityId, String systemId, String deviceGroupId,
                                                   String statisticId,  String conditionId, String conditionName,
                                                   Instant startTime, Instant endTime);

    /**
     * Both ends must be non-null, and a window with start equal to end is accepted.
     */
    final boolean isValidWithStartDateBeforeEndDate(Instant startTime, Instant endTime) {
        return startTime != null && endTime != null && !startTime.isAfter(endTime);
    }

    /**
     * Delegates to the mapping service so subclasses can turn a configuration value into its id.
     */
    protected String getDeviceGroupConfigurationId(String deviceGroupConfiguration) {
        return deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(deviceGroupConfiguration);
    }

    /**
     * Immutable holder for the request window and ids, passed down the pipeline. It is an inner
     * class, so the outer methods read its private fields directly.
     */
    class RequestData {
        private final String facilityId;
        private final String systemId;
        private final Instant start;
        private final Instant end;
        public RequestData(String facilityId, String systemId, Instant start, Instant end) {
            this.facilityId = facilityId;
            this.systemId = systemId;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Joined with the two instants, the message reads "End date <end> is before start date
     * <start>". It is also used when either instant is null.
     */
    private static final String END_DATE = "End date ";
    private static final String BEFORE_START = " is before start date ";
}
