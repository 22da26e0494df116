/*
 * Produces shift-level read-rate statistics for device groups and whole systems, and adds event
 * counts to each aggregated statistic. The package-private overrides pick the shift-level variant
 * of each read-rate DAO query. The two public methods first get an aggregated DTO from
 * BaseDeviceGroupService, then run one event query for the whole request, which returns a map of
 * counts keyed by PerformanceEventDataKey. For every statistic in the result they append one
 * AggregatedEventDTO per device-group-level system event, using 0 when the map has no count. The
 * super call must come first because its result supplies the groups, statistics and configurations
 * that make up the keys.
 */
package com.galrivio.il.analytics.service.statistics;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.commons.dao.entity.IShiftLevel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.AggregatedEventDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedExclusiveDTO;
import com.galrivio.il.commons.model.global.DeviceGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.SystemDeviceGroupAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.enums.EventLevelEnum;
import com.galrivio.il.commons.model.global.enums.SystemEventEnum;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * Bean registered under the name shiftDeviceGroupStatisticsService; the DAO hooks choose
 * shift-granularity queries, and the two public methods extend the inherited aggregation with
 * event counts.
 */
@Service("shiftDeviceGroupStatisticsService")
public class ShiftDeviceGroupService extends BaseDeviceGroupService implements IDeviceGroupService {

    /** The service for reading events. */
    @Autowired
    ISystemEventService eventService;

    /**
     * Used only to turn a device group configuration into the configuration id stored in event
     * keys, so keys built here can match those returned by the event service.
     */
    @Autowired
    private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;

    /**
     * Device-group read rates per shift. The arguments go to the DAO unchanged and in the same
     * order, with conditionId before conditionName.
     */
    @Override
    List<IDeviceGroupReadRate> getReadRate(final String facilityId, final String systemId,final String deviceGroupId,
                                           final String deviceGroupConfiguration,
                                           final String conditionId, final String conditionName, final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
        return this.getReadRateDao().getShiftLevelReadRates(facilityId, systemId, deviceGroupId, deviceGroupConfiguration, conditionId,
                conditionName, conditionLevel, statisticId, start, end);
    }

    /**
     * Takes the start from the row's shift. Rows that are not IShiftLevel carry no shift times, so
     * callers must handle a null result.
     */
    @Override
    LocalDateTime getReadRateStart(IDeviceGroupReadRate deviceGroupReadRate) {
        if(deviceGroupReadRate instanceof IShiftLevel) {
            return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel) deviceGroupReadRate).getShiftStartTime());
        }
        return null;
    }

    /**
     * Mirrors getReadRateStart, using the shift end; null for rows without shift data.
     */
    @Override
    LocalDateTime getReadRateEnd(IDeviceGroupReadRate deviceGroupReadRate) {
        if(deviceGroupReadRate instanceof IShiftLevel) {
            return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel) deviceGroupReadRate).getShiftEndTime());
        }
        return null;
    }

    /**
     * One row aggregated over the whole start–end range, rather than one row per shift.
     */
    @Override
    IDeviceGroupReadRate getAggregatedReadRate(final String facilityId, final String systemId,final String deviceGroupId,
                                               final String deviceGroupConfiguration,
                                               final String conditionId, final String conditionName, final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
        return this.getReadRateDao().getAggregatedShiftLevelReadRate(facilityId, systemId, deviceGroupId, deviceGroupConfiguration, conditionId,
                conditionName, conditionLevel, statisticId, start, end);
    }

    /**
     * System-level overload. Unlike the device-group overloads, conditionName comes before
     * conditionId, and it is passed to the DAO in that same order, so callers must follow this
     * parameter order.
     */
    @Override
    List<ISystemReadRate> getReadRate(final String facilityId, final String systemId,
                                             final String conditionName, final String conditionId, final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
        return this.getSystemReadRateDao().getShiftLevelSystemReadRates(facilityId, systemId, conditionName,
                conditionId, conditionLevel, statisticId, start, end);
    }

    /**
     * System-level aggregate over the range, using the same conditionName-then-conditionId order
     * as the overload above.
     */
    @Override
    ISystemReadRate getAggregatedReadRate(final String facilityId, final String systemId, final String conditionName, final String conditionId, final String conditionLevel, final String statisticId, final Instant start, final Instant end) {
        return this.getSystemReadRateDao().getAggregatedShiftLevelSystemReadRate(facilityId, systemId, conditionName,
                conditionId, conditionLevel, statisticId, start, end);
    }

    /**
     * Profiling timing is logged at debug level under the profiler logger, without arguments or
     * result.
     */
    @Loggable(value = Loggable.DEBUG, name =  "profiler", skipResult = true, logThis = true, skipArgs=true)
    @Override
    public SystemDeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(final String facilityId, final String systemId,
                                                                              final Instant startTime,
                                                                              final Instant endTime,
                                                                              final TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
        // A null result from the base class is returned at once, so no event query runs.
        SystemDeviceGroupAggregatedStatisticsDTO result = super.getAggregatedReadRateData(facilityId, systemId, startTime, endTime, timeFormatEnum, isExclusive);
        if (result == null)
            return result;

        // One query covers every device group in the system; each statistic then looks up its own
        // counts in this map instead of querying again.
        final Map<PerformanceEventDataKey, Long> statisticGroupEventCount = eventService.getShiftLevelEventsByType(facilityId, systemId,
                startTime, endTime, EventLevelEnum.DEVICEGROUP.name());

        // ObjectUtils.isEmpty treats both a null list and an empty list as empty, so neither case
        // is iterated.
        if (!ObjectUtils.isEmpty(result.getDeviceGroupStatistics())) {
            result.getDeviceGroupStatistics().forEach(deviceGroup -> {
                // The two DTO variants hold statistics of different types, so each branch casts
                // and calls the matching collectEventCountForStatistic overload. Any other subtype
                // gets no events.
                if(deviceGroup instanceof DeviceGroupAggregatedDTO) {
                    DeviceGroupAggregatedDTO deviceGroupPopulated = (DeviceGroupAggregatedDTO) deviceGroup;
                    if (!ObjectUtils.isEmpty(deviceGroupPopulated.getStatistics())) {
                        deviceGroupPopulated.getStatistics().forEach(groupStat -> {
                            // Group id and configuration come from the group entry itself, so
                            // every group in the system builds keys for its own configuration.
                            collectEventCountForStatistic(deviceGroup.getDeviceGroupId(),
                                    deviceGroup.getDeviceGroupConfiguration(), statisticGroupEventCount, groupStat);
                        });
                    }
                } else if(deviceGroup instanceof DeviceGroupAggregatedExclusiveDTO) {
                    DeviceGroupAggregatedExclusiveDTO deviceGroupPopulated = (DeviceGroupAggregatedExclusiveDTO) deviceGroup;
                    if (!ObjectUtils.isEmpty(deviceGroupPopulated.getStatistics())) {
                        deviceGroupPopulated.getStatistics().forEach(groupStat -> {
                            collectEventCountForStatistic(deviceGroup.getDeviceGroupId(),
                                    deviceGroup.getDeviceGroupConfiguration(), statisticGroupEventCount, groupStat);
                        });
                    }
                }
            });
        }
        return result;
    }

    /**
     * Single-group version of the method above. The event query is narrowed to this group and
     * configuration instead of covering the whole system.
     */
    @Loggable(value = Loggable.DEBUG, name =  "profiler", skipResult = true, logThis = true, skipArgs=true)
    @Override
    public DeviceGroupAggregatedStatisticsDTO getAggregatedReadRateData(final String facilityId, final String systemName, final String deviceGroupId,
                                                                        final Instant startTime, final Instant endTime,
                                                                        final TimeFormatEnum timeFormatEnum, boolean isExclusive)
            throws BaseException {

        DeviceGroupAggregatedStatisticsDTO aggregatedDeviceGroup = super.getAggregatedReadRateData(facilityId, systemName, deviceGroupId, startTime, endTime, timeFormatEnum, isExclusive);
        // Reads the configuration from the base result, which is why the super call must come
        // first.
        final Map<PerformanceEventDataKey, Long> statisticGroupEventCount = eventService.getShiftLevelEventsByTypeAndTypeId(facilityId, systemName,
                EventLevelEnum.DEVICEGROUP, deviceGroupId,aggregatedDeviceGroup.getDeviceGroupConfiguration(),
                startTime, endTime);

        if(aggregatedDeviceGroup instanceof DeviceGroupAggregatedDTO) {
            DeviceGroupAggregatedDTO deviceGroupPopulated = (DeviceGroupAggregatedDTO) aggregatedDeviceGroup;
            if (!ObjectUtils.isEmpty(deviceGroupPopulated.getStatistics())) {
                deviceGroupPopulated.getStatistics().forEach(groupStat -> {
                    // Uses the deviceGroupId argument rather than an id from the DTO, so keys
                    // match the group the event query was filtered on.
                    collectEventCountForStatistic(deviceGroupId,
                            aggregatedDeviceGroup.getDeviceGroupConfiguration(), statisticGroupEventCount, groupStat);
                });
            }
        } else if (aggregatedDeviceGroup instanceof DeviceGroupAggregatedExclusiveDTO) {
            DeviceGroupAggregatedExclusiveDTO deviceGroupPopulated = (DeviceGroupAggregatedExclusiveDTO) aggregatedDeviceGroup;
            if (!ObjectUtils.isEmpty(deviceGroupPopulated.getStatistics())) {
                deviceGroupPopulated.getStatistics().forEach(groupStat -> {
                    collectEventCountForStatistic(deviceGroupId,
                            aggregatedDeviceGroup.getDeviceGroupConfiguration(), statisticGroupEventCount, groupStat);
                });
            }
        }

        return aggregatedDeviceGroup;
    }

    /**
     * For each event id defined at device-group level, builds a key from level, group id,
     * configuration id, event id, condition id, name, level and statistic id, then appends an
     * event carrying the matching count. Example: if the level defines three events and the map
     * holds a count of 5 for only the second key, the statistic receives three events with counts
     * 0, 5 and 0.
     */
    private void collectEventCountForStatistic(String groupId, String groupConfiguration, Map<PerformanceEventDataKey, Long> statEventCounts, AggregatedStatisticsExclusiveReadRateDTO aggregatedStat) {
        // The configuration-id lookup runs on every iteration, but its input never changes inside
        // the loop.
        for (final Integer systemEventId : SystemEventEnum.getEventByLevel(EventLevelEnum.DEVICEGROUP)) {
            PerformanceEventDataKey key = new PerformanceEventDataKey(EventLevelEnum.DEVICEGROUP.name(),
                    groupId, deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(
                    groupConfiguration),
                    Integer.toString(systemEventId),
                    aggregatedStat.getStatistic().getCondition().getConditionId(),aggregatedStat.getStatistic().getCondition().getName(),
                    aggregatedStat.getStatistic().getCondition().getLevel(),aggregatedStat.getStatistic().getStatisticId());

            AggregatedEventDTO eventDTO = new AggregatedEventDTO();
            eventDTO.setEventId(systemEventId);
            // The label comes from the enum constant's toString for this id, so it follows
            // SystemEventEnum rather than anything stored with the counts.
            eventDTO.setEventLabel(SystemEventEnum.getEventById(systemEventId).toString());
            // Both a missing key and a key mapped to null give a count of 0, so each statistic
            // always lists every device-group event.
            if (statEventCounts.containsKey(key) && statEventCounts.get(key) != null) {
                eventDTO.setEventCount(statEventCounts.get(key));
            } else {
                eventDTO.setEventCount(0L);
            }
            // Events are appended in the order getEventByLevel yields ids, and nothing here clears
            // earlier events.
            aggregatedStat.addEvent(eventDTO);
        }
    }

    /**
     * Same key construction and zero-fill as the exclusive overload. The two must build keys
     * identically, or read-rate and exclusive views would report different counts.
     */
    private void collectEventCountForStatistic(String groupId, String groupConfiguration, Map<PerformanceEventDataKey, Long> statEventCounts, AggregatedStatisticsReadRateDTO aggregatedStat) {
        for (final Integer systemEventId : SystemEventEnum.getEventByLevel(EventLevelEnum.DEVICEGROUP)) {
            PerformanceEventDataKey key = new PerformanceEventDataKey(EventLevelEnum.DEVICEGROUP.name(),
                    groupId,deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(groupConfiguration),
                    Integer.toString(systemEventId),
                    aggregatedStat.getStatistic().getCondition().getConditionId(),aggregatedStat.getStatistic().getCondition().getName(),
                    aggregatedStat.getStatistic().getCondition().getLevel(),aggregatedStat.getStatistic().getStatisticId());

            AggregatedEventDTO eventDTO = new AggregatedEventDTO();
            eventDTO.setEventId(systemEventId);
            eventDTO.setEventLabel(SystemEventEnum.getEventById(systemEventId).toString());
            // A missing key and a null value both become 0, as in the overload above.
            if (statEventCounts.containsKey(key) && statEventCounts.get(key) != null) {
                eventDTO.setEventCount(statEventCounts.get(key));
            } else {
                eventDTO.setEventCount(0L);
            }
            aggregatedStat.addEvent(eventDTO);
        }
    }

    /**
     * Overload with no condition or statistic filters, returning every shift-level row for the
     * group in the range.
     */
    @Override
    List<IDeviceGroupReadRate> getReadRate(String facilityId, String systemId, String deviceGroupId, Instant start, Instant end) {
        return this.getReadRateDao().getShiftLevelReadRates(facilityId, systemId, deviceGroupId, start, end);
    }

    /**
     * Returns a list from the aggregated shift-level DAO query for the group, with no condition or
     * statistic filters.
     */
    @Override
    List<IDeviceGroupReadRate> getAggregatedReadRate(String facilityId, String systemId, String deviceGroupId, Instant start, Instant end) {
        return this.getReadRateDao().getAggregatedShiftLevelReadRate(facilityId, systemId, deviceGroupId, start, end);
    }
}
