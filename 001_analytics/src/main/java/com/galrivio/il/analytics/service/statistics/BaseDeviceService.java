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
import com.galrivio.il.analytics.dao.IDeviceReadRateDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.BaseDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelDeviceReadRate;
import com.galrivio.il.analytics.statistics.convertor.IConvertorUtility;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.model.global.AggregatedStatisticsExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedExclusiveDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.DeviceExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceStatisticReadRateDTO;
import com.galrivio.il.commons.model.global.ExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.StatisticExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.StatisticReadRateDTO;
import com.galrivio.il.commons.model.global.SystemDeviceAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base service for device level read rate reports
 */
public abstract class BaseDeviceService extends BaseReadRateService implements IDeviceService {
  /**
   * Convertor utility of statistics
   */
  @Autowired
  private IConvertorUtility utility;
  /**
   * Cache service
   */

  @Autowired
  private ICacheService cacheService;
  /**
   * model mapper instance
   */
  private ModelMapper modelMapper;
  /**
   * Device read rate DAO object
   */
  private IDeviceReadRateDao readRateDao;
  /**
   * System read rate DAO object
   */
  private ISystemReadRateDao systemReadRateDao;

  private static final String END_DATE = "End date ";
  private static final String BEFORE_START = " is before start date ";

  /**
   * @param readRateDao the readRateDao to set
   */
  @Autowired
  public void setReadRateDao(IDeviceReadRateDao readRateDao) {
    this.readRateDao = readRateDao;
  }

  /**
   * @return the readRateDao
   */
  public IDeviceReadRateDao getReadRateDao() {
    return readRateDao;
  }

  /**
   * @param systemReadRateDao the systemReadRateDao to set
   */
  @Autowired
  public void setSystemReadRateDao(ISystemReadRateDao systemReadRateDao) {
    this.systemReadRateDao = systemReadRateDao;
  }

  /**
   * @return systemReadRateDao
   */
  public ISystemReadRateDao getSystemReadRateDao() {
    return systemReadRateDao;
  }

  /**
   * @param modelMapper the modelMapper to set
   */
  @Autowired
  public void setModelMapper(ModelMapper modelMapper) {
    this.modelMapper = modelMapper;
  }

  /**
   * Gets the System level reads
   *
   * @param facilityId  the facility id
   * @param systemId    the system id
   * @param startTime   the start time
   * @param endTime     the end time
   * @param isExclusive is exclusive read rate
   * @return the statistic read rates
   */
  @Override
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  public List<DeviceStatisticReadRateDTO> getReadRateData(String facilityId, String systemId, Instant startTime,
      Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
    // A null deviceId asks for every device of the system.
    return getDeviceReadRateData(facilityId, systemId, null, startTime, endTime, timeFormatEnum, isExclusive);
  }

  /**
   * Gets the Device level reads
   *
   * @param facilityId  the facility id
   * @param systemId    the system id
   * @param deviceId    the device id
   * @param startTime   the start time
   * @param endTime     the end time
   * @param isExclusive is exclusive read rate
   * @return the statistic read rates
   */
  @Override
  public DeviceStatisticReadRateDTO getReadRateData(String facilityId, String systemId, String deviceId,
      Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
    List<DeviceStatisticReadRateDTO> results = getDeviceReadRateData(facilityId, systemId, deviceId, startTime, endTime,
        timeFormatEnum, isExclusive);
    if (!results.isEmpty()) {
      return results.get(0);
    } else {
      // The list is empty only when no rows exist and deviceId is null. With a deviceId and no
      // rows, processDevices throws instead.
      return null;
    }
  }

  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  final List<DeviceStatisticReadRateDTO> getDeviceReadRateData(String facilityId, String systemId, String deviceId,
      Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExlusive) throws BaseException {
    if (!isValidWithStartDateBeforeEndDate(startTime, endTime)) {
      // The resulting message reads "End date <end> is before start date <start>". The same text
      // is also used when one of the two times is null.
      throw new ParameterValidationException(END_DATE + endTime + BEFORE_START + startTime);
    }
    // Bundles the query scope so every device DTO gets the same formatted start and end.
    RequestData request = new RequestData(facilityId, systemId, startTime, endTime);
    List<DeviceStatisticReadRateDTO> results = new ArrayList<>();
    // Results are filled in place. When there are no rows and no deviceId, the list stays empty.
    processDevices(deviceId, request, results, timeFormatEnum, isExlusive);
    return results;
  }

  /**
   * Generate Device read rate data
   *
   * @param deviceId       device Id
   * @param request        request data for API request
   * @param results        device read rate catalogue
   * @param isExlusive     whether exclusive exception record or not
   * @param timeFormatEnum the timeFormatEnum
   */
  final void processDevices(String deviceId, RequestData request, List<DeviceStatisticReadRateDTO> results,
      TimeFormatEnum timeFormatEnum, boolean isExlusive) throws ResourceNotFoundException {
    List<IDeviceReadRate> dbResult = getReadRate(request.facilityId, request.systemId, deviceId, request.start,
        request.end);

    if (dbResult != null && !dbResult.isEmpty()) {
      // Rows are grouped by the DTO built from each row, so grouping depends on that DTO's equals
      // and hashCode. The LinkedHashMap keeps devices in the order their first row arrived. That
      // order becomes the order of the results list.
      Map<DeviceStatisticReadRateDTO, List<IDeviceReadRate>> deviceMap = new LinkedHashMap<>();
      dbResult.forEach(result -> {
        DeviceStatisticReadRateDTO deviceDto = getDeviceByResult(result, request, timeFormatEnum, isExlusive);
        // Every DTO carries the same request start and end, so these never split one device into
        // two keys.
        if (!deviceMap.containsKey(deviceDto)) {
          List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
          deviceReadRates.add(result);
          deviceMap.put(deviceDto, deviceReadRates);
        } else {
          deviceMap.get(deviceDto).add(result);
        }
      });
      processDeviceReadRate(results, timeFormatEnum, deviceMap);
    } else {
      // No rows for a specific device is an error. No rows for a whole system just leaves the
      // results list empty.
      if (deviceId != null) {
        throw new ResourceNotFoundException("Data not found. DeviceId: " + deviceId);
      }
    }
  }

  /**
   * Get Device read rate data
   *
   * @param results        device read rate catalogue
   * @param timeFormatEnum the timeFormatEnum
   * @param deviceMap      the map of device info with device read rate data
   */
  private void processDeviceReadRate(List<DeviceStatisticReadRateDTO> results, TimeFormatEnum timeFormatEnum,
      Map<DeviceStatisticReadRateDTO, List<IDeviceReadRate>> deviceMap) {
    if (!deviceMap.isEmpty()) {
      deviceMap.forEach((key, value) -> {
        // The key's runtime type, fixed in getDeviceByResult, selects which statistics list is
        // built.
        if (key instanceof DeviceReadRateDTO) {
          DeviceReadRateDTO readRate = (DeviceReadRateDTO) key;
          List<StatisticReadRateDTO> statisticReadRateDTOs = new ArrayList<>();
          // A null row list still yields an empty statistics list rather than a null one.
          if (value != null) {
            genereateStatisticReadRate(statisticReadRateDTOs, timeFormatEnum, value);
          }
          readRate.setStatistics(statisticReadRateDTOs);
        } else if (key instanceof DeviceExclusiveReadRateDTO) {
          DeviceExclusiveReadRateDTO readRate = (DeviceExclusiveReadRateDTO) key;
          List<StatisticExclusiveReadRateDTO> statisticExclusiveReadRateDTOs = new ArrayList<>();
          if (value != null) {
            genereateExclusiveStatisticReadRate(statisticExclusiveReadRateDTOs, timeFormatEnum, value);
          }
          readRate.setStatistics(statisticExclusiveReadRateDTOs);
        }
        // Keys are added in map order, so the results follow the first-seen order of devices.
        results.add(key);
      });
    }
  }

  /**
   * Creates aggregated exclusive Statistics Read Rate Data Transfer Objects
   *
   * @param statisticExclusiveReadRateDTOs exclusive Statistics Read rate
   * @param timeFormatEnum                 the timeFormatEnum
   * @param dbResult                       device read rate entities
   * @param request                        request timing info
   */
  private void genereateAggregateExclusiveStatisticReadRate(
      List<AggregatedStatisticsExclusiveReadRateDTO> statisticExclusiveReadRateDTOs, TimeFormatEnum timeFormatEnum,
      List<IDeviceReadRate> dbResult, RequestData request) {
    // Rows are grouped per statistic and condition through StatisticKey equality, keeping the
    // order of first appearance.
    Map<StatisticKey, List<IDeviceReadRate>> statisticMap = new LinkedHashMap<>();
    dbResult.forEach(readRate -> {
      StatisticKey statsDto = getStatisticByResult(readRate);
      if (!statisticMap.containsKey(statsDto)) {
        List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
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
            ExclusiveReadRateDTO data = genereateExclusiveReadRate(val, timeFormatEnum);
            AggregatedStatisticsExclusiveReadRateDTO readRate = modelMapper.map(data,
                AggregatedStatisticsExclusiveReadRateDTO.class);
            readRate.setStatistic(getStatisticByResult(val));
            // Aggregated entries carry the request window as their times, not the capture times of
            // the individual row.
            readRate.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
            readRate.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
            // The grouping key replaces the statistic set from the row just above, so the key is
            // what ends up in the entry.
            readRate.setStatistic(key);
            statisticExclusiveReadRateDTOs.add(readRate);
          });
        }
      });
    }
  }

  /**
   * Creates aggregated Statistics Read Rate Data Transfer Objects
   *
   * @param statisticExclusiveReadRateDTOs aggregated Statistics Read rate
   * @param timeFormatEnum                 the timeFormatEnum
   * @param dbResult                       device read rate entities
   * @param request                        request timing info
   */
  private void genereateAggregateStatisticReadRate(List<AggregatedStatisticsReadRateDTO> statisticExclusiveReadRateDTOs,
      TimeFormatEnum timeFormatEnum, List<IDeviceReadRate> dbResult, RequestData request) {
    Map<StatisticKey, List<IDeviceReadRate>> statisticMap = new LinkedHashMap<>();
    dbResult.forEach(readRate -> {
      StatisticKey statsDto = getStatisticByResult(readRate);
      if (!statisticMap.containsKey(statsDto)) {
        List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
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
            ReadCountDTO data = genereateReadRate(val, timeFormatEnum);
            AggregatedStatisticsReadRateDTO readRate = modelMapper.map(data, AggregatedStatisticsReadRateDTO.class);
            readRate.setStatistic(getStatisticByResult(val));
            readRate.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
            readRate.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
            // The expected rate comes from the statistic threshold and is null when the row had no
            // threshold property.
            readRate.setExpectedReadRate(key.getThreshold());
            readRate.setStatistic(key);
            statisticExclusiveReadRateDTOs.add(readRate);
          });
        }
      });
    }
  }

  /**
   * Creates statistic Read Rate Data Transfer Object format
   *
   * @param statisticReadRateDTOs the list receiving the statistic read rates
   * @param timeFormatEnum        the timeFormatEnum
   * @param dbResult              read rate
   */
  private void genereateStatisticReadRate(List<StatisticReadRateDTO> statisticReadRateDTOs,
      TimeFormatEnum timeFormatEnum, List<IDeviceReadRate> dbResult) {
    Map<StatisticKey, List<IDeviceReadRate>> statisticMap = new LinkedHashMap<>();
    dbResult.forEach(readRate -> {
      StatisticKey statsDto = getStatisticByResult(readRate);
      if (!statisticMap.containsKey(statsDto)) {
        List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
        deviceReadRates.add(readRate);
        statisticMap.put(statsDto, deviceReadRates);
      } else {
        statisticMap.get(statsDto).add(readRate);
      }
    });
    if (!statisticMap.isEmpty()) {
      statisticMap.forEach((key, value) -> {
        // Each statistic gets its own data list, one entry per row in first-seen order.
        List<ReadCountDTO> dataList = new ArrayList<>();
        StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
        if (value != null) {
          value.forEach(val -> {
            ReadCountDTO data = genereateReadRate(val, timeFormatEnum);
            // Each data point repeats its statistic's threshold as the expected read rate.
            data.setExpectedReadRate(key.getThreshold());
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
   * Creates Statistics Read Rate Data Transfer Object format
   *
   * @param statisticExclusiveReadRateDTOs the list receiving the exclusive statistic read rates
   * @param timeFormatEnum                 the timeFormatEnum
   * @param dbResult                       read rate
   */
  private void genereateExclusiveStatisticReadRate(List<StatisticExclusiveReadRateDTO> statisticExclusiveReadRateDTOs,
      TimeFormatEnum timeFormatEnum, List<IDeviceReadRate> dbResult) {
    Map<StatisticKey, List<IDeviceReadRate>> statisticMap = new LinkedHashMap<>();
    dbResult.forEach(readRate -> {
      StatisticKey statsDto = getStatisticByResult(readRate);
      if (!statisticMap.containsKey(statsDto)) {
        List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
        deviceReadRates.add(readRate);
        statisticMap.put(statsDto, deviceReadRates);
      } else {
        statisticMap.get(statsDto).add(readRate);
      }
    });

    if (!statisticMap.isEmpty()) {
      statisticMap.forEach((key, value) -> {
        // Each statistic gets its own exclusive data list, one entry per row in first-seen order.
        List<ExclusiveReadRateDTO> dataList = new ArrayList<>();
        StatisticExclusiveReadRateDTO statReadRate = new StatisticExclusiveReadRateDTO();
        if (value != null) {
          value.forEach(val -> {
            ExclusiveReadRateDTO data = genereateExclusiveReadRate(val, timeFormatEnum);
            dataList.add(data);
          });
        }
        statReadRate.setStatistic(key);
        statReadRate.setData(dataList);
        statisticExclusiveReadRateDTOs.add(statReadRate);
      });
    }
  }

  /**
   * Gets the Data Transfer Obj based on Entity info - for statistic info.
   *
   * @param dbResult the result
   * @return the statistic key
   */
  private StatisticKey getStatisticByResult(IDeviceReadRate dbResult) {
    StatisticKey statistic = new StatisticKey();
    ConditionDTO conditionDTO = new ConditionDTO();
    // Only these two entity types expose the statistic and condition ids through getPrimaryKey.
    // Any other IDeviceReadRate implementation fails with a ClassCastException at the else-branch
    // cast.
    if (dbResult instanceof ShiftLevelDeviceReadRate) {
      ShiftLevelDeviceReadRate readRate = (ShiftLevelDeviceReadRate) dbResult;
      statistic.setStatisticId(readRate.getPrimaryKey().getStatisticId().toString());
      conditionDTO.setConditionId(readRate.getPrimaryKey().getConditionId().toString());
    } else {
      BaseDeviceReadRate readRate = (BaseDeviceReadRate) dbResult;
      statistic.setStatisticId(readRate.getPrimaryKey().getStatisticId().toString());
      conditionDTO.setConditionId(readRate.getPrimaryKey().getConditionId().toString());
    }
    conditionDTO.setName(dbResult.getConditionName());
    conditionDTO.setLevel(dbResult.getConditionLevel());
    statistic.setCondition(conditionDTO);
    // Property keys are matched exactly. The name key contains a space, while the threshold key
    // contains an underscore.
    statistic.setName(dbResult.getProperties() != null ? dbResult.getProperties().get("statistic name") : null);
    // A missing threshold key leaves the threshold null. A present but non-numeric value throws
    // NumberFormatException from Float.valueOf.
    if (dbResult.getProperties() != null && dbResult.getProperties().keySet().contains("statistic_threshold")) {
      statistic.setThreshold(Float.valueOf(dbResult.getProperties().get("statistic_threshold")));
    }
    return statistic;
  }

  /**
   * Gets the Data Transfer Obj based on Entity info - for device info.
   *
   * @param dbResult       the result
   * @param request        request timing info
   * @param timeFormatEnum the timeFormatEnum
   * @param isExlusive     exclusive exception data
   * @return the device read rate
   */
  private <T extends DeviceStatisticReadRateDTO> DeviceStatisticReadRateDTO getDeviceByResult(IDeviceReadRate dbResult,
      RequestData request, TimeFormatEnum timeFormatEnum, boolean isExlusive) {
    // isExlusive decides the runtime subclass. processDeviceReadRate and
    // processDeviceAggregatedReadRate branch on that subclass to choose which statistics type to
    // build.
    T dto = (T) (isExlusive ? new DeviceExclusiveReadRateDTO() : new DeviceReadRateDTO());
    if (dbResult instanceof ShiftLevelDeviceReadRate) {
      ShiftLevelDeviceReadRate res = (ShiftLevelDeviceReadRate) dbResult;
      dto.setDeviceId(res.getPrimaryKey().getDeviceId());
    } else {
      BaseDeviceReadRate res = (BaseDeviceReadRate) dbResult;
      dto.setDeviceId(res.getPrimaryKey().getDeviceId());
    }
    dto.setDeviceName(dbResult.getProperties() != null ? dbResult.getProperties().get("device name") : null);
    dto.setDeviceNumber(dbResult.getDeviceNumber().toString());
    dto.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
    dto.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
    return dto;
  }

  /**
   * Gets the Data Transfer Obj based on Entity info - for device info.
   *
   * @param dbResult    the result
   * @param isExclusive exclusive exception data
   * @return the aggregated device statistics
   */
  private <T extends DeviceAggregatedStatisticsDTO> DeviceAggregatedStatisticsDTO getAgreegateDeviceByResult(
      IDeviceReadRate dbResult, boolean isExclusive) {
    // The runtime subclass chosen here selects the exclusive or non-exclusive branch in
    // processDeviceAggregatedReadRate.
    T dto = (T) (isExclusive ? new DeviceAggregatedExclusiveDTO() : new DeviceAggregatedDTO());
    if (dbResult instanceof ShiftLevelDeviceReadRate) {
      ShiftLevelDeviceReadRate res = (ShiftLevelDeviceReadRate) dbResult;
      dto.setDeviceId(res.getPrimaryKey().getDeviceId());
    } else {
      BaseDeviceReadRate res = (BaseDeviceReadRate) dbResult;
      dto.setDeviceId(res.getPrimaryKey().getDeviceId());
    }
    dto.setDeviceName(dbResult.getProperties() != null ? dbResult.getProperties().get("device name") : null);
    dto.setDeviceNumber(dbResult.getDeviceNumber().toString());
    // The no-read threshold is set only when the key is present. A non-integer value throws
    // NumberFormatException.
    if (dbResult.getProperties() != null && dbResult.getProperties().keySet().contains("device_noread_threshold")) {
      dto.setNoReadThreshold(Integer.parseInt(dbResult.getProperties().get("device_noread_threshold")));
    }
    return dto;
  }

  /**
   * Gets the devicereadrates for given inputs
   *
   * @param facilityName the facility name
   * @param systemName   the system name
   * @param deviceId     the device Id
   * @param startTime    the start time of an shift
   * @param endTime      the end time of a shift
   * @return the Device Read rate
   */
  abstract List<IDeviceReadRate> getReadRate(String facilityName, String systemName, String deviceId,
      Integer shiftNumber, String statisticName, String conditionId, String statisticId, String conditionLevel,
      Instant startTime, Instant endTime);

  /**
   * Gets the devicereadrates for given inputs
   *
   * @param facilityId the facility id
   * @param systemId   the system id
   * @param deviceId   the device Id
   * @param startTime  the start time of an shift
   * @param endTime    the end time of a shift
   * @return the Device Read rate
   */
  abstract List<IDeviceReadRate> getReadRate(String facilityId, String systemId, String deviceId, Instant startTime,
      Instant endTime);

  /**
   * Creates read rate data transfer object
   *
   * @param readRate       device read rate
   * @param timeFormatEnum the enum to define the time format
   * @return reate data transfer object
   */
  private ReadCountDTO genereateReadRate(IDeviceReadRate readRate, TimeFormatEnum timeFormatEnum) {
    LocalDateTime dataStartTime = getReadRateStart(readRate);
    LocalDateTime dataEndTime = getReadRateEnd(readRate);
    ReadCountDTO data = new ReadCountDTO();
    data.setConditionCount(readRate.getReadCount());
    data.setValidObjectCount(readRate.getValidObjectCount());
    data.setMovingAverageReadRate(
        readRate.getMovingAverageReadRate() != null ? readRate.getMovingAverageReadRate().floatValue() * 100 : 0);
    data.setConditionName(readRate.getConditionName());
    data.setStartTime(utility.createDateDTO(dataStartTime, true, false, timeFormatEnum));
    data.setEndTime(utility.createDateDTO(dataEndTime, true, false, timeFormatEnum));
    calculateReadRate(data);
    return data;
  }

  /**
   * Creates exclusive read rate data transfer object
   *
   * @param readRate       device read rate
   * @param timeFormatEnum the enum to define the time format
   * @return reate data transfer object
   */
  private ExclusiveReadRateDTO genereateExclusiveReadRate(IDeviceReadRate readRate, TimeFormatEnum timeFormatEnum) {
    LocalDateTime dataStartTime = getReadRateStart(readRate);
    LocalDateTime dataEndTime = getReadRateEnd(readRate);
    ExclusiveReadRateDTO data = new ExclusiveReadRateDTO();
    data.setValidObjectCount(readRate.getValidObjectCount());
    data.setExclusiveConditionCount(readRate.getExclusiveReadCount());
    data.setConditionName(readRate.getConditionName());
    data.setStartTime(utility.createDateDTO(dataStartTime, true, false, timeFormatEnum));
    data.setEndTime(utility.createDateDTO(dataEndTime, true, false, timeFormatEnum));
    calculateReadRate(data);
    return data;
  }

  /**
   * Gets the read rate start
   *
   * @param readRate the device read rate
   * @return the read rate start
   */
  abstract LocalDateTime getReadRateStart(IDeviceReadRate readRate);

  /**
   * Gets the read rate end
   *
   * @param deviceGroupReadRate the device read rate
   * @return the read rate end
   */
  LocalDateTime getReadRateEnd(IDeviceReadRate deviceGroupReadRate) {
    // The end of a data point is the row's capture time. The start is defined by each subclass
    // through getReadRateStart.
    return APDateTimeConvertor.convertToLocalDateTime(deviceGroupReadRate.getCaptureTime());
  }

  /**
   * Calculate & update read rate in read rate data transfer object
   *
   * @param data read count data transfer object
   */
  private void calculateReadRate(ReadCountDTO data) {
    if (data.getValidObjectCount() != null && data.getValidObjectCount() > 0) {
      if (data.getConditionCount() != null) {
        // Read rate is a percentage of valid objects. For example, 45 condition reads over 50
        // valid objects gives 4500 / 50 = 90.0. The multiplication by 100 happens before the cast
        // to float, so it is done in the count's own type. If there are no valid objects (null or
        // zero), the rate is 0. If the valid count is positive but the condition count is null,
        // the read rate is left unset.
        data.setReadRate(((float) (data.getConditionCount() * 100)) / data.getValidObjectCount());
      }
    } else {
      data.setReadRate(0);
    }
  }

  /**
   * Calculate & update exclusive read rate in exclusive read rate data transfer
   * object
   *
   * @param data exclusive read rate data transfer object
   */
  private void calculateReadRate(ExclusiveReadRateDTO data) {
    if (data.getValidObjectCount() != null && data.getValidObjectCount() > 0) {
      if (data.getExclusiveConditionCount() != null) {
        // Same percentage rule as the non-exclusive rate, using the exclusive condition count. For
        // example, 5 exclusive reads over 200 valid objects gives 500 / 200 = 2.5. No valid
        // objects gives 0, and a null exclusive count leaves the rate unset.
        data.setExclusiveReadRate(
            ((float) (data.getExclusiveConditionCount() * 100)) / data.getValidObjectCount());
      }
    } else {
      data.setExclusiveReadRate(0);
    }
  }

  /**
   * Gets the aggregated System level reads
   * 
   * @param facilityId     the facility id
   * @param systemId       the system id
   * @param startTime      the start time
   * @param endTime        the end time
   * @param timeFormatEnum the timeFormatEnum
   * @param isExclusive    is exclusive read rate
   * @return aggregated statistic read rates
   * @throws BaseException - Base Exception
   */
  @Override
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  public SystemDeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId,
      Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
    // A null deviceId aggregates every device of the system.
    return generateAggregateResponse(facilityId, systemId, null, startTime, endTime, timeFormatEnum, isExclusive);
  }

  /**
   * Gets the aggregated Device level reads
   * 
   * @param facilityId     the facility id
   * @param systemId       the system id
   * @param startTime      the start time
   * @param deviceId       the device id
   * @param endTime        the end time
   * @param timeFormatEnum the timeFormatEnum
   * @param isExclusive    is exclusive read rate
   * @return aggregated statistic read rates
   * @throws BaseException - Base Exception
   */
  @Override
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  public DeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, String deviceId,
      Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
    SystemDeviceAggregatedStatisticsDTO result = generateAggregateResponse(facilityId, systemId, deviceId, startTime,
        endTime, timeFormatEnum, isExclusive);
    // Only the first device is returned. For a device-level query the rows belong to that device.
    if (result.getDeviceStatistics() != null && !result.getDeviceStatistics().isEmpty()) {
      return result.getDeviceStatistics().get(0);
    }
    // Reached when there is no valid-object total, or when no device row exists and deviceId is
    // null. The subclass returned follows isExclusive, so callers can rely on the runtime type.
    return isExclusive ? new DeviceAggregatedExclusiveDTO() : new DeviceAggregatedDTO();

  }

  /**
   * Gets the Aggregated Device/System level reads
   * 
   * @param facilityId     the facility id
   * @param systemId       the system id
   * @param deviceId       the device id
   * @param startTime      the start time
   * @param endTime        the end time
   * @param timeFormatEnum the timeFormatEnum
   * @param isExclusive    is exclusive read rate
   * @return the statistic read rates
   * @throws BaseException - Base Exception
   */
  final SystemDeviceAggregatedStatisticsDTO generateAggregateResponse(String facilityId, String systemId,
      String deviceId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive)
      throws BaseException {
    if (!isValidWithStartDateBeforeEndDate(startTime, endTime)) {
      // Validation runs before any cache or DAO access, so an invalid range never touches the
      // backend.
      throw new ParameterValidationException(END_DATE + endTime + BEFORE_START + startTime);
    }
    ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
    // The system config supplies the id and name for both the normal and the default response.
    ISystemConfig systemConfig = (ISystemConfig) cacheService.getAAPConfiguration(cacheKey);
    // The system-wide valid-object total for the window is fetched first. Every device entry later
    // reports this same total.
    ISystemReadRate validObjectReadRate = getAggregatedReadRate(facilityId, systemId, "SICKAP_ValidObject", "-1",
        EvaluationConditionLevel.OLC.name(), "-1", startTime, endTime);
    // Without a valid-object total no device rows are queried at all. So a device-level call gets
    // an empty DTO here instead of a ResourceNotFoundException.
    if (validObjectReadRate == null || validObjectReadRate.getValidObjectCount() == null) {
      return defaultResponse(systemConfig);
    }
    // The request window is bundled once and reused for every aggregated entry's start and end
    // times.
    RequestData request = new RequestData(facilityId, systemId, startTime, endTime);
    SystemDeviceAggregatedStatisticsDTO response = new SystemDeviceAggregatedStatisticsDTO();
    response.setSystemId(systemConfig.getSystemId());
    response.setSystemName(systemConfig.getSystemName());
    response.setValidObjectCount(validObjectReadRate.getValidObjectCount());
    response.setNoOfDays(
        validObjectReadRate.getProperties() != null ? validObjectReadRate.getProperties().get("no_of_days") : "0");
    generateAggregatedResponse(deviceId, request, response, timeFormatEnum, isExclusive);
    return response;
  }

  /**
   * Generate Aggregated Device read rate data
   * 
   * @param deviceId       device Id
   * @param request        request data for API request
   * @param response       aggregated stats Device read rate catalogue
   * @param isExclusive    whether exclusive exception record or not
   * @param timeFormatEnum the timeFormatEnum
   * @throws ResourceNotFoundException if resource is not found
   */
  private void generateAggregatedResponse(String deviceId, RequestData request,
      SystemDeviceAggregatedStatisticsDTO response, TimeFormatEnum timeFormatEnum, boolean isExclusive)
      throws ResourceNotFoundException {
    List<IDeviceReadRate> dbResult = getAggregatedReadRate(request.facilityId, request.systemId, deviceId, request.start,
        request.end);

    if (dbResult != null && !dbResult.isEmpty()) {
      Map<DeviceAggregatedStatisticsDTO, List<IDeviceReadRate>> deviceMap = new LinkedHashMap<>();
      dbResult.forEach(res -> {
        DeviceAggregatedStatisticsDTO deviceDto = getAgreegateDeviceByResult(res, isExclusive);
        if (!deviceMap.containsKey(deviceDto)) {
          List<IDeviceReadRate> deviceReadRates = new ArrayList<>();
          deviceReadRates.add(res);
          deviceMap.put(deviceDto, deviceReadRates);
        } else {
          deviceMap.get(deviceDto).add(res);
        }
      });
      processDeviceAggregatedReadRate(request, response, timeFormatEnum, deviceMap);
    } else {
      if (deviceId != null) {
        throw new ResourceNotFoundException("Data not found. DeviceId: " + deviceId);
      }
    }
  }

  /**
   * Get Aggregated Device read rate data
   * 
   * @param request        request timing info
   * @param response       aggregated stats Device read rate catalogue
   * @param timeFormatEnum the timeFormatEnum
   * @param deviceMap      the map of device info with device read rate data
   */
  private void processDeviceAggregatedReadRate(RequestData request, SystemDeviceAggregatedStatisticsDTO response,
      TimeFormatEnum timeFormatEnum, Map<DeviceAggregatedStatisticsDTO, List<IDeviceReadRate>> deviceMap) {
    if (!deviceMap.isEmpty()) {
      deviceMap.forEach((key, value) -> {
        // The exclusive subclass is checked first. Any key of neither type is still added to the
        // response, without statistics.
        if (key instanceof DeviceAggregatedExclusiveDTO) {
          DeviceAggregatedExclusiveDTO aggregatedReadRate = (DeviceAggregatedExclusiveDTO) key;
          List<AggregatedStatisticsExclusiveReadRateDTO> statisticExclusiveReadRateDTOs = new ArrayList<>();
          if (value != null) {
            genereateAggregateExclusiveStatisticReadRate(statisticExclusiveReadRateDTOs, timeFormatEnum, value,
                request);
          }
          aggregatedReadRate.setStatistics(statisticExclusiveReadRateDTOs);
        } else if (key instanceof DeviceAggregatedDTO) {
          DeviceAggregatedDTO aggregatedReadRate = (DeviceAggregatedDTO) key;
          List<AggregatedStatisticsReadRateDTO> statisticReadRateDTOs = new ArrayList<>();
          if (value != null) {
            genereateAggregateStatisticReadRate(statisticReadRateDTOs, timeFormatEnum, value, request);
          }
          aggregatedReadRate.setStatistics(statisticReadRateDTOs);
        }
        // Overwrites any per-device count with the system-wide total from the valid-object query.
        key.setValidObjectCount(response.getValidObjectCount());
        response.addDeviceStatistic(key);
      });
    }
  }

  /**
   * Creates default aggregated System Device read rate
   * 
   * @param systemConfig aggregated stats System config
   * @return aggregated System Device read rate
   */
  private SystemDeviceAggregatedStatisticsDTO defaultResponse(ISystemConfig systemConfig) {
    // An empty device list and a zero count are set explicitly, so callers never see null for
    // either.
    SystemDeviceAggregatedStatisticsDTO response = new SystemDeviceAggregatedStatisticsDTO();
    response.setSystemId(systemConfig.getSystemId());
    response.setSystemName(systemConfig.getSystemName());
    response.setValidObjectCount(0L);
    response.setDeviceStatistics(new ArrayList<>());
    return response;
  }

  /**
   * Gets the aggregatedReadRate for given inputs
   * 
   * @param facilityName the facility name
   * @param systemName   the system name
   * @param deviceId     the device Id
   * @param startTime    the start time of an shift
   * @param endTime      the end time of a shift
   * @return the aggregatedReadRate
   */
  abstract IDeviceReadRate getAggregatedReadRate(String facilityName, String systemName, String deviceId,
      Integer shiftNumber, String statisticName, String conditionId, String statisticId, String conditionLevel,
      Instant startTime, Instant endTime);

  /**
   * Gets the aggregated devicereadrates for given inputs
   * 
   * @param facilityID the facility ID
   * @param systemId   the system Id
   * @param deviceId   the device Id
   * @param startTime  the start time
   * @param endTime    the end time
   * @return the aggregated Device Read rate
   */
  abstract List<IDeviceReadRate> getAggregatedReadRate(String facilityID, String systemId, String deviceId,
      Instant startTime, Instant endTime);

  /**
   * Gets the system validObjectrates for given inputs
   * 
   * @param facilityName   the facility name
   * @param systemName     the system name
   * @param statisticName  the statistic name
   * @param deviceId       the device Id
   * @param conditionLevel the condition level
   * @param conditionId    the condition Id
   * @param startTime      the start time
   * @param endTime        the end time
   * @return the system Validobject Rate
   */
  abstract ISystemReadRate getAggregatedReadRate(String facilityName, String systemName, String statisticName,
      String deviceId, String conditionLevel, String conditionId, Instant startTime, Instant endTime);

  /**
   * Checks whether date range is valid
   * 
   * @param startTime the start time
   * @param endTime   the end time
   * @return the start date is before end date
   */
  final boolean isValidWithStartDateBeforeEndDate(Instant startTime, Instant endTime) {
    // Equal start and end are accepted as a zero-length window. A null on either side makes the
    // range invalid.
    return startTime != null && endTime != null && !startTime.isAfter(endTime);
  }

  /**
   * Request data model class
   */
  class RequestData {
    /**
     * facility id
     */
    private final String facilityId;
    /**
     * system id
     */
    private final String systemId;
    /**
     * start time
     */
    private final Instant start;
    /**
     * end time
     */
    private final Instant end;

    /**
     * Request date model class constructor
     * 
     * @param facilityId the facility id
     * @param systemId   the systemn id
     * @param start      the start time
     * @param end        the end time
     */
    public RequestData(String facilityId, String systemId, Instant start, Instant end) {
      this.facilityId = facilityId;
      this.systemId = systemId;
      this.start = start;
      this.end = end;
    }

    @Override
    public String toString() {
      return "RequestData [facilityId=" + facilityId + ", systemId=" + systemId + ", start=" + start + ", end=" + end
          + "]";
    }

  }

}
