/*
 * Reads and writes device read-rate records at realtime, interval, hourly, shift-level and daily
 * granularity, sitting between callers of IDeviceReadRateDao and a set of Spring Data repositories
 * plus the Hibernate session. The four write methods unwrap the JPA EntityManager to reach the
 * current Hibernate session and hand each entity to it inside one Spring transaction per call.
 * Every read first turns its time window into partition keys through CommonUtils and passes them,
 * with the filter values, to the repository for that granularity. The aggregated reads then make a
 * second repository call for a latest stored record and copy its moving average and properties
 * onto the aggregate, so a single aggregate costs two queries and a list of aggregates one extra
 * query per element.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IDeviceReadRateDao;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IRealtimeDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailyDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlyDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelDeviceReadRate;
import com.galrivio.il.analytics.dao.hibernate.repository.IDailyDeviceReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IHourlyDeviceReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IIntervalDeviceReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IRealtimeDeviceReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelDeviceReadRateRepository;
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

@Repository
public class DeviceReadRateDao implements IDeviceReadRateDao {

	/**
	 * Used only by getRealtimeReadCounts, to overwrite the realtime result's valid object count
	 * with the system-level package count for the same window.
	 */
	@Autowired
	private ISystemReadRateDao systemReadRateDao;
	/**
	 * Used only by getRealtimeReadCounts; the other granularities go through the four repositories
	 * declared below.
	 */
	@Autowired
	private IRealtimeDeviceReadRateRepository realtimeDeviceReadrateRepo;

	@Autowired
	IIntervalDeviceReadRateRepository intervalRepo;

	@Autowired
	IHourlyDeviceReadRateRepository hourlyRepo;

	@Autowired
	IDailyDeviceReadRateRepository dailyRepo;

	@Autowired
	IShiftLevelDeviceReadRateRepository shiftRepo;

	/**
	 * Unwrapped to a Hibernate Session by each write method; the read methods go through the
	 * repositories instead.
	 */
	@PersistenceContext(unitName = "default")
	EntityManager em;

	@Override
	@Transactional
	public void storeRealtimeData(Set<IRealtimeDeviceReadRate> data, int ttl) {

		// getCurrentSession returns the session bound to the transaction that @Transactional
		// opened, so every persist below joins that single transaction.
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IRealtimeDeviceReadRate entity : data) {
				session.persist(entity);
			}
		}
	}

	@Override
	@Transactional
	public void insertReadRates(Set<IDeviceReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IDeviceReadRate entity : readRates) {
				session.persist(entity);
			}
		}
	}

	@Override
	@Transactional
	public void updateReadRates(Set<IDeviceReadRate> readRates, ReadRateType type, int ttl) {
		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IDeviceReadRate entity : readRates) {
				session.update(entity);
			}
		}
	}

	@Override
	@Transactional
	public void storeReadRates(Set<IDeviceReadRate> readRates, ReadRateType type, int ttl) {

		Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
		if (session != null) {
			for (IDeviceReadRate entity : readRates) {
				session.saveOrUpdate(entity);
			}
		}
	}

	@Override
	public IDeviceReadRate getRealtimeReadCounts(String facilityId, String systemId, Integer deviceNumber,
			String conditionName, String conditionLevel, Instant startTime, Instant endTime) {
		// Builds hourly partition keys, where every other reader in this class builds daily ones
		// from its window.
		List partitionKeys = CommonUtils.getHourlyPartitionKeysInRange(startTime, endTime);
		// deviceNumber is narrowed with byteValue, which keeps only the low eight bits: 5 stays 5,
		// 200 becomes -56, and a null deviceNumber throws NullPointerException before any query
		// runs; the same narrowing is applied in every filtered reader below.
		IntervalDeviceReadRate readRate = realtimeDeviceReadrateRepo.getRealtimeDeviceCount(partitionKeys, facilityId,
				systemId, deviceNumber.byteValue(), conditionName, conditionLevel, startTime, endTime);
		
		// A null result is returned untouched; otherwise its valid object count is replaced by the
		// system-level count for the same facility, system and window.
		if (readRate != null) {
			readRate.setValidObjectCount(
				systemReadRateDao.getIntervalValidPackageCount(facilityId, systemId, startTime, endTime));
		}
		
		return readRate;
	}

	@Override
	public List<IntervalDeviceReadRate> getIntervalReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant startTime, Instant endTime) {
		// conditionId and statisticId arrive as strings and are parsed with Short.valueOf, so "7"
		// becomes 7 while null, blank or out-of-range text such as "40000" throws
		// NumberFormatException; every filtered reader repeats this parsing.
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		return intervalRepo.getIntervalDeviceReadRate(partitionKeys, facilityId, systemId, deviceId,
				deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), startTime, endTime);
	}

	/**
	 * Combines two queries sharing the same partition keys and filters: an aggregate row and a
	 * page whose first entry supplies the moving average and statistic properties. The read-only
	 * transaction puts the session in manual flush mode, so the setter calls below are not flushed
	 * as updates even if the returned row is a managed entity.
	 */
	@Override
	@Transactional(readOnly = true)
	public IDeviceReadRate getAggregatedIntervalReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant startTime, Instant endTime) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		IntervalDeviceReadRate result = intervalRepo.getIntervalDeviceReadRateCount(partitionKeys, facilityId, systemId,
				deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), startTime, endTime);

		if (result != null) {
			// Defaults used when no latest record is found: a moving average of 0 and an empty
			// property map. The setters run either way, so the aggregate's own values for these
			// two fields never reach the caller.
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<IntervalDeviceReadRate> latestReadRate = intervalRepo.getMostRecentReadRate(partitionKeys, facilityId,
					systemId, deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName,
					conditionLevel, Short.valueOf(statisticId), startTime, endTime);
			// Only the first entry of the page is read; if that record's moving average is null,
			// null is copied onto the result rather than the 0 default.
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
	public List<HourlyDeviceReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		return hourlyRepo.getHourlyDeviceReadRate(partitionKeys, facilityId, systemId, deviceId,
				deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);
	}

	@Override
	@Transactional(readOnly = true)
	public IDeviceReadRate getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		HourlyDeviceReadRate result = hourlyRepo.getHourlyDeviceReadRateCount(partitionKeys, facilityId, systemId,
				deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);

		if (result != null) {
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<HourlyDeviceReadRate> latestReadRate = hourlyRepo.getMostRecentReadRate(partitionKeys, facilityId,
					systemId, deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName,
					conditionLevel, Short.valueOf(statisticId), start, end);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
			// set the returned captured time
			result.getPrimaryKey().setCaptureTime(end);
		}
		return result;
	}

	@Override
	public List<ShiftLevelDeviceReadRate> getShiftLevelReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		return shiftRepo.getShiftLevelDeviceReadRate(partitionKeys, facilityId, systemId, deviceId,
				deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);
	}

	@Override
	@Transactional(readOnly = true)
	public IDeviceReadRate getAggregatedShiftLevelReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		ShiftLevelDeviceReadRate result = shiftRepo.getAggregatedShiftLevelDeviceReadRateCount(partitionKeys, facilityId,
				systemId, deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);

		if (result != null) {
			Float movingAverageReadRate = 0f;
			Map<String, String> statisticProperties = new HashMap<String, String>();
			Page<ShiftLevelDeviceReadRate> latestReadRate = shiftRepo.getMostRecentReadRate(partitionKeys, facilityId,
					systemId, deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName,
					conditionLevel, Short.valueOf(statisticId), start, end);
			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}
			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
			// The shift end time is always the requested end, not a value taken from the stored
			// rows.
			result.setShiftEndTime(end);
		}
		return result;
	}

	@Override
	public List<DailyDeviceReadRate> getDailyReadRates(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		return dailyRepo.getDailyDeviceReadRate(partitionKeys, facilityId, systemId, deviceId,
				deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);
	}

	@Override
	@Transactional(readOnly = true)
	public IDeviceReadRate getAggregatedDailyReadRate(String facilityId, String systemId, String deviceId,
			Integer deviceNumber, String conditionId, String conditionName, String conditionLevel, String statisticId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		DailyDeviceReadRate result = dailyRepo.getDailyDeviceReadRateCount(partitionKeys, facilityId, systemId,
				deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName, conditionLevel,
				Short.valueOf(statisticId), start, end);

		if (result != null) {
			// Passes the request's own identifiers and parsed ids to init, with null as the final
			// argument, before the moving average and properties are added.
			result.init(facilityId, systemId, deviceId, deviceNumber, Short.valueOf(conditionId), conditionName,
				conditionLevel, Short.valueOf(statisticId), null);

			Float movingAverageReadRate = 0f;
			// Unlike the interval, hourly and shift variants, the fallback here is the aggregate's
			// own property map when it has one, so with no latest record the row keeps its
			// properties instead of getting an empty map.
			Map<String, String> statisticProperties = result.getProperties() == null ? new HashMap<String, String>()
					: result.getProperties();

			Page<DailyDeviceReadRate> latestReadRate = dailyRepo.getMostRecentReadRate(partitionKeys, facilityId,
					systemId, deviceId, deviceNumber.byteValue(), Short.valueOf(conditionId), conditionName,
					conditionLevel, Short.valueOf(statisticId), start, end);

			if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
				movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
				statisticProperties = latestReadRate.getContent().get(0).getProperties();
			}

			result.setMovingAverageReadRate(movingAverageReadRate);
			result.setProperties(statisticProperties);
			// set the returned captured time
			result.getPrimaryKey().setCaptureTime(end);
		}
		return result;
	}

	@Override
	public List<DailyDeviceReadRate> getDailyReadRates(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		// Daily partition keys, as in every reader except getRealtimeReadCounts.
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		if (StringUtils.isEmpty(deviceId)) {
			return dailyRepo.getDailyDeviceReadRate(partitionKeys, facilityId, systemId, start, end);
		} else {
			return dailyRepo.getDailyDeviceReadRateByDeviceId(partitionKeys, facilityId, systemId, deviceId, start,
					end);
		}
	}

	@Override
	public List<ShiftLevelDeviceReadRate> getShiftLevelReadRates(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		if (StringUtils.isEmpty(deviceId)) {
			return shiftRepo.getShiftLevelDeviceReadRate(partitionKeys, facilityId, systemId, start, end);
		} else {
			return shiftRepo.getShiftLevelDeviceReadRateByDeviceId(partitionKeys, facilityId, systemId, deviceId, start,
					end);
		}
	}

	@Override
	public List<IntervalDeviceReadRate> getIntervalReadRates(String facilityId, String systemId, String deviceId,
			Instant startTime, Instant endTime) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		if (StringUtils.isEmpty(deviceId)) {
			return intervalRepo.getIntervalDeviceReadRate(partitionKeys, facilityId, systemId, startTime, endTime);
		} else {
			return intervalRepo.getIntervalDeviceReadRateByDeviceId(partitionKeys, facilityId, systemId, deviceId,
					startTime, endTime);
		}
	}

	@Override
	public List<HourlyDeviceReadRate> getHourlyReadRates(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		if (StringUtils.isEmpty(deviceId)) {
			return hourlyRepo.getHourlyDeviceReadRate(partitionKeys, facilityId, systemId, start, end);
		} else {
			return hourlyRepo.getHourlyDeviceReadRateByDeviceId(partitionKeys, facilityId, systemId, deviceId, start,
					end);
		}
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<IDeviceReadRate> getAggregatedDailyReadRate(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		List<DailyDeviceReadRate> results = null;
		if (StringUtils.isEmpty(deviceId)) {
			results = dailyRepo.getDailyDeviceReadRateCount(partitionKeys, facilityId, systemId, start, end);
		} else {
			results = dailyRepo.getDailyDeviceReadRateCountByDeviceId(partitionKeys, facilityId, systemId, deviceId,
					start, end);
		}
		// update each result with the most recent moving average value
		List<IDeviceReadRate> readRateResult = new ArrayList<IDeviceReadRate>();
		// A null list yields an empty result; null rows are skipped, so the returned list is never
		// null but can be shorter than the query result.
		if (results != null) {
			for (DailyDeviceReadRate result : results) {
				if (result != null) {
					Float movingAverageReadRate = 0f;
					// Falls back to the row's own properties when it has any, matching the
					// single-result daily variant.
					Map<String, String> statisticProperties = result.getProperties() == null ? new HashMap<String, String>()
							: result.getProperties();

					Page<DailyDeviceReadRate> latestReadRate = dailyRepo.getMostRecentReadRate(partitionKeys,
							facilityId, systemId, result.getPrimaryKey().getDeviceId(),
							result.getPrimaryKey().getDeviceNumber(), result.getPrimaryKey().getConditionId(),
							result.getPrimaryKey().getConditionName(), result.getPrimaryKey().getConditionLevel(),
							result.getPrimaryKey().getStatisticId(), start, end);

					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}

					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					// set the returned captured time
					result.getPrimaryKey().setCaptureTime(end);
					readRateResult.add(result);
				}
			}
		}
		return readRateResult;
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<IDeviceReadRate> getAggregatedHourlyReadRate(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		List<HourlyDeviceReadRate> results = null;
		if (StringUtils.isEmpty(deviceId)) {
			results = hourlyRepo.getHourlyDeviceReadRateCount(partitionKeys, facilityId, systemId, start, end);
		} else {
			results = hourlyRepo.getHourlyDeviceReadRateCountByDeviceId(partitionKeys, facilityId, systemId, deviceId,
					start, end);
		}

		// update each result with the most recent moving average value
		List<IDeviceReadRate> readRateResult = new ArrayList<IDeviceReadRate>();
		// An empty or null list skips the loop and the method returns an empty list.
		if (results != null && !results.isEmpty()) {
			for (HourlyDeviceReadRate result : results) {

				Float movingAverageReadRate = 0f;
				Map<String, String> statisticProperties = new HashMap<String, String>();
				Page<HourlyDeviceReadRate> latestReadRate = hourlyRepo.getMostRecentReadRate(partitionKeys, facilityId,
						systemId, result.getPrimaryKey().getDeviceId(), result.getPrimaryKey().getDeviceNumber(),
						result.getPrimaryKey().getConditionId(), result.getPrimaryKey().getConditionName(),
						result.getPrimaryKey().getConditionLevel(), result.getPrimaryKey().getStatisticId(), start,
						end);
				if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
					movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
					statisticProperties = latestReadRate.getContent().get(0).getProperties();
				}
				result.setMovingAverageReadRate(movingAverageReadRate);
				result.setProperties(statisticProperties);
				// set the returned captured time
				result.getPrimaryKey().setCaptureTime(end);
				readRateResult.add(result);
			}
		}
		return readRateResult;
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<IDeviceReadRate> getAggregatedIntervalReadRate(String facilityId, String systemId, String deviceId,
			Instant startTime, Instant endTime) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(startTime, endTime);
		List<IntervalDeviceReadRate> results = null;
		if (StringUtils.isEmpty(deviceId)) {
			results = intervalRepo.getIntervalDeviceReadRateCount(partitionKeys, facilityId, systemId, startTime,
					endTime);
		} else {
			results = intervalRepo.getIntervalDeviceReadRateCountByDeviceId(partitionKeys, facilityId, systemId,
					deviceId, startTime, endTime);
		}
		// update each result with the most recent moving average value
		List<IDeviceReadRate> readRateResult = new ArrayList<IDeviceReadRate>();

		// ObjectUtils.isEmpty treats both a null and an empty list as empty, so either case
		// returns an empty list.
		if (!ObjectUtils.isEmpty(results)) {
			for (IntervalDeviceReadRate result : results) {
				if (result != null) {
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					Page<IntervalDeviceReadRate> latestReadRate = intervalRepo.getMostRecentReadRate(partitionKeys,
							facilityId, systemId, result.getPrimaryKey().getDeviceId(),
							result.getPrimaryKey().getDeviceNumber(), result.getPrimaryKey().getConditionId(),
							result.getPrimaryKey().getConditionName(), result.getPrimaryKey().getConditionLevel(),
							result.getPrimaryKey().getStatisticId(), startTime, endTime);
					if (latestReadRate != null && latestReadRate.hasContent() && !latestReadRate.getContent().isEmpty()) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					// set the returned captured time
					result.getPrimaryKey().setCaptureTime(endTime);
					readRateResult.add(result);
				}
			}
		}
		return readRateResult;
	}

	@Override
	@Transactional(readOnly = true)
	@SuppressWarnings("unchecked")
	public List<IDeviceReadRate> getAggregatedShiftLevelReadRate(String facilityId, String systemId, String deviceId,
			Instant start, Instant end) {
		List partitionKeys = CommonUtils.getDailyPartitionKeysInRange(start, end);
		List<ShiftLevelDeviceReadRate> results = null;
		if (StringUtils.isEmpty(deviceId)) {
			results = shiftRepo.getAggregatedShiftLevelDeviceReadRateCount(partitionKeys, facilityId, systemId, start,
					end);
		} else {
			results = shiftRepo.getAggregatedShiftLevelDeviceReadRateCountByDeviceId(partitionKeys, facilityId,
					systemId, deviceId, start, end);
		}
		// update each result with the most recent moving average value
		List<IDeviceReadRate> readRateResult = new ArrayList<IDeviceReadRate>();

		// A null or empty result list returns an empty list; null rows inside it are skipped.
		if (!ObjectUtils.isEmpty(results)) {
			for (ShiftLevelDeviceReadRate result : results) {
				if (result != null) {
					Float movingAverageReadRate = 0f;
					Map<String, String> statisticProperties = new HashMap<String, String>();
					// The latest-record lookup is built from the row's own getters rather than its
					// primary key, narrowing deviceNumber to a byte and converting condition and
					// statistic ids with Short.valueOf to match the repository's parameter types.
					Page<ShiftLevelDeviceReadRate> latestReadRate = shiftRepo.getMostRecentReadRate(partitionKeys,
							facilityId, systemId, result.getDeviceId(), result.getDeviceNumber().byteValue(),
							Short.valueOf(result.getConditionId()), result.getConditionName(),
							result.getConditionLevel(), Short.valueOf(result.getStatisticId()), start, end);
					if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
						movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
						statisticProperties = latestReadRate.getContent().get(0).getProperties();
					}
					// Same defaults as the other variants: 0 and an empty map unless the first
					// entry of the page supplies values.
					result.setMovingAverageReadRate(movingAverageReadRate);
					result.setProperties(statisticProperties);
					// set the returned shift end time
					result.setShiftEndTime(end);
					readRateResult.add(result);
				}
			}
		}
		// Rows keep the order in which the repository returned them, minus any null rows.
		return readRateResult;
	}

}
