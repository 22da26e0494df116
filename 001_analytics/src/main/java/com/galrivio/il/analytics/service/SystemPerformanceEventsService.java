/*
 * Stores and reads system performance events at two levels: realtime event rows kept for 72 hours,
 * and rows summarising each event per shift. getCurrentShiftPerformanceEventList builds shift rows
 * on the fly from the count data that countManager holds for the current moment.
 * storeShiftLevelPerformanceEvents writes aggregated shift rows through shiftEventsDao and then
 * changes the caller's count data, marking the WARNING-level entries that match written rows as
 * existing records. Other reads pass the cache key's facility id and config id straight to a DAO.
 */
package com.galrivio.il.analytics.service;

import com.galrivio.ap.global.exception.DataStoreException;
import com.galrivio.il.analytics.configuration.Application;
import com.galrivio.il.analytics.dao.IRealTimeSystemPerformanceEventsDao;
import com.galrivio.il.analytics.dao.IShiftLevelPerformanceEventsDao;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemPerformanceEvent;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelPerformanceEventsBuilder;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.ISeverityData;
import com.galrivio.il.analytics.service.aggregation.AggregatedData;
import com.galrivio.il.analytics.service.statistics.BaseReadRateService;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.EventDataModel;
import com.galrivio.il.commons.dao.entity.IShiftLevelPerformanceEvents;
import com.galrivio.il.commons.dao.entity.PerformanceEventDataKey;
import com.galrivio.il.commons.type.SystemStateType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class SystemPerformanceEventsService extends BaseReadRateService implements ISystemPerformanceEventsService {

	private static final Logger LOGGER = LoggerFactory.getLogger(SystemPerformanceEventsService.class);

	@Autowired
	private IRealTimeSystemPerformanceEventsDao realTimeEventsDao;

	@Autowired
	private IShiftLevelPerformanceEventsDao shiftEventsDao;
	
	@Autowired
	@Lazy 
	private ICountDataManager countManager;

	@Autowired
	private IShiftLevelPerformanceEventsDao performanceStatusDao;

	@Override
	public void storeRealTimeEvents(Set<IRealtimeSystemPerformanceEvent> events) {
		// Any failure is logged and dropped, so the caller never sees it: the message is logged at
		// error level and the stack trace at debug level.
		try {
			// TTL of 72 hours, in seconds
			realTimeEventsDao.storeSystemEvents(events, 259200);
		}
		catch(Exception e) {
			LOGGER.error(e.getMessage());
			LOGGER.debug(e.getMessage(), e);
		}
	}

	@Override
	public Map<PerformanceEventDataKey, EventDataModel> getAggregatedRealTimeEvents(ICacheKey cacheKey, PerformanceEventDataKey.Builder builder, Instant fromTime,
			Instant toTime) {
		return realTimeEventsDao.getAggregatedRealTimeEvents(cacheKey.getFacilityId(), cacheKey.getId(), builder, fromTime, toTime);
	}

	@Override
	public List<IShiftLevelPerformanceEvents> getCurrentShiftPerformanceEventList(ICacheKey cacheKey) {
		List<IShiftLevelPerformanceEvents> results = new ArrayList<>();
		Instant now = Instant.now();
		ICountData currentShiftData = countManager.getRealtimeShiftData(cacheKey, now);
		// If there is no count data for now, or it has no status map, the method returns an empty
		// list.
		Map<SystemStateType, ISeverityData> data = currentShiftData != null ? currentShiftData.getSystemStatus() : null;

		if (data != null) {
			data.forEach((severityLevel, severityData) -> {
				severityData.getPerformanceEventDataMap().forEach((dataKey, model) -> {
					// Only entries with a non-zero current count become rows. An event counted in
					// an earlier shift but not in this one is skipped.
					if (dataKey != null && model != null && model.getCurrentCount() != 0) {
						// The builder is looked up from the application context for each row
						// instead of being injected once.
						IShiftLevelPerformanceEventsBuilder builder = Application.getContext().getBean(IShiftLevelPerformanceEventsBuilder.class);

						// Severity is the SystemStateType name of the enclosing map key. The shift
						// bounds come from the count data's interval, and the facility id and
						// config id come from the cache key.
						builder
						.eventId(dataKey.getEventId())
						.severity(severityLevel.name())
						.type(dataKey.getType())
						.typeId(dataKey.getTypeId())
						.typeValue(dataKey.getTypeValue())
						.conditionId(dataKey.getConditionId())
						.conditionName(dataKey.getConditionName())
						.conditionLevel(dataKey.getConditionLevel())
						.statisticId(dataKey.getStatisticId())
						.firstOccurrenceTime(model.getFirstOccurenceTime())
						.lastOccurrenceTime(model.getLastOccurrenceTime())
						.shiftLevelCount(model.getCurrentCount())
						.totalCount(model.getTotalCount())
						.shiftStartTime(currentShiftData.getInterval().getStart())
						.shiftEndTime(currentShiftData.getInterval().getEnd())
						.facilityId(cacheKey.getFacilityId())
						.configId(cacheKey.getId())
						;
						results.add(builder.build());
					}
				});
			});
		}
		return results;
	}
	
	@Override
	public List<IShiftLevelPerformanceEvents> getSystemPerformanceEventsForShift(ICacheKey cacheKey,
			Instant timeWithinShift) {

		return performanceStatusDao.getShiftLevelSystemEvents(cacheKey.getFacilityId(), cacheKey.getId(), timeWithinShift);
	}

	@Override
	public void storeShiftLevelPerformanceEvents(AggregatedData<IShiftLevelPerformanceEvents> data, ICountData systemCountData) {
		int ttl = getTTL();

		boolean insertSuccess = false;
		boolean saveOrUpdateSuccess = false;
		
		// The writes run in order: insert new rows, update existing rows, then save or update the
		// remaining rows. A DataStoreException from one step skips the later steps but keeps the
		// flags already set. For example, if the insert succeeds and the update throws, the new
		// rows are still marked as existing but the shift rows are not.
		try {
			insertSuccess = insertData(data, ttl);

			// Successful updates of existing rows set no flag, so those rows are not marked again.
			if (!data.getExistingShiftData().isEmpty()) {
				shiftEventsDao.update(data.getExistingShiftData(), ttl);
			}
			
			if(!data.getShiftData().isEmpty()) {
				shiftEventsDao.saveOrUpdate(data.getShiftData(), ttl);
				saveOrUpdateSuccess = true;
			}
		}
		catch(DataStoreException e) {
			LOGGER.error("Performance events save failed. Data {}. Exception {}", data, e);
		}

		
		//set Cache count records as existing
		if(insertSuccess) {
			data.getNewShiftData().forEach(row -> setAsExistingRecord(row, systemCountData));
		}

		if(saveOrUpdateSuccess) {
			data.getShiftData().forEach(row -> setAsExistingRecord(row, systemCountData));
		}
	}

	/**
	 * Returns false when there are no new rows. If save throws anything, the same rows are retried
	 * with saveOrUpdate and the method returns true. A failure of that retry propagates to the
	 * caller.
	 */
	private boolean insertData(AggregatedData<IShiftLevelPerformanceEvents> data, int ttl) throws DataStoreException {
		try {
			if (data.getNewShiftData().isEmpty())
				return false;

			shiftEventsDao.save(data.getNewShiftData(), ttl);

			return true;
		}
		catch (Exception e) {
			LOGGER.warn("Performance events insert failed. Trying to update");
			LOGGER.trace(e.getMessage(), e);

			shiftEventsDao.saveOrUpdate(data.getNewShiftData(), ttl);

			return true;
		}
	}
	
	private void setAsExistingRecord(IShiftLevelPerformanceEvents row, ICountData shiftData) {
		// The lookup key is rebuilt from the row's fields in the constructor's argument order. It
		// must equal the key used in the count map, or no entry is found.
		PerformanceEventDataKey key = new PerformanceEventDataKey(row.getType(), row.getTypeId(), row.getTypeValue(), 
				row.getEventId(), row.getConditionId(), row.getConditionName(), row.getConditionLevel(), row.getStatisticId());

		// Only the WARNING status map is searched. A row whose key is absent there leaves no mark.
		EventDataModel model = shiftData.getStatus(SystemStateType.WARNING).getPerformanceEventDataMap().get(key);

		if(model != null) {
			model.setAsExistingRecord();
		}
	}

	@Override
	public List<IShiftLevelPerformanceEvents> getLastRecordedSystemPerformanceEvents(ICacheKey cacheKey, PerformanceEventDataKey.Builder builder) {
		// The builder's type is passed as its enum name, next to the condition, type and statistic
		// fields.
		List<IShiftLevelPerformanceEvents> records = shiftEventsDao.getLastRecordedSystemPerformanceEvents(cacheKey.getFacilityId(), cacheKey.getId(), builder.getConditionName(),
				builder.getConditionId(), builder.getConditionLevel(), builder.getType().name(), builder.getTypeId(), builder.getTypeValue(), builder.getStatisticId());

		return records;
	}
}
