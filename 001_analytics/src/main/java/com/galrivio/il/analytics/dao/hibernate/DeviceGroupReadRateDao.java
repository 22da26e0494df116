/*
 * Reads and writes device-group read-rate rows through Hibernate and Spring Data repositories, one
 * repository per granularity (realtime, interval, hourly, shift-level, daily). The four write
 * methods unwrap the JPA EntityManager to a Hibernate Session and persist, update or
 * save-or-update each entity in the transaction. Each read method turns the date range into
 * partition keys with CommonUtils and parses numeric filter strings to Short before calling a
 * repository query. The aggregated reads then run a second "most recent" query per result row,
 * copy its moving average and properties onto the aggregate, and restamp the aggregate's
 * identifying fields before returning it.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IDeviceGroupReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IExclusiveReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailyDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlyDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.key.ShiftLevelDeviceGroupReadRateKey;
import com.galrivio.il.analytics.dao.hibernate.repository.IDailyDeviceGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IHourlyDeviceGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IIntervalDeviceGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealtimeDeviceGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelDeviceGroupReadRateRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

/**
 * DeviceGroupReadRateDao is a class for interacting with the DB to store and
 * retrieve device group read rate data
 * 
 */

@Repository
public class DeviceGroupReadRateDao implements IDeviceGroupReadRateDao {

	/**
	 * Used only to read realtime counts; realtime rows are written through the Hibernate session
	 * in storeRealtimeData instead.
	 */
	@Autowired
	private IRealtimeDeviceGroupReadRateRepository realtimeDeviceGroupRepo;

	/**
	 * The interval, hourly, daily and shift-level repositories each serve both the list and the
	 * aggregated reads for their granularity, including the per-row "most recent" lookups that
	 * supply moving averages.
	 */
	@Autowired
	IIntervalDeviceGroupReadRateRepository intervalDeviceGroupRepo;

	@Autowired
	IHourlyDeviceGroupReadRateRepository hourlyDeviceGroupRepo;

	@Autowired
	IDailyDeviceGroupReadRateRepository dailyDeviceGroupRepo;

	@Autowired
	IShiftLevelDeviceGroupReadRateRepository shiftLevelDeviceGroupRepo;

	/**
	 * Bound to the "default" persistence unit; the write methods unwrap it to a Hibernate Session
	 * to use Session-only operations such as update and saveOrUpdate.
	 */
	@PersistenceContext(unitName = "default")
	EntityManager em;

	/**
	 * Persists every realtime entity in the set inside one transaction, so rows are flushed
	 * together at commit. Hibernate's persist expects new, transient entities. A Set removes
	 * duplicates only by the entities' own equals, so two equal rows reach the database once.
	 */
	@Override
	@Transactional
	public void storeRealtimeData(Set<IRealtimeDeviceGroupReadRate> data, int ttl) {
		Session session = em.unwrap(Session.class);
		// Switches from the unwrapped session to the session factory's current session, which the
		// surrounding @Transactional context supplies, so the writes join that transaction.
		session = session.getSessionFactory().getCurrentSession();
		if(session != null){
			for(IRealtimeDeviceGroupReadRate entity : data){
				session.persist(entity);
			}
		}	
	}

	/**
	 * Inserts each read rate with persist, all in the caller's transaction. Rows that already
	 * exist in the database are not merged here; storeReadRates is the variant that accepts both
	 * new and existing rows.
	 */
	@Override
	@Transactional
	public void insertReadRates(Set<IDeviceGroupReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class);
		session = session.getSessionFactory().getCurrentSession();
		if(session != null){
			for(IDeviceGroupReadRate entity : readRates){
				session.persist(entity);
			}
		}
	}

	/**
	 * Reattaches each read rate with Hibernate's update, so every entity must already exist;
	 * changes are written when the transaction flushes at commit.
	 */
	@Override
	@Transactional
	public void updateReadRates(Set<IDeviceGroupReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class);
		session = session.getSessionFactory().getCurrentSession();
		if(session != null){
			for(IDeviceGroupReadRate entity : readRates){
				session.update(entity);
			}
		}

	}

	/**
	 * Uses saveOrUpdate, which lets Hibernate choose insert or update per entity, so one set may
	 * mix new and existing rows.
	 */
	@Override
	@Transactional
	public void storeReadRates(Set<IDeviceGroupReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class);
		session = session.getSessionFactory().getCurrentSession();
		if(session != null){
			for(IDeviceGroupReadRate entity : readRates){
				session.saveOrUpdate(entity);
			}
		}
	}

	/**
	 * Realtime counts are the only read keyed by hourly partitions; all the other reads use daily
	 * ones. deviceGroupConfiguration must parse as a short: "2" becomes 2, while null, "abc" or
	 * "70000" throws NumberFormatException before any query runs.
	 */
	@Override
	public IExclusiveReadRate getRealtimeDeviceGroupReadCounts(String facilityId, String systemId,
			String deviceGroupId, String deviceGroupConfiguration, String conditionName, String conditionLevel,
			Instant dateStart, Instant dateEnd) {

		List<Integer> hourlyPartitionKeysInRange = CommonUtils.getHourlyPartitionKeysInRange(dateStart, dateEnd);
		return realtimeDeviceGroupRepo.getRealtimeDeviceGroupCount(hourlyPartitionKeysInRange, facilityId, systemId,
				deviceGroupId, Short.valueOf(deviceGroupConfiguration), conditionName, conditionLevel, dateStart,
				dateEnd);
	}

	/**
	 * Returns every interval row matching the full filter within the range. conditionId,
	 * statisticId and deviceGroupConfiguration are parsed with Short.valueOf, so non-numeric or
	 * out-of-range strings throw NumberFormatException.
	 */
	@Override
	public List<IDeviceGroupReadRate> getIntervalReadRates(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> intervalREadCount = new ArrayList<IDeviceGroupReadRate>();
		// Limits the query to the partitions CommonUtils derives for [dateStart, dateEnd]. A range
		// that crosses a day boundary therefore covers partitions on both sides of it.
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		intervalREadCount.addAll(intervalDeviceGroupRepo.getIntervalReadRateList(dailyPartitionKeysInRange, facilityId,
				systemId, deviceGroupId, Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId),
				conditionName, conditionLevel, Short.valueOf(statisticId), dateStart, dateEnd));
		return intervalREadCount;
	}


	/**
	 * If there is no entry for the statistic properties found in the database,
	 * an empty default is used.
	 * 
	 * If there is no moving average read rate, then will set 0.
	 * 
	 */
	@Override
	@Transactional(readOnly=true)
	public IDeviceGroupReadRate getIntervalAggregatedReadRate(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		// The repository returns one aggregated row for the filter, or null when nothing matched;
		// null is passed straight back to the caller without the second query.
		IntervalDeviceGroupReadRate iReadRate = intervalDeviceGroupRepo.getIntervalAggregatedConditionReadCounts(
				dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
				Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), dateStart, dateEnd);
		// Defaults used when no most-recent row exists: a moving average of 0.0 and an empty
		// property map.
		Float movingAverageReadRate = 0.0f;
		Map<String, String> statisticProperties = new HashMap<>();
		if (iReadRate != null) {
			// A separate query with the same filters and partitions supplies the moving average
			// and properties, which the aggregate row does not provide.
			Page<IntervalDeviceGroupReadRate> lastestReadRate = intervalDeviceGroupRepo.getMostRecentReadRate(
					dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
					Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateStart, dateEnd);

			// Only the first element of the returned page is read; an empty page leaves the
			// defaults in place.
			if (lastestReadRate != null && lastestReadRate.hasContent() && lastestReadRate.getContent() != null) {
				movingAverageReadRate = lastestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = lastestReadRate.getContent().get(0).getProperties();
			}

			// Restamps the aggregate with the caller's filter values and dateEnd, while passing
			// back its own read count, valid-object count and last update time so those totals are
			// kept. For example, a 10:00–14:00 query returns an object timestamped 14:00.
			iReadRate.init(facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateEnd, deviceGroupId, deviceGroupConfiguration, iReadRate.getReadCount(),iReadRate.getValidObjectCount(),
					iReadRate.getLastUpdateTime());
			iReadRate.setMovingAverageReadRate(movingAverageReadRate);
			iReadRate.setProperties(statisticProperties);
		}

		return iReadRate;
	}

	/**
	 * Hourly counterpart of getIntervalReadRates with the same filters, partition keys and Short
	 * parsing.
	 */
	@Override
	public List<IDeviceGroupReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {

		List<IDeviceGroupReadRate> hourlyREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		hourlyREadCount.addAll(
				hourlyDeviceGroupRepo.getHourlyReadRateList(dailyPartitionKeysInRange, facilityId, systemId,
						deviceGroupId, Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId),
						conditionName, conditionLevel, Short.valueOf(statisticId), dateStart, dateEnd));
		return hourlyREadCount;
	}


	/**
	 * Same two-query flow as getIntervalAggregatedReadRate, against the hourly repository:
	 * aggregate first, then the most recent row for moving average and properties, defaulting to
	 * 0.0 and an empty map.
	 */
	@Override
	@Transactional(readOnly=true)
	public IDeviceGroupReadRate getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {

		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		HourlyDeviceGroupReadRate hourlyReadCount = hourlyDeviceGroupRepo.getHourlyAggreagatedReadCount(
				dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
				Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), dateStart, dateEnd);
		Float movingAverageReadRate = 0.0f;
		Map<String, String> statisticProperties = new HashMap<>();
		// A null aggregate skips the most-recent lookup and the restamping, so the method returns
		// null.
		if (hourlyReadCount != null) {
			Page<HourlyDeviceGroupReadRate> lastestReadRat = hourlyDeviceGroupRepo.getMostRecentReadRate(
					dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
					Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateStart, dateEnd);

			if (lastestReadRat != null && lastestReadRat.hasContent() && lastestReadRat.getContent() != null) {
				movingAverageReadRate = lastestReadRat.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = lastestReadRat.getContent().get(0).getProperties();
			}
			// Rewrites the identifying fields from the parameters and dateEnd while keeping the
			// aggregate's counts and last update time.
			hourlyReadCount.init(facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateEnd, deviceGroupId, deviceGroupConfiguration, hourlyReadCount.getReadCount(),hourlyReadCount.getValidObjectCount(),
					hourlyReadCount.getLastUpdateTime());
			hourlyReadCount.setMovingAverageReadRate(movingAverageReadRate);
			hourlyReadCount.setProperties(statisticProperties);
		}
		return hourlyReadCount;
	}

	/**
	 * Shift-level counterpart of the list reads; same parsing rules and daily partition keys.
	 */
	@Override
	public List<IDeviceGroupReadRate> getShiftLevelReadRates(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {

		List<IDeviceGroupReadRate> shiftLevelREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		shiftLevelREadCount.addAll(
				shiftLevelDeviceGroupRepo.getShiftLevelReadRate(dailyPartitionKeysInRange, facilityId, systemId,
						deviceGroupId, Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId),
						conditionName, conditionLevel, Short.valueOf(statisticId), dateStart, dateEnd));
		return shiftLevelREadCount;
	}

	/**
	 * Shift-level aggregates are not restamped with init. Instead the shift end time becomes
	 * dateEnd and the primary key is rebuilt from the parameters.
	 */
	@Override
	@Transactional(readOnly=true)
	public IDeviceGroupReadRate getAggregatedShiftLevelReadRate(String facilityId, String systemId,
			String deviceGroupId, String deviceGroupConfiguration, String conditionId, String conditionName,
			String conditionLevel, String statisticId, Instant dateStart, Instant dateEnd) {

		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		ShiftLevelDeviceGroupReadRate shiftLevelReadCount = shiftLevelDeviceGroupRepo
				.getShiftLevelAggregatedConditionReadCounts(dailyPartitionKeysInRange, facilityId,
						systemId, deviceGroupId, Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId),
						conditionName, conditionLevel, Short.valueOf(statisticId), dateStart, dateEnd);
		Float movingAverageReadRate = 0.0f;
		Map<String, String> statisticProperties = new HashMap<>();
		if (shiftLevelReadCount != null) {
			Page<ShiftLevelDeviceGroupReadRate> lastestReadRat = shiftLevelDeviceGroupRepo.getMostRecentReadRate(
					dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
					Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateStart, dateEnd);

			if (lastestReadRat != null && lastestReadRat.hasContent() && lastestReadRat.getContent() != null) {
				movingAverageReadRate = lastestReadRat.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = lastestReadRat.getContent().get(0).getProperties();
			}

			// dateEnd marks the end of the aggregated window, matching how the other granularities
			// pass dateEnd to init.
			shiftLevelReadCount.setShiftEndTime(dateEnd);
			shiftLevelReadCount.setMovingAverageReadRate(movingAverageReadRate);
			shiftLevelReadCount.setProperties(statisticProperties);
			// The new key is built from the caller's filter values, not from the row's own key, so
			// the result reports exactly what was asked for.
			shiftLevelReadCount.setPrimaryKey(new ShiftLevelDeviceGroupReadRateKey(facilityId, systemId,
					Short.valueOf(conditionId), conditionName, conditionLevel, Short.valueOf(statisticId),
					deviceGroupId, Short.valueOf(deviceGroupConfiguration)));
		}

		return shiftLevelReadCount;
	}

	/**
	 * Daily counterpart of the list reads; same parsing rules and daily partition keys.
	 */
	@Override
	public List<IDeviceGroupReadRate> getDailyReadRates(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> dailyREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		dailyREadCount.addAll(dailyDeviceGroupRepo.getDailyReadRateList(dailyPartitionKeysInRange, facilityId,
				systemId, deviceGroupId, Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId),
				conditionName, conditionLevel, Short.valueOf(statisticId), dateStart, dateEnd));
		return dailyREadCount;
	}

	

	/**
	 * Unlike the interval, hourly and shift-level versions, the property map starts from the
	 * aggregate's own properties, not an empty map. A most-recent row, when one exists, still
	 * replaces both the properties and the moving average.
	 */
	@Override
	@Transactional(readOnly=true)
	public IDeviceGroupReadRate getAggregatedDailyReadRate(String facilityId, String systemId, String deviceGroupId,
			String deviceGroupConfiguration, String conditionId, String conditionName, String conditionLevel,
			String statisticId, Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		DailyDeviceGroupReadRate dailyReadCount = dailyDeviceGroupRepo.getDailyAggreagatedReadCount(
				dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
				Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), dateStart, dateEnd);
		Float movingAverageReadRate = 0.0f;
		if (dailyReadCount != null) {
			// A null property map becomes an empty map, so setProperties never receives null from
			// this default path.
			Map<String, String> statisticProperties = dailyReadCount.getProperties()==null ? new HashMap<>():dailyReadCount.getProperties() ;
			Page<DailyDeviceGroupReadRate> lastestReadRate = dailyDeviceGroupRepo.getMostRecentReadRate(
					dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId,
					Short.valueOf(deviceGroupConfiguration), Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateStart, dateEnd);

			if (lastestReadRate != null && lastestReadRate.hasContent() && lastestReadRate.getContent() != null) {
				movingAverageReadRate = lastestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = lastestReadRate.getContent().get(0).getProperties();
			}
			
			// Keeps the aggregate's counts and last update time and restamps everything else from
			// the parameters, with dateEnd as the timestamp.
			dailyReadCount.init(facilityId, systemId, Short.valueOf(conditionId), conditionName, conditionLevel,
					Short.valueOf(statisticId), dateEnd, deviceGroupId, deviceGroupConfiguration, dailyReadCount.getReadCount(),dailyReadCount.getValidObjectCount(),
					dailyReadCount.getLastUpdateTime());
			dailyReadCount.setMovingAverageReadRate(movingAverageReadRate);
			dailyReadCount.setProperties(statisticProperties);

		}
		return dailyReadCount;
	}

	/**
	 * Lighter daily read with no condition or statistic filter, so no Short parsing happens here.
	 */
	@Override
	public List<IDeviceGroupReadRate> getDailyReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> dailyREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		// StringUtils.isEmpty treats both null and "" as absent, so either one returns every group
		// for the facility and system; any other value limits the query to that group.
		if(StringUtils.isEmpty(deviceGroupId)) {
		dailyREadCount.addAll(dailyDeviceGroupRepo.getDailyReadRateList(dailyPartitionKeysInRange, facilityId,
				systemId, dateStart, dateEnd));
		}else {
			dailyREadCount.addAll(dailyDeviceGroupRepo.getDailyReadRateListByGroupId(dailyPartitionKeysInRange, facilityId,
					systemId,deviceGroupId, dateStart, dateEnd));
		}
		return dailyREadCount;
	}

	/**
	 * Same null-or-empty switch as getDailyReadRates between the facility-wide and single-group
	 * hourly queries.
	 */
	@Override
	public List<IDeviceGroupReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> hourlyREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		if(StringUtils.isEmpty(deviceGroupId)) {
			hourlyREadCount.addAll(
					hourlyDeviceGroupRepo.getHourlyReadRateList(dailyPartitionKeysInRange, facilityId, systemId, dateStart, dateEnd));
		}else {
			hourlyREadCount.addAll(
					hourlyDeviceGroupRepo.getHourlyReadRateListByGroupId(dailyPartitionKeysInRange, facilityId, systemId,deviceGroupId, dateStart, dateEnd));
		}
		
		return hourlyREadCount;
	}

	/**
	 * Shift-level version of the group-optional list read; an empty or null deviceGroupId selects
	 * all groups.
	 */
	@Override
	public List<IDeviceGroupReadRate> getShiftLevelReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> shiftLevelREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		if(StringUtils.isEmpty(deviceGroupId)) {
			shiftLevelREadCount.addAll(
					shiftLevelDeviceGroupRepo.getShiftLevelReadRate(dailyPartitionKeysInRange, facilityId, systemId,dateStart, dateEnd));
		}else {
			shiftLevelREadCount.addAll(
					shiftLevelDeviceGroupRepo.getShiftLevelReadRateByGroupId(dailyPartitionKeysInRange, facilityId, systemId,deviceGroupId, dateStart, dateEnd));	
		}
		return shiftLevelREadCount;
	}

	/**
	 * Interval version of the group-optional list read; the same null-or-empty rule picks the
	 * repository method.
	 */
	@Override
	public List<IDeviceGroupReadRate> getIntervalReadRates(String facilityId, String systemId, String deviceGroupId,
			Instant dateStart, Instant dateEnd) {
		List<IDeviceGroupReadRate> intervalREadCount = new ArrayList<IDeviceGroupReadRate>();
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		if(StringUtils.isEmpty(deviceGroupId)) {
			intervalREadCount.addAll(
					intervalDeviceGroupRepo.getIntervalReadRateList(dailyPartitionKeysInRange, facilityId, systemId,dateStart, dateEnd));
		}else {
			intervalREadCount.addAll(
					intervalDeviceGroupRepo.getIntervalReadRateListByGroupId(dailyPartitionKeysInRange, facilityId, systemId,deviceGroupId, dateStart, dateEnd));	
		}
		
		return intervalREadCount;
	}

	/**
	 * Returns one aggregate per key combination found for the facility and system, or for one
	 * group when deviceGroupId is set. Each aggregate then costs one more query to fetch its
	 * moving average, so N aggregates mean N+1 queries.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<IDeviceGroupReadRate> getAggregatedDailyReadRate(String facilityId, String systemId,
			String deviceGroupId,  Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		List<DailyDeviceGroupReadRate> dailyReadRates = new ArrayList<DailyDeviceGroupReadRate>();
		// A null or empty deviceGroupId selects the facility-wide aggregate query; otherwise the
		// group-specific one runs.
		if(StringUtils.isEmpty(deviceGroupId)) {
			dailyReadRates.addAll(dailyDeviceGroupRepo.getDailyAggreagatedReadCount(
					dailyPartitionKeysInRange, facilityId, systemId, dateStart, dateEnd));
			}else {
				dailyReadRates.addAll(dailyDeviceGroupRepo.getDailyAggreagatedReadCountByGroupId(
						dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId, dateStart, dateEnd));
		}
		List<IDeviceGroupReadRate> readRates = new ArrayList<IDeviceGroupReadRate>();
		
		// An empty result skips the loop, and the method returns an empty list, not null.
		if(!ObjectUtils.isEmpty(dailyReadRates)) {
			for(DailyDeviceGroupReadRate dailyReadRate : dailyReadRates) {
				Float movingAverageReadRate = 0.0f;
				// As in the single-result daily method, each row's own properties are the fallback
				// when no most-recent row exists.
				Map<String, String> statisticProperties = dailyReadRate.getProperties()==null ? new HashMap<>() :dailyReadRate.getProperties() ;
				if(dailyReadRate!=null) {
					// The most-recent lookup is keyed by this row's group, configuration,
					// condition and statistic, not by the method parameters, so each aggregate
					// gets its own moving average.
					Page<DailyDeviceGroupReadRate> lastestReadRate = dailyDeviceGroupRepo.getMostRecentReadRate(
							dailyPartitionKeysInRange, facilityId, systemId, dailyReadRate.getDeviceGroupId(),
							dailyReadRate.getPrimaryKey().getDeviceGroupConfigurationId(), dailyReadRate.getPrimaryKey().getConditionId(), dailyReadRate.getPrimaryKey().getConditionName(), dailyReadRate.getPrimaryKey().getConditionLevel(),
							dailyReadRate.getPrimaryKey().getStatisticId(), dateStart, dateEnd);

					if (lastestReadRate != null && lastestReadRate.hasContent() && lastestReadRate.getContent() != null) {
						movingAverageReadRate = lastestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = lastestReadRate.getContent().get(0).getProperties();
					}
					// facilityId and systemId come from the parameters, while condition, statistic
					// and group come from the row's key. The counts and last update time are
					// passed back unchanged, and dateEnd becomes the timestamp.
					dailyReadRate.init(facilityId, systemId, dailyReadRate.getPrimaryKey().getConditionId(), dailyReadRate.getPrimaryKey().getConditionName(), dailyReadRate.getPrimaryKey().getConditionLevel(),
							Short.valueOf(dailyReadRate.getStatisticId()), dateEnd, dailyReadRate.getDeviceGroupId(), dailyReadRate.getDeviceGroupConfiguration(), dailyReadRate.getReadCount(),dailyReadRate.getValidObjectCount(),
							dailyReadRate.getLastUpdateTime());
					dailyReadRate.setMovingAverageReadRate(movingAverageReadRate);
					dailyReadRate.setProperties(statisticProperties);
					// Only rows that pass the null check are added, so the result can be shorter
					// than the repository result.
					readRates.add(dailyReadRate);
				}
			}
		}

		return readRates;
	}

	/**
	 * Hourly version of the per-row aggregation: one facility-wide or group query, then one
	 * most-recent query per aggregate row.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<IDeviceGroupReadRate> getAggregatedHourlyReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		List<HourlyDeviceGroupReadRate> hourlyReadRates = new ArrayList<HourlyDeviceGroupReadRate>();
		if(StringUtils.isEmpty(deviceGroupId)) {
			hourlyReadRates.addAll(hourlyDeviceGroupRepo.getHourlyAggreagatedReadCount(
					dailyPartitionKeysInRange, facilityId, systemId, dateStart, dateEnd));
			}else {
				hourlyReadRates.addAll(hourlyDeviceGroupRepo.getHourlyAggreagatedReadCountByGroupId(
						dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId, dateStart, dateEnd));
		}
		List<IDeviceGroupReadRate> readRates = new ArrayList<IDeviceGroupReadRate>();
		
		if(!ObjectUtils.isEmpty(hourlyReadRates)) {
			for(HourlyDeviceGroupReadRate hourlyReadRate : hourlyReadRates) {

				Float movingAverageReadRate = 0.0f;
				// The fallback properties are an empty map here, not the row's own properties as
				// in the daily list version.
				Map<String, String> statisticProperties = new HashMap<>();
				if(hourlyReadRate!=null) {
					Page<HourlyDeviceGroupReadRate> lastestReadRat = hourlyDeviceGroupRepo.getMostRecentReadRate(
							dailyPartitionKeysInRange, facilityId, systemId, hourlyReadRate.getDeviceGroupId(),
							hourlyReadRate.getPrimaryKey().getDeviceGroupConfigurationId(), hourlyReadRate.getPrimaryKey().getConditionId(), hourlyReadRate.getPrimaryKey().getConditionName(), hourlyReadRate.getPrimaryKey().getConditionLevel(),
							hourlyReadRate.getPrimaryKey().getStatisticId(), dateStart, dateEnd);

					if (lastestReadRat != null && lastestReadRat.hasContent() && lastestReadRat.getContent() != null) {
						movingAverageReadRate = lastestReadRat.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = lastestReadRat.getContent().get(0).getProperties();
					}
					// Restamps the row from its own key plus the caller's facility, system and
					// dateEnd, keeping its aggregated counts.
					hourlyReadRate.init(facilityId, systemId, hourlyReadRate.getPrimaryKey().getConditionId(), hourlyReadRate.getPrimaryKey().getConditionName(), hourlyReadRate.getPrimaryKey().getConditionLevel(),
							Short.valueOf(hourlyReadRate.getStatisticId()), dateEnd, hourlyReadRate.getDeviceGroupId(), hourlyReadRate.getDeviceGroupConfiguration(), hourlyReadRate.getReadCount(),hourlyReadRate.getValidObjectCount(),
							hourlyReadRate.getLastUpdateTime());
					hourlyReadRate.setMovingAverageReadRate(movingAverageReadRate);
					hourlyReadRate.setProperties(statisticProperties);	
					readRates.add(hourlyReadRate);
				}
			}
		}

		return readRates;
	}

	/**
	 * Interval version of the per-row aggregation; the same null-or-empty rule on deviceGroupId
	 * picks the query.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<IDeviceGroupReadRate> getIntervalAggregatedReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		List<IntervalDeviceGroupReadRate> intervalReadRates = new ArrayList<IntervalDeviceGroupReadRate>();
		if(StringUtils.isEmpty(deviceGroupId)) {
			intervalReadRates.addAll(intervalDeviceGroupRepo.getIntervalAggregatedConditionReadCounts(
					dailyPartitionKeysInRange, facilityId, systemId,  dateStart, dateEnd));
			}else {
				intervalReadRates.addAll(intervalDeviceGroupRepo.getIntervalAggregatedConditionReadCountsByGroupId(
						dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId, dateStart, dateEnd));
		}
		List<IDeviceGroupReadRate> readRates = new ArrayList<IDeviceGroupReadRate>();
		
		if(!ObjectUtils.isEmpty(intervalReadRates)) {
			
			for(IntervalDeviceGroupReadRate intervalReadRate : intervalReadRates) {
				Float movingAverageReadRate = 0.0f;
				Map<String, String> statisticProperties = new HashMap<>();
				if(intervalReadRate!=null) {
					
					Page<IntervalDeviceGroupReadRate> lastestReadRat = intervalDeviceGroupRepo.getMostRecentReadRate(
							dailyPartitionKeysInRange, facilityId, systemId, intervalReadRate.getDeviceGroupId(),
							intervalReadRate.getPrimaryKey().getDeviceGroupConfigurationId(), intervalReadRate.getPrimaryKey().getConditionId(), intervalReadRate.getPrimaryKey().getConditionName(), intervalReadRate.getPrimaryKey().getConditionLevel(),
							intervalReadRate.getPrimaryKey().getStatisticId(), dateStart, dateEnd);
					if (lastestReadRat != null && lastestReadRat.hasContent() && lastestReadRat.getContent() != null) {
						movingAverageReadRate = lastestReadRat.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = lastestReadRat.getContent().get(0).getProperties();
					}
					// Condition, statistic and group values come from the row's key, so rows for
					// different statistics keep their identities in the returned list.
					intervalReadRate.init(facilityId, systemId, intervalReadRate.getPrimaryKey().getConditionId(), intervalReadRate.getPrimaryKey().getConditionName(), intervalReadRate.getPrimaryKey().getConditionLevel(),
							Short.valueOf(intervalReadRate.getStatisticId()), dateEnd, intervalReadRate.getDeviceGroupId(), intervalReadRate.getDeviceGroupConfiguration(), intervalReadRate.getReadCount(),intervalReadRate.getValidObjectCount(),
							intervalReadRate.getLastUpdateTime());
					intervalReadRate.setMovingAverageReadRate(movingAverageReadRate);
					intervalReadRate.setProperties(statisticProperties);	
					readRates.add(intervalReadRate);
				}
			}
		}

		return readRates;
	}

	/**
	 * Shift-level version of the per-row aggregation. Rows are not restamped with init; each gets
	 * a new end time and a rebuilt primary key.
	 */
	@Override
	@Transactional(readOnly=true)
	public List<IDeviceGroupReadRate> getAggregatedShiftLevelReadRate(String facilityId, String systemId,
			String deviceGroupId, Instant dateStart, Instant dateEnd) {
		List<Integer> dailyPartitionKeysInRange = CommonUtils.getDailyPartitionKeysInRange(dateStart, dateEnd);
		List<ShiftLevelDeviceGroupReadRate> shiftLevelReadRates = new ArrayList<ShiftLevelDeviceGroupReadRate>();
		if(StringUtils.isEmpty(deviceGroupId)) {
			shiftLevelReadRates.addAll(shiftLevelDeviceGroupRepo.getShiftLevelAggregatedConditionReadCounts(
					dailyPartitionKeysInRange, facilityId, systemId,  dateStart, dateEnd));
			}else {
				shiftLevelReadRates.addAll(shiftLevelDeviceGroupRepo.getShiftLevelAggregatedConditionReadCountsByGroupId(
						dailyPartitionKeysInRange, facilityId, systemId, deviceGroupId, dateStart, dateEnd));
		}
		List<IDeviceGroupReadRate> readRates = new ArrayList<IDeviceGroupReadRate>();
		
		if(!ObjectUtils.isEmpty(shiftLevelReadRates)) {
			
			for(ShiftLevelDeviceGroupReadRate shiftLevelReadRate : shiftLevelReadRates) {
				// The defaults live inside the null check, so each row starts from 0.0 and an
				// empty map, independent of earlier rows.
				if(shiftLevelReadRate!=null) {
					Float movingAverageReadRate = 0.0f;
					Map<String, String> statisticProperties = new HashMap<>();
					Page<ShiftLevelDeviceGroupReadRate> lastestReadRat = shiftLevelDeviceGroupRepo.getMostRecentReadRate(
							dailyPartitionKeysInRange, facilityId, systemId, shiftLevelReadRate.getDeviceGroupId(),	
							shiftLevelReadRate.getPrimaryKey().getDeviceGroupConfigurationId(), shiftLevelReadRate.getPrimaryKey().getConditionId(), shiftLevelReadRate.getPrimaryKey().getConditionName(), shiftLevelReadRate.getPrimaryKey().getConditionLevel(),
							shiftLevelReadRate.getPrimaryKey().getStatisticId(), dateStart, dateEnd);
					if (lastestReadRat != null && lastestReadRat.hasContent() && lastestReadRat.getContent() != null) {
						movingAverageReadRate = lastestReadRat.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = lastestReadRat.getContent().get(0).getProperties();
					}
					// Every returned row reports dateEnd as its shift end, whatever shift the
					// aggregate came from.
					shiftLevelReadRate.setShiftEndTime(dateEnd);
					shiftLevelReadRate.setMovingAverageReadRate(movingAverageReadRate);
					shiftLevelReadRate.setProperties(statisticProperties);	
					// The rebuilt key mixes the caller's facility and system with the row's
					// condition, statistic, group and configuration, so rows stay distinguishable
					// in the list.
					shiftLevelReadRate.setPrimaryKey(new ShiftLevelDeviceGroupReadRateKey(facilityId, systemId,shiftLevelReadRate.getPrimaryKey().getConditionId() , shiftLevelReadRate.getPrimaryKey().getConditionName(), shiftLevelReadRate.getPrimaryKey().getConditionLevel(),
							Short.valueOf(shiftLevelReadRate.getStatisticId()), shiftLevelReadRate.getDeviceGroupId() , shiftLevelReadRate.getPrimaryKey().getDeviceGroupConfigurationId()));
					readRates.add(shiftLevelReadRate);
				}
			}
		}

		// Empty when the repository found nothing; never null.
		return readRates;
	}
}
