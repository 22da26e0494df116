/*
 * Adds shift granularity to the device read-rate statistics that BaseDeviceService builds. The
 * hook overrides hand the base class shift-level DAO queries and read shift start and end times
 * from rows that implement IShiftLevel. The two public overrides let the base class build its
 * aggregated result first, then make one event-count query per call. Each device statistic in that
 * result is then given one event entry for every device-level system event, so the base
 * aggregation must run before the event counts are attached.
 */
package com.galrivio.il.analytics.service.statistics;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.commons.dao.entity.IShiftLevel;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.model.global.AggregatedEventDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsExclusiveReadRateDTO;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedExclusiveDTO;
import com.galrivio.il.commons.model.global.DeviceAggregatedStatisticsDTO;
import com.galrivio.il.commons.model.global.SystemDeviceAggregatedStatisticsDTO;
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
 * Registered under an explicit bean name, which lets callers pick this shift variant by name among
 * the IDeviceService beans.
 */
@Service("shiftDeviceStatisticsService")
public class ShiftDeviceService extends BaseDeviceService implements IDeviceService {
    
	/**
	 * Hook used by the base class for per-shift rows of one device statistic, filtered by
	 * condition and statistic over the start to end window.
	 */
	@Override
	List<IDeviceReadRate> getReadRate(String facilityId, String systemId, String deviceId, Integer deviceNumber,
			String conditionId, String conditionName, String conditionLevel, String statisticId, Instant start,
			Instant end) {
		return getReadRateDao().getShiftLevelReadRates(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticId,start,end);
	}
	
	/**
	 * Turns the row's shift start into a LocalDateTime, or returns null when the row is not
	 * IShiftLevel and so has no shift bounds.
	 */
	@Override
	LocalDateTime getReadRateStart(IDeviceReadRate deviceReadRate) {
		if(deviceReadRate instanceof IShiftLevel)
			return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel)deviceReadRate).getShiftStartTime());
		else
			return null;
	}

	/**
	 * Counterpart of getReadRateStart for the shift end, with the same null result for rows that
	 * are not IShiftLevel.
	 */
	@Override
	LocalDateTime getReadRateEnd(IDeviceReadRate deviceReadRate) {
		if(deviceReadRate instanceof IShiftLevel)
			return APDateTimeConvertor.convertToLocalDateTime(((IShiftLevel)deviceReadRate).getShiftEndTime());
		else
			return null;
	}

	/**
	 * Hook giving one aggregated shift-level row for a single device statistic over the window.
	 */
	@Override
	IDeviceReadRate getAggregatedReadRate(String facilityId, String systemId, String deviceId, Integer deviceNumber,
			String conditionId, String conditionName, String conditionLevel, String statisticId, Instant start,
			Instant end) {
		return getReadRateDao().getAggregatedShiftLevelReadRate(facilityId, systemId, deviceId, deviceNumber, conditionId, conditionName, conditionLevel, statisticId, start,end);
	}

	/**
	 * Source of the per-shift event counts, keyed by PerformanceEventDataKey, that are merged into
	 * the statistics built by the base class.
	 */
	@Autowired
	ISystemEventService eventService;

	/**
	 * Builds the system-wide result in the base class, then adds event counts to every statistic
	 * of every device in it.
	 */
	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	public SystemDeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
        var result = super.getAggregatedReadRateData(facilityId, systemId, startTime, endTime, timeFormatEnum, isExclusive);

        // A null result from the base class is passed straight back, before any event query is
        // made.
        if(result == null){
			return result;
		}

		// One query covers all devices in the system and window; the device id and number in each
		// key keep the counts of different devices apart.
		var statisticDeviceEventCount = eventService.getShiftLevelEventsByType(facilityId, systemId, startTime, endTime, EventLevelEnum.DEVICE.name());

		if(!ObjectUtils.isEmpty(result.getDeviceStatistics())){
			result.getDeviceStatistics().forEach((item) -> {
				DeviceAggregatedStatisticsDTO device = item;
				// The device's runtime type decides the cast of its statistics, and the cast picks
				// the matching collectEventCountForStatistic overload.
				if(item instanceof DeviceAggregatedDTO deviceAggregatedDTO) {
				    if(!ObjectUtils.isEmpty(deviceAggregatedDTO.getStatistics())){
						deviceAggregatedDTO.getStatistics().forEach(deviceStat ->{
							this.collectEventCountForStatistic(device.getDeviceId(), device.getDeviceNumber(), statisticDeviceEventCount, (AggregatedStatisticsReadRateDTO)deviceStat);
						});
					}
				} else if(item instanceof DeviceAggregatedExclusiveDTO deviceAggregatedExclusiveDTO) {
					if(!ObjectUtils.isEmpty(deviceAggregatedExclusiveDTO.getStatistics())){
						deviceAggregatedExclusiveDTO.getStatistics().forEach(deviceStat ->{
                            this.collectEventCountForStatistic(device.getDeviceId(), device.getDeviceNumber(), statisticDeviceEventCount, (AggregatedStatisticsExclusiveReadRateDTO) deviceStat);
                        });
					}
				}
			});
		}

        return result;
	}
	
	/**
	 * Single-device version: the base class builds the statistics, then the counts for this device
	 * alone are attached to them.
	 */
	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
	public DeviceAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemId, String deviceId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum, boolean isExclusive) throws BaseException {
		var aggregatedDeviceStats = super.getAggregatedReadRateData(facilityId, systemId, deviceId, startTime, endTime, timeFormatEnum, isExclusive);

		// The device number comes from the base class result, so this query can only run after the
		// super call.
		var statisticGroupEventCount =  eventService.getShiftLevelEventsByTypeAndTypeId(facilityId, systemId, EventLevelEnum.DEVICE, deviceId, aggregatedDeviceStats.getDeviceNumber(), startTime, endTime);

		if(aggregatedDeviceStats instanceof DeviceAggregatedDTO deviceAggregatedDTO) {
			if(!ObjectUtils.isEmpty(deviceAggregatedDTO.getStatistics()))
				deviceAggregatedDTO.getStatistics().forEach(stat ->
					this.collectEventCountForStatistic(deviceId, aggregatedDeviceStats.getDeviceNumber(), statisticGroupEventCount, (AggregatedStatisticsReadRateDTO)stat));
		} else if(aggregatedDeviceStats instanceof DeviceAggregatedExclusiveDTO deviceAggregatedExclusiveDTO) {
			if(!ObjectUtils.isEmpty(deviceAggregatedExclusiveDTO.getStatistics()))
				deviceAggregatedExclusiveDTO.getStatistics().forEach(stat ->
					this.collectEventCountForStatistic(deviceId, aggregatedDeviceStats.getDeviceNumber(), statisticGroupEventCount,(AggregatedStatisticsExclusiveReadRateDTO) stat));
		}

         return aggregatedDeviceStats;
    }

	/**
	 * For each device-level event id, builds the same key shape as the counts map: level name,
	 * device id, device number, event id as text, then condition id, name and level, and statistic
	 * id. It adds one AggregatedEventDTO per id. For example, with three device event ids and only
	 * one key in the map, holding 5, the statistic gets three events with counts 5, 0 and 0.
	 */
	private void collectEventCountForStatistic(String deviceId, String deviceNumber, Map<PerformanceEventDataKey, Long> statEventCounts, AggregatedStatisticsExclusiveReadRateDTO aggregatedStat){
		for(var sysevent : SystemEventEnum.getEventByLevel(EventLevelEnum.DEVICE)){
			PerformanceEventDataKey key = new PerformanceEventDataKey(EventLevelEnum.DEVICE.name(), deviceId, deviceNumber, Integer.toString(sysevent), aggregatedStat.getStatistic().getCondition().getConditionId(), aggregatedStat.getStatistic().getCondition().getName(), aggregatedStat.getStatistic().getCondition().getLevel(), aggregatedStat.getStatistic().getStatisticId());
			var eventDTO = new AggregatedEventDTO();
			eventDTO.setEventId(sysevent);
			eventDTO.setEventLabel(SystemEventEnum.getEventById(sysevent).toString());
            // A key that is absent, or present but mapped to null, gives a count of 0 instead of a
            // null count.
            if(statEventCounts.containsKey(key) && statEventCounts.get(key) != null){
				eventDTO.setEventCount(statEventCounts.get(key));
            } else {
				eventDTO.setEventCount(0L);
            }
            aggregatedStat.addEvent(eventDTO);
		}
	}

	/**
	 * Same as the overload above, for the non-exclusive statistic type; key building must stay the
	 * same in both overloads so that lookups hit the same map entries.
	 */
	private void collectEventCountForStatistic(String deviceId, String deviceNumber, Map<PerformanceEventDataKey, Long> statEventCounts, AggregatedStatisticsReadRateDTO aggregatedStat){
		for(var sysevent : SystemEventEnum.getEventByLevel(EventLevelEnum.DEVICE)){
			PerformanceEventDataKey key = new PerformanceEventDataKey(EventLevelEnum.DEVICE.name(), deviceId, deviceNumber, Integer.toString(sysevent), aggregatedStat.getStatistic().getCondition().getConditionId(), aggregatedStat.getStatistic().getCondition().getName(), aggregatedStat.getStatistic().getCondition().getLevel(), aggregatedStat.getStatistic().getStatisticId());
			var eventDTO = new AggregatedEventDTO();
			eventDTO.setEventId(sysevent);
			eventDTO.setEventLabel(SystemEventEnum.getEventById(sysevent).toString());
            if(statEventCounts.containsKey(key) && statEventCounts.get(key) != null){
				eventDTO.setEventCount(statEventCounts.get(key));
            } else {
				eventDTO.setEventCount(0L);
            }
            aggregatedStat.addEvent(eventDTO);
		}
	}

	/**
	 * System-level aggregate for one condition and statistic, taken from the system read-rate DAO;
	 * the condition name and id are passed on in the order received.
	 */
	@Override
	ISystemReadRate getAggregatedReadRate(String facilityId, String system, String conditionName, String conditionId,
			String conditionLevel, String statisticId, Instant start, Instant end) {
		return getSystemReadRateDao().getAggregatedShiftLevelSystemReadRate(facilityId,system,conditionName,conditionId,conditionLevel,statisticId,start,end);
	}

	/**
	 * Per-shift rows for every statistic of one device, with no condition or statistic filter.
	 */
	@Override
	List<IDeviceReadRate> getReadRate(String facilityId, String systemId, String deviceId, Instant start,
			Instant end) {
		return getReadRateDao().getShiftLevelReadRates(facilityId, systemId, deviceId,start,end);
	}

	/**
	 * Aggregated shift rows for one device, returned as a list because no condition or statistic
	 * filter narrows them to a single row.
	 */
	@Override
	List<IDeviceReadRate> getAggregatedReadRate(String facilityId, String systemId, String deviceId, Instant start,
			Instant end) {
		return getReadRateDao().getAggregatedShiftLevelReadRate(facilityId, systemId, deviceId, start,end);
	}

}
