package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.statistics.convertor.IConvertorUtility;
import com.galrivio.il.analytics.statistics.convertor.ISystemGroupReadRateConvertor;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.SystemGroupAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;

/**
 * This class is for generate read rate for system group
 */
public abstract class BaseSystemGroupReadRateService extends BaseReadRateService
        implements ISystemGroupStatisticsService {
    @Autowired
    protected ISystemGroupReadRateDao readRateDao;

	@Autowired
	protected ISystemGroupReadRateConvertor readRateConvertor;

	@Autowired
	private ModelMapper modelMapper;

	@Autowired
	private IConvertorUtility utility;

	private static final Logger LOG = LoggerFactory.getLogger(BaseSystemGroupReadRateService.class);

	public ISystemGroupReadRateDao getReadRateDao() {
		return readRateDao;
	}

	public IConvertorUtility getUtility() {
		return utility;
	}

	/**
	 * @inheritDoc ISystemGroupStatisticsService
	 */
	@Override
	public List<StatisticReadRateDTO> getReadRateData(final String facilityId, final Instant startTime,
			final Instant endTime, final TimeFormatEnum timeFormatEnum) throws BaseException {
		// Reject an invalid start/end range before any database query is made.
		validateStartDateEndDate(startTime, endTime);
		// Get read rate result from db
		// including no_of_days in properties
		// a SICKAP_ValidObject for object count
		final List<ISystemGroupReadRate> readRates = getReadRate(facilityId, startTime, endTime);
		// A null or empty query result gives an empty list that cannot be modified, never null.
		if (readRates != null && !readRates.isEmpty()) {

			final Map<Instant, Long> objectCountMap = new HashMap<>();
			populateObjectCountMap(objectCountMap, readRates);

			final List<StatisticReadRateDTO> results = new ArrayList<>();
			retrieveReadRate(readRates, timeFormatEnum, results);
			return results;
		}

		return Collections.emptyList();
	}

	/**
	 * @inheritDoc ISystemGroupStatisticsService
	 */
	@Override
	public List<StatisticReadRateDTO> getReadRateData(final String facilityId, final String systemGroupId,
			final Instant startTime, final Instant endTime, final TimeFormatEnum timeFormatEnum) throws BaseException {
		validateStartDateEndDate(startTime, endTime);
		// Get read rate result from db including a SICKAP_ValidObject
		// for object count
		final List<ISystemGroupReadRate> readRates = getReadRate(facilityId, systemGroupId, startTime, endTime);
		if (readRates != null && !readRates.isEmpty()) {
			final Map<Instant, Long> objectCountMap = new HashMap<>();
			populateObjectCountMap(objectCountMap, readRates);

			final List<StatisticReadRateDTO> results = new ArrayList<>();
			retrieveReadRate(readRates, timeFormatEnum, results);
			return results;
		}

		return Collections.emptyList();
	}

	/**
	 * Populate the Object count for days & Objects
	 *
	 * @param objectCountMap
	 * @param validObjects
	 */
	private void populateObjectCountMap(final Map<Instant, Long> objectCountMap,
			final List<ISystemGroupReadRate> validObjects) {
		// Entry with condition name SICKAP_ValidObject returned for every
		// system configuration. To identify the object count for each day or
		// time
		validObjects.forEach((systemGroupReadRate) -> {
			// Keyed by capture time, so when two rows share a capture time the later row's count
			// replaces the earlier one.
			objectCountMap.put(systemGroupReadRate.getCaptureTime(), systemGroupReadRate.getReadCount());
		});
	}

	/**
	 * Method to retrieve read rate for statistic group based on timeFormatEnum
	 *
	 * @param readRates
	 * @param timeFormatEnum
	 * @param results
	 *
	 */
	private void retrieveReadRate(final List<ISystemGroupReadRate> readRates, final TimeFormatEnum timeFormatEnum,
			final List<StatisticReadRateDTO> results) {
		if (readRates != null && !readRates.isEmpty()) {
			// LinkedHashMap keeps statistics in the order they first appear in the query result,
			// so the output order follows the rows.
			final Map<StatisticKey, List<ISystemGroupReadRate>> statisticMap = new LinkedHashMap<>();
			readRates.forEach((result) -> {
				// SICKAP_ValidObject rows carry the object count rather than a statistic, so they
				// never form a group of their own.
				if (!result.getConditionName().equals("SICKAP_ValidObject")) {
					final StatisticKey statsDto = getStatisticByResult(result);
					// Rows fall into one group only when their StatisticKey values are equal,
					// which depends on the properties and condition copied into the key.
					if (!statisticMap.containsKey(statsDto)) {
						final List<ISystemGroupReadRate> systemReadRates = new ArrayList<>();
						systemReadRates.add(result);
						statisticMap.put(statsDto, systemReadRates);
					} else {
						statisticMap.get(statsDto).add(result);
					}
				}
			});
			setStatisticsReadRate(timeFormatEnum, results, statisticMap);
		}
	}

	/**
	 * Method to seperate read rate for diffent statistic
	 *
	 * @param timeFormatEnum
	 * @param results
	 * @param statisticMap
	 */
	private void setStatisticsReadRate(final TimeFormatEnum timeFormatEnum, final List<StatisticReadRateDTO> results,
			final Map<StatisticKey, List<ISystemGroupReadRate>> statisticMap) {
		if (!statisticMap.isEmpty()) {
			statisticMap.forEach((key, value) -> {
				final List<ReadCountDTO> dataList = new ArrayList<>();
				final StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
				// A group with a null list still produces an entry, with empty data.
				if (value != null) {
					value.forEach((readRate) -> {
						final ReadCountDTO data = generateReadRate(readRate, timeFormatEnum);
						dataList.add(data);
					});

				}
				statReadRate.setStatistic(key);
				statReadRate.setData(dataList);

				results.add(statReadRate);
			});

		}
	}

	/**
	 * Method for generate read rate information into ReadCountDTO
	 *
	 * @param systemGroupReadRate
	 * @param timeFormatEnum
	 *
	 * @return readCountDTO
	 */
	private ReadCountDTO generateReadRate(final ISystemGroupReadRate systemGroupReadRate,
			final TimeFormatEnum timeFormatEnum) {
		// Start time based on captureTime and capt cycle
		final LocalDateTime dataStartTime = getReadRateStart(systemGroupReadRate);

		// The end is the capture time itself. The start comes from the subclass, so the bucket
		// length is decided there.
		final LocalDateTime dataEndTime = getReadRateEnd(systemGroupReadRate);

		final ReadCountDTO data = readRateConvertor.convert(systemGroupReadRate, dataStartTime, dataEndTime,
				timeFormatEnum);

		// This must be set before calculateReadRate, which divides by this count.
		data.setValidObjectCount(systemGroupReadRate.getValidObjectCount());
		// The moving average is scaled by 100 to a percentage, for example 0.95 becomes 95. A null
		// value becomes 0.
		data.setMovingAverageReadRate(
				data.getMovingAverageReadRate() != null ? data.getMovingAverageReadRate().floatValue() * 100 : 0);
		// A null or empty properties map gives no expected read rate.
		final String expectedReadRate = !ObjectUtils.isEmpty(systemGroupReadRate.getProperties())
				? systemGroupReadRate.getProperties().get("statistic_threshold") : null;

		// A threshold that does not parse as a float is only logged at debug level. The expected
		// read rate keeps whatever value the convertor set.
		try {
			data.setExpectedReadRate(expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
		} catch (final NumberFormatException e) {
			LOG.debug("Invalid expected read rate {} -  {}, {}", systemGroupReadRate.getClass(), dataStartTime,
					dataEndTime);
		}
		// This runs last so it uses the condition count and the valid object count already on the
		// DTO.
		calculateReadRate(data);
		return data;

	}

	/**
	 * get readrate start time from systemgroupreadrate
	 *
	 */
	abstract LocalDateTime getReadRateStart(ISystemGroupReadRate systemGroupReadRate);

	/**
	 * get readrate end time from systemgroupreadrate
	 */
	LocalDateTime getReadRateEnd(final ISystemGroupReadRate systemGroupReadRate) {
		// The capture time is converted to local date-time using APDateTimeConvertor's zone rules.
		return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getCaptureTime());
	}

	/**
	 * Logic to calculate read rate
	 *
	 * @param data
	 */
	private void calculateReadRate(final ReadCountDTO data) {
		// A missing count, or a valid object count of zero or less, gives 0 and so avoids division
		// by zero.
		if (data.getConditionCount() == null || data.getValidObjectCount() == null || data.getValidObjectCount() <= 0) {
			data.setReadRate(0);
		} else {
			// The cast to float keeps the fraction, for example 45 * 100 / 60f = 75.0. Integer
			// division would truncate it.
			data.setReadRate(data.getConditionCount() * 100 / (float) data.getValidObjectCount());
		}
	}

	/**
	 * Generate Statistic Information
	 *
	 * @param dbResult
	 *
	 * @return statistic
	 */
	private StatisticKey getStatisticByResult(final ISystemGroupReadRate dbResult) {
		final StatisticKey statistic = new StatisticKey();

		final ConditionDTO conditionDTO = new ConditionDTO();

		final Map<String, String> propertiesMap = dbResult.getProperties();
		if (!ObjectUtils.isEmpty(propertiesMap)) {

			statistic.setStatisticId(propertiesMap.get("statistic_id"));
			conditionDTO.setConditionId(propertiesMap.get("condition_id"));
			statistic.setName(propertiesMap.get("statistic name"));
			
			// The threshold is set only when the key is present. A non-numeric value is logged at
			// debug and the threshold stays unset, as in generateReadRate.
			if(propertiesMap.containsKey("statistic_threshold")) {
				try {
					statistic.setThreshold(Float.valueOf(propertiesMap.get("statistic_threshold")));
				} catch (final NumberFormatException e) {
					LOG.debug("Invalid statistic threshold {}", dbResult.getClass());
				}
			}
		}
		conditionDTO.setName(dbResult.getConditionName());
		conditionDTO.setLevel(dbResult.getConditionLevel());
		statistic.setCondition(conditionDTO);
		return statistic;
	}

	/**
	 * Method for generate aggregated read rate
	 *
	 * @param results
	 * @param request
	 * @param timeFormatEnum
	 * @param dbResult
	 * @param statistic
	 * @param data
	 */
	private void setAggregateStatisticsReadRate(final SystemGroupAggregatedStatisticsDTO results,
			final RequestData request, final TimeFormatEnum timeFormatEnum, final ISystemGroupReadRate dbResult,
			final StatisticDTO statistic, final ReadCountDTO data) {

		// SICKAP_ValidObject rows set the group-wide object count and day count instead of adding
		// a statistic.
		if (dbResult.getConditionName().equals("SICKAP_ValidObject")) {

			results.setValidObjectCount(dbResult.getValidObjectCount());
			// Null properties give "0". A map without the key gives null.
			results.setNoOfDays(dbResult.getProperties() != null ? dbResult.getProperties().get("no_of_days") : "0");
		} else {
			final AggregatedStatisticsReadRateDTO result = modelMapper.map(data,
					AggregatedStatisticsReadRateDTO.class);
			result.setStatistic(statistic);
			// Every aggregated statistic is stamped with the requested window, not with the row's
			// capture time.
			result.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
			result.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
			results.addStatistic(result);
		}

	}

	/**
	 * @inheritDoc ISystemGroupStatisticsService
	 */
	@Override
	public List<SystemGroupAggregatedStatisticsDTO> getAggregatedReadRateData(final String facilityId,
			final Instant startTime, final Instant endTime, final TimeFormatEnum timeFormatEnum) {
		final List<SystemGroupAggregatedStatisticsDTO> results = new ArrayList<>();
		final List<ISystemGroupReadRate> dbResults = getAggregatedReadRate(facilityId, startTime, endTime);
		// Null rows are skipped. Rows of the same system group are merged into one response DTO,
		// as in the single-group overload.
		if (!ObjectUtils.isEmpty(dbResults)) {
			final Map<String, SystemGroupAggregatedStatisticsDTO> groupMap = new LinkedHashMap<>();
			dbResults.forEach((dbResult) -> {
				if (dbResult != null) {
					final SystemGroupAggregatedStatisticsDTO responseDto = groupMap.computeIfAbsent(
							dbResult.getSystemGroupId(), (id) -> new SystemGroupAggregatedStatisticsDTO(id, id));
					final RequestData request = new RequestData(facilityId, dbResult.getSystemGroupId(), startTime,
							endTime);
					proceeReadRate(dbResult, request, responseDto, timeFormatEnum);
				}
			});
			results.addAll(groupMap.values());
		}
		return results;
	}

	/**
	 * @inheritDoc ISystemGroupStatisticsService
	 */
	@Override
	public SystemGroupAggregatedStatisticsDTO getAggregatedReadRateData(final String facilityId,
			final String systemGroupId, final Instant startTime, final Instant endTime,
			final TimeFormatEnum timeFormatEnum) throws BaseException {
		final SystemGroupAggregatedStatisticsDTO responseDto = new SystemGroupAggregatedStatisticsDTO(systemGroupId,
				systemGroupId);
		// All rows update the same response DTO, so per-statistic entries accumulate in it and the
		// last SICKAP_ValidObject row sets its totals.
		final List<ISystemGroupReadRate> dbResults = getAggregatedReadRate(facilityId, systemGroupId, startTime, endTime);
		final RequestData request = new RequestData(facilityId, systemGroupId, startTime, endTime);
		if (!ObjectUtils.isEmpty(dbResults)) {
			dbResults.forEach((dbResult) -> {
				if (dbResult != null) {
					proceeReadRate(dbResult, request, responseDto, timeFormatEnum);
				}
			});
		}
		return responseDto;
	}

	/**
	 * Method to process read rate based on a result
	 *
	 * @param dbResult
	 * @param request
	 * @param responseDto
	 * @param timeFormatEnum
	 *
	 */
	private void proceeReadRate(final ISystemGroupReadRate dbResult, final RequestData request,
			final SystemGroupAggregatedStatisticsDTO responseDto, final TimeFormatEnum timeFormatEnum) {
		// The group id is always taken from the request, whatever the DTO was constructed with.
		responseDto.setSystemGroupId(request.systemGroupId);
		final StatisticKey statistic = getStatisticByResult(dbResult);
		// For aggregates the read-rate window is the requested start and end, not bounds derived
		// from the capture time.
		final ReadCountDTO data = readRateConvertor.convert(dbResult, request.start, request.end, timeFormatEnum);

		data.setValidObjectCount(dbResult.getValidObjectCount());
		data.setMovingAverageReadRate(
				data.getMovingAverageReadRate() != null ? data.getMovingAverageReadRate().floatValue() * 100 : 0);
		final String expectedReadRate = dbResult.getProperties() != null
				? dbResult.getProperties().get("statistic_threshold") : null;

		try {
			data.setExpectedReadRate(expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
		} catch (final NumberFormatException e) {
			LOG.debug("Invalid expected read rate {} -  {}, {}", dbResult.getClass(), request.start, request.end);

		}
		// The read rate must be computed before the DTO is mapped into an aggregated entry, so the
		// mapped copy carries it.
		calculateReadRate(data);
		setAggregateStatisticsReadRate(responseDto, request, timeFormatEnum, dbResult, statistic, data);
	}

	/**
	 * Get ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param systemGroupId
	 * @param conditionId
	 * @param statisticId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, String conditionId,
			String statisticId, Instant startTime, Instant endTime);

	/**
	 * Get ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param systemGroupId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract List<ISystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, Instant startTime,
			Instant endTime);

	/**
	 * Get ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract List<ISystemGroupReadRate> getReadRate(String facilityId, Instant startTime, Instant endTime);

	/**
	 * Get Aggregated ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param systemGroupId
	 * @param conditionId
	 * @param statisticId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract ISystemGroupReadRate getAggregatedReadRate(String facilityId, String systemGroupId, String conditionId,
			String statisticId, Instant startTime, Instant endTime);

	/**
	 * Get Aggregated ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param systemGroupId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, String systemGroupId,
			Instant startTime, Instant endTime);

	/**
	 * Get Aggregated ReadRate based on parameters
	 *
	 * @param facilityId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	abstract List<ISystemGroupReadRate> getAggregatedReadRate(String facilityId, Instant startTime, Instant endTime);

	/**
	 * This class store request parameters
	 *
	 */
	class RequestData {
		/**
		 * The outer service reads these fields directly. The object is created once per request or
		 * per row and never changed.
		 */
		private final String facilityId;
		private final String systemGroupId;
		private final Instant start;
		private final Instant end;

		public RequestData(final String facilityId, final String systemGroupId, final Instant start,
				final Instant end) {
			this.facilityId = facilityId;
			this.systemGroupId = systemGroupId;
			this.start = start;
			this.end = end;
		}

		@Override
		public String toString() {
			return "RequestData [facilityId=" + facilityId + ", systemGroupId=" + systemGroupId + ", start=" + start
					+ ", end=" + end + "]";
		}
	}

}
