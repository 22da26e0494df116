/*
 * Stores and reads per-system read-rate records at realtime, interval, hourly, shift-level and
 * daily granularity. The write methods unwrap the JPA EntityManager to a Hibernate Session and
 * persist, update or saveOrUpdate every entity of a set inside one transaction. The read methods
 * first turn the time range into partition keys with CommonUtils (hourly keys for realtime, daily
 * keys everywhere else) and pass them, with the filters, to the matching Spring Data repository.
 * The aggregate reads then make a second query for the most recent record in the same range and
 * copy its moving-average read rate and properties onto the returned entity, or 0 and an empty map
 * when no such record exists. Condition and statistic ids arrive as strings and are parsed with
 * Short.valueOf.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeSystemReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalSystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemReadRate;
import com.galrivio.il.analytics.dao.hibernate.repository.IDailySystemReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IHourlySystemReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IIntervalSystemReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealtimeSystemReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelSystemReadRateRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean with no state of its own beyond the injected repositories and entity manager, so one
 * instance serves every caller.
 */
@Repository
public class SystemReadRateDao implements ISystemReadRateDao {

	/**
	 * Interval repository: supplies counts, raw rows and the most-recent-record page used for
	 * moving averages.
	 */
	@Autowired
	IIntervalSystemReadRateRepository intervalRepo;
	
	/**
	 * Realtime repository, used here only for the count query.
	 */
	@Autowired
	private IRealtimeSystemReadRateRepository realtimeSystemReadrateRepo;
	
	/**
	 * Hourly repository; its getMostRecentReadRate supplies the moving average for the hourly
	 * aggregates.
	 */
	@Autowired
	IHourlySystemReadRateRepository hourlyRepo;
	
	/**
	 * Shift-level repository, used the same way as the hourly one.
	 */
	@Autowired
	IShiftLevelSystemReadRateRepository shiftLevelRepo;

	/**
	 * Daily repository, which also serves the day-wise query across several systems.
	 */
	@Autowired
	IDailySystemReadRateRepository dailyRepo;
	
	/**
	 * Used only to reach the Hibernate Session in the write methods; unitName selects the
	 * persistence unit named default.
	 */
	@PersistenceContext(unitName = "default")
	EntityManager em;
	
	@Override
	@Transactional
	public void insertRealtimeData(Set<IRealtimeSystemReadRate> data, int ttl) {
		// getCurrentSession returns the session bound to the transaction opened by @Transactional,
		// so all the persists commit or roll back together when the method returns.
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		// When no session is returned, the set is skipped and nothing is written.
		if (session != null) {
			for (IRealtimeSystemReadRate readRate : data) {
				// persist expects new, transient entities, unlike the update and saveOrUpdate
				// calls in the two methods below.
				session.persist(readRate);
			}
		}			
	}
	
	@Override
	@Transactional
	public void insertReadRates(Set<IBaseReadRate> readRates, ReadRateType type, int ttl) {
		// Same session lookup as the realtime insert; each entity's own mapped class decides which
		// table it goes to.
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IBaseReadRate entity : readRates) {
				session.persist(entity);
			}
		}			
	}
	
	@Override
	@Transactional
	public void updateReadRates(Set<IBaseReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IBaseReadRate entity : readRates) {
				// update expects each entity to exist already: it schedules an UPDATE and never an
				// INSERT.
				session.update(entity);
			}
		}			
	}
	
	@Override
	@Transactional
	public void storeReadRates(Set<IBaseReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IBaseReadRate entity : readRates) {
				// saveOrUpdate inserts the entities Hibernate judges new, by identifier or
				// version, and updates the rest, so one set may mix new and existing rows.
				session.saveOrUpdate(entity);
			}
		}
	}
	
	@Override
	public Long getRealtimeSystemReadRateCount(String facilityId, String systemId, String conditionName, 
			String conditionLevel, Instant fromTIme, Instant toTime) {
		// Realtime rows are looked up by hourly partition keys, while every other query in this
		// class uses daily keys.
		List<Integer> partitions = CommonUtils.getHourlyPartitionKeysInRange(fromTIme, toTime);
		return this.realtimeSystemReadrateRepo.getRealTimeSystemReadRateCount(partitions, facilityId, systemId, 
				conditionName, conditionLevel, fromTIme, toTime);
	}
	
	/**
	 * Returns the aggregated interval count for one condition and statistic, enriched from the
	 * latest interval record in the same range, or null when the count query finds nothing.
	 */
	@Override
	@Transactional(readOnly = true)
	public ISystemReadRate getIntervalSystemConditionCount(String facilityId, String systemId, String conditionName, 
			String conditionId, String conditionLevel, String statisticId, Instant startTime, Instant endTime) {
		
		List<Integer> partitions = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		// Short.valueOf throws NumberFormatException for an id that is not a decimal number in
		// -32768..32767; for example, "-1" becomes -1.
		IntervalSystemReadRate result = intervalRepo.getIntervalSystemReadRateCount(partitions, facilityId, systemId, Short.valueOf(conditionId), 
				conditionName, conditionLevel, Short.valueOf(statisticId), startTime, endTime);
		// Only a non-null aggregate is enriched; when it is null the second query is not made.
		if (result != null) {
			/* fetching moving average read rate for the same time frame */
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			// Uses the same partitions and filters as the count query, so the latest record comes
			// from the rows that were counted; only the first element of the page is read.
			Page<IntervalSystemReadRate> latestReadRate = intervalRepo.getMostRecentReadRate(partitions, facilityId, systemId, Short.valueOf(conditionId), 
					conditionName, conditionLevel, Short.valueOf(statisticId), startTime, endTime);
			// Without a latest record the defaults stay in place: moving average 0f and an empty
			// properties map.
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			// The moving average is copied from that one latest record, not recomputed over the
			// range.
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
		}
		return result;
	}
	
	@Override
	public Long getIntervalValidPackageCount(String facilityId, String systemId, Instant startTime, Instant endTime) {
		// Reuses the single-condition interval lookup with the fixed condition name
		// SICKAP_ValidObject at level OLC and -1 as both condition id and statistic id.
		ISystemReadRate result = this.getIntervalSystemConditionCount(facilityId, systemId, "SICKAP_ValidObject", "-1", 
				EvaluationConditionLevel.OLC.name(), "-1", startTime, endTime);
		// Falls back to 0 both when nothing is found and when the read count is null, so the
		// caller gets a non-null Long.
		Long validPackageCount = 0L;
		if (result != null && result.getReadCount() != null)
			validPackageCount = result.getReadCount();		
		return validPackageCount;
	}
	
	@Override
	public List<IntervalSystemReadRate> getIntervalSystemReadRates(String facilityId, String systemId, String conditionName, 
			String conditionId, String conditionLevel, String statisticId, Instant start, Instant end) {
		// Raw interval rows for one condition, returned without moving-average enrichment.
		return this.intervalRepo.getIntervalSystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), facilityId, systemId, 
				Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
	}
	
	@Override
	public List<HourlySystemReadRate> getHourlySystemReadRates(String facilityId, String systemId, Instant start, Instant end, 
			String conditionName, String conditionId, String conditionLevel, String statisticId) {
		// Here start and end come before the condition filters in the parameter list, unlike the
		// interval variant, but they are passed to the repository in the same order as elsewhere.
		return this.hourlyRepo.getHourlySystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), facilityId, systemId, 
				Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
	}
	
	@Override
	@Transactional(readOnly = true)
	public ISystemReadRate getAggregatedHourlySystemReadRate(String facilityId, String systemId, String conditionName, String conditionId, 
			String conditionLevel, String statisticId, Instant start, Instant end) {		
		// Partition keys are computed here and again for the second query, each time from the same
		// start and end.
		HourlySystemReadRate result = hourlyRepo.getAggregatedHourlySystemReadRateCount(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
		// The hourly aggregate is enriched with the same latest-record rule as the interval
		// lookup.
		if (result != null) {
			/* fetching moving average read rate for the same time frame */
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<HourlySystemReadRate> latestReadRate = hourlyRepo.getMostRecentReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
					facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
		}
		return result;
	}
	
	@Override
	public List<ShiftLevelSystemReadRate> getShiftLevelSystemReadRates(String facilityId, String systemId, String conditionName, 
			String conditionId, String conditionLevel, String statisticId, Instant start, Instant end) {
		// Keys are computed once and passed to the single repository call.
		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);		
		return this.shiftLevelRepo.getShiftLevelSystemReadRate(partitionKeys, facilityId, systemId, Short.valueOf(conditionId), 
				conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
	}
	
	@Override
	@Transactional(readOnly = true)
	public ISystemReadRate getAggregatedShiftLevelSystemReadRate(String facilityId, String systemId, String conditionName, String conditionId, 
			String conditionLevel, String statisticId, Instant start, Instant end) {		
		// Computed once and shared by the count query and the latest-record query below.
		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		ShiftLevelSystemReadRate result = shiftLevelRepo.getAggregatedShiftLevelSystemReadRateCount(partitionKeys,
				facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
		// A null aggregate is returned unchanged; otherwise the latest shift-level record supplies
		// its moving average and properties.
		if (result != null) {
			/* fetching moving average read rate for the same time frame */
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<ShiftLevelSystemReadRate> latestReadRate = shiftLevelRepo.getMostRecentReadRate(partitionKeys, facilityId, systemId,
					Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
		}
		return result;
	}
	
	@Override
	@Transactional(readOnly = true)
	public ISystemReadRate getDailySystemConditionCount(String facilityId, String systemId, String conditionName, 
			String conditionId, String conditionLevel, String statisticId, Instant startTime, Instant endTime) {
		// Daily partitions are shared by both queries of this lookup.
		List<Integer> partitions = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		DailySystemReadRate result = this.dailyRepo.getDailySystemReadRateCount(partitions, facilityId, systemId, 
				Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), startTime, endTime);
		// The daily count gets the same enrichment as the interval and hourly ones; its properties
		// are replaced, not merged.
		if (result != null) {
			/* fetching moving average read rate for the same time frame */
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<DailySystemReadRate> latestReadRate = dailyRepo.getMostRecentReadRate(partitions, facilityId, systemId,
					Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), startTime, endTime);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
		}
		return result;
	}
	
	@Override
	public List<DailySystemReadRate> getDailySystemReadRates(String facilityId, String systemId, String conditionName, String conditionId, 
			String conditionLevel, String statisticId, Instant start, Instant end) {
		// Raw daily rows for one condition, without enrichment.
		return this.dailyRepo.getDailySystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), facilityId, systemId, 
				Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
	}
	
	@Override
	@Transactional(readOnly = true)
	public ISystemReadRate getAggregatedDailySystemReadRate(String facilityId, String systemId, String conditionName, String conditionId, 
			String conditionLevel, String statisticId, Instant start, Instant end) {		
		DailySystemReadRate result = this.dailyRepo.getAggregatedDailySystemReadRateCount(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
		// Before enrichment, init is given the filter arguments plus the entity's own read and
		// valid-object counts, so those totals are kept while the identifying fields are set.
		if (result != null) {
			/* initializing the identifying fields of the aggregated entity */
			result.init(facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), 
					result.getReadCount(), result.getValidObjectCount());
			
			/* fetching moving average read rate for the same time frame */
			Float movingAverageReadRate = 0f;
			// Unlike the other single lookups, properties already on the aggregate are kept and
			// the latest record's properties are merged over them: {a=1,b=2} merged with {b=3}
			// gives {a=1,b=3}.
			Map<String, String> statisticProperties = result.getProperties() == null ? new HashMap<String, String>(): result.getProperties();
			Page<DailySystemReadRate> latestReadRate = dailyRepo.getMostRecentReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
					facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId), start, end);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				// This guard is needed because putAll throws NullPointerException when given a
				// null map.
				if (latestReadRate.getContent().get(0).getProperties() != null)
					statisticProperties.putAll(latestReadRate.getContent().get(0).getProperties());
			}
			// Only the moving average is overwritten; the counts given to init stay as they were.
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
		}
		return result;
	}
	
	@Override
	public List<HourlySystemReadRate> getHourlySystemReadRates(String facilityId, String systemId, Instant start, Instant end) {
		// Returns every hourly row in the range across all conditions; each one is enriched below
		// with one extra query per row.
		List<HourlySystemReadRate> results = this.hourlyRepo.getHourlySystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, start, end);
		
		List<HourlySystemReadRate> readRateResult = new ArrayList<HourlySystemReadRate>();
		// An empty result skips the loop, and an empty list is returned.
		if (!results.isEmpty()) {
			results.forEach(result -> {
				// Null rows are dropped, so the returned list can be shorter than the query
				// result.
				if (result!= null) {
					/* fetching most recent moving average read rate record for each statistic in same time frame */
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					// The row's own condition name, id, level and statistic id choose which latest
					// record is fetched, so rows of different conditions get different moving
					// averages.
					Page<HourlySystemReadRate> latestReadRate = this.hourlyRepo.getMostRecentReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
							facilityId, systemId, Short.valueOf(result.getConditionId()), result.getConditionName(), result.getConditionLevel(), 
							Short.valueOf(result.getStatisticId()), start, end);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					// Rows are added in the order the repository returned them.
					readRateResult.add(result);
				}
			});
		}
		return readRateResult;
	}
	
	@Override
	public List<IntervalSystemReadRate> getIntervalSystemReadRates(String facilityId, String systemId, Instant start, Instant end) {
		// Raw interval rows for all conditions of a system, without per-row enrichment.
		return this.intervalRepo.getIntervalSystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), facilityId, systemId, start, end);
	}
	
	@Override
	public List<ShiftLevelSystemReadRate> getShiftLevelSystemReadRates(String facilityId, String systemId, Instant start, Instant end) {
		// Daily keys are used here as well, even though the rows are shift-level.
		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		return this.shiftLevelRepo.getShiftLevelSystemReadRate(partitionKeys, facilityId, systemId, start, end);
	}
	
	@Override
	public List<DailySystemReadRate> getDailySystemReadRates(String facilityId, String systemId, Instant start, Instant end) {
		// Raw daily rows for all conditions, without enrichment.
		return this.dailyRepo.getDailySystemReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, start, end);
	}
	
	@Override
	public List<DailySystemReadRate> getDailySystemReadRateDaywise(String facilityId, List<String> systemIds, Instant start, Instant end) {
		// Takes a list of system ids instead of one and queries them over the same daily
		// partitions.
		List<Integer> partitions = CommonUtils.getDailyPartitionKeysInRange(start, end);		
		return this.dailyRepo.getDailySystemReadRateDayWiseCount(partitions, facilityId, systemIds, start, end);
	}
	
	@Override
	@Transactional(readOnly = true)
	public List<ISystemReadRate> getAggregatedDailySystemReadRate(String facilityId, String systemId, Instant start, Instant end) {		
		// This list form of the daily aggregate does not call init, so each row keeps whatever
		// identifying fields the query filled, and the per-row lookup relies on them.
		List<DailySystemReadRate> results = this.dailyRepo.getAggregatedDailySystemReadRateCount(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, start, end);
		List<ISystemReadRate> readRateResult = new ArrayList<ISystemReadRate>();
		if (!results.isEmpty()) {
			results.forEach(result -> {
				if (result!= null) {					
					/* fetching most recent moving average read rate record for each statistic in same time frame */
					Float movingAverageReadRate = 0f;
					// Merges the latest record's properties over the row's existing ones, as in
					// the single-condition daily aggregate; on a duplicate key the latest record's
					// value wins.
					Map<String, String> statisticProperties = result.getProperties() == null ? new HashMap<String, String>() : result.getProperties();
					Page<DailySystemReadRate> latestReadRate = this.dailyRepo.getMostRecentReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
							facilityId, systemId, Short.valueOf(result.getConditionId()), result.getConditionName(), result.getConditionLevel(), 
							Short.valueOf(result.getStatisticId()), start, end);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						// Skipping a null map keeps the row's own properties instead of throwing.
						if (latestReadRate.getContent().get(0).getProperties() != null)
							statisticProperties.putAll(latestReadRate.getContent().get(0).getProperties());
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					// Each row is mutated in place and then added; null rows never reach the list.
					readRateResult.add(result);
				}
			});
		}		
		return readRateResult;
	}
	
	@Override
	@Transactional(readOnly = true)
	public List<ISystemReadRate> getAggregatedHourlySystemReadRate(String facilityId, String systemId, Instant start, Instant end) {		
		// Hourly aggregate rows per condition; unlike the daily list, their properties are
		// replaced by the latest record's, not merged.
		List<HourlySystemReadRate> results = this.hourlyRepo.getAggregatedHourlySystemReadRateCount(CommonUtils.getDailyPartitionKeysInRange(start, end), 
				facilityId, systemId, start, end);
		List<ISystemReadRate> readRateResult = new ArrayList<ISystemReadRate>();
		if (!results.isEmpty()) {
			results.forEach(result -> {
				if (result!= null) {
					/* fetching most recent moving average read rate record for each statistic in same time frame */
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					// One latest-record query per aggregated row, filtered by that row's condition
					// and statistic.
					Page<HourlySystemReadRate> latestReadRate = this.hourlyRepo.getMostRecentReadRate(CommonUtils.getDailyPartitionKeysInRange(start, end), 
							facilityId, systemId, Short.valueOf(result.getConditionId()), result.getConditionName(), result.getConditionLevel(), 
							Short.valueOf(result.getStatisticId()), start, end);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					readRateResult.add(result);
				}
			});
		}
		return readRateResult;
	}
	
	@Override
	@Transactional(readOnly = true)	
	public List<ISystemReadRate> getAggregatedShiftLevelSystemReadRate(String facilityId, String systemId, Instant start, Instant end) {
		// Computed once and reused for every per-row lookup in the loop.
		List<Integer> partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);		
		List<ShiftLevelSystemReadRate> results = this.shiftLevelRepo.getAggregatedShiftLevelSystemReadRateCount(partitionKeys, 
				facilityId, systemId, start, end);
		List<ISystemReadRate> readRateResult = new ArrayList<ISystemReadRate>();
		if (!results.isEmpty()) {
			results.forEach(result -> {
				// Each non-null row gets its own shift-level latest record; rows without one keep
				// the defaults 0f and an empty map.
				if (result!= null) {
					/* fetching most recent moving average read rate record for each statistic in same time frame */
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					Page<ShiftLevelSystemReadRate> latestReadRate = this.shiftLevelRepo.getMostRecentReadRate(partitionKeys, facilityId, systemId, 
							Short.valueOf(result.getConditionId()), result.getConditionName(), result.getConditionLevel(), 
							Short.valueOf(result.getStatisticId()), start, end);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					readRateResult.add(result);
				}
			});
		}
		return readRateResult;
	}
	
	@Override	
	@Transactional(readOnly = true)
	public List<ISystemReadRate> getIntervalSystemConditionCount(String facilityId, String systemId, Instant startTime, Instant endTime) {		
		// The same partition list is shared by the count query and every per-row latest-record
		// query.
		List<Integer> partitions = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		List<IntervalSystemReadRate> results = intervalRepo.getIntervalSystemReadRateCount(partitions, facilityId, systemId,
				startTime, endTime); 
		List<ISystemReadRate> readRateResult = new ArrayList<ISystemReadRate>();
		if (!results.isEmpty()) {
			results.forEach(result -> {
				if (result!= null) {
					/* fetching most recent moving average read rate record for each statistic in same time frame */
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					// The lookup is filtered by the row's own condition and statistic, so the
					// values it adds belong to that statistic only.
					Page<IntervalSystemReadRate> latestReadRate = intervalRepo.getMostRecentReadRate(partitions, facilityId, systemId,
							Short.valueOf(result.getConditionId()), result.getConditionName(), result.getConditionLevel(), 
							Short.valueOf(result.getStatisticId()), startTime, endTime);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					readRateResult.add(result);
				}
			});
		}
		// The list holds only non-null rows; an empty query result gives an empty list, not null.
		return readRateResult;
	}	
	
}
