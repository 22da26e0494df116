/*
 * Builds read-rate statistics for one system over a time window, either as a time series per
 * statistic (getReadRateData) or as one aggregated summary (getAggregatedReadRateData). Subclasses
 * supply the row queries and the start time of each row; this class turns each ISystemReadRate row
 * into a ReadCountDTO. That conversion scales the moving average to a percentage, parses the
 * "statistic_threshold" property and computes the read rate from the condition and valid-object
 * counts. Rows with condition "SICKAP_ValidObject" and ids "-1", or "SICKAP_InValidObject" and ids
 * "-2", are object-count summary rows. They are kept apart from the real statistics in both paths.
 * The time-series path returns nothing unless a valid-object row exists for the window.
 */
package com.galrivio.il.analytics.service.statistics;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.dao.ISystemReadRateDao;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.statistics.convertor.IConvertorUtility;
import com.galrivio.il.analytics.statistics.convertor.IStatisticsConvertor;
import com.galrivio.il.analytics.statistics.convertor.ISystemReadRateConvertor;
import com.galrivio.il.commons.cache.CacheKeyUtil;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.dao.entity.config.ISystemConfig;
import com.galrivio.il.commons.dao.entity.config.ISystemStatisticConfig;
import com.galrivio.il.commons.model.global.AggregatedStatisticsReadRateDTO;
import com.galrivio.il.commons.model.global.SystemAggregatedStatisticsDTO;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.ObjectUtils;

/**
* Title: BaseSystemStatisticsService.java
* Description : Base System Statistics Service implements the common logic to retrieve system data from the database 
*/
public abstract class BaseSystemStatisticsService extends BaseReadRateService implements ISystemStatisticsService {

	/**
	 * Static, so it is shared by every subclass instance; processIStatisticConfig,
	 * generateReadRate and processReadRate write to it.
	 */
	static final Logger LOG = LoggerFactory.getLogger(BaseSystemStatisticsService.class);
	/**
	 * Injected through setReadRateConvertor; it turns a row plus a start/end time into the
	 * ReadCountDTO that every read-rate path in this class builds on.
	 */
	private ISystemReadRateConvertor readRateConvertor;
	/**
	 * Injected through setStatisticConvertor and used only by processIStatisticConfig, to turn a
	 * configured statistic into its StatisticDTO.
	 */
	IStatisticsConvertor
			 statisticConvertor;
	/**
	 * Copies the fields of a computed ReadCountDTO into an AggregatedStatisticsReadRateDTO in
	 * setAggregateStatisticsReadRate.
	 */
	private ModelMapper modelMapper;
	/**
	 * Held only for subclasses, which reach it through getReadRateDao; no method of this class
	 * queries it directly.
	 */
	private ISystemReadRateDao readRateDao;

	/**
	 * Field-injected; getAggregatedReadRateData reads the system configuration from it.
	 */
	@Autowired
	ICacheService cacheService;

	/**
	 * Builds the start/end date DTOs attached to each aggregated statistic.
	 */
	@Autowired
	private IConvertorUtility utility;


	@Autowired
	public void setReadRateDao(ISystemReadRateDao readRateDao) {
		this.readRateDao=readRateDao;
	}
	
	public ISystemReadRateDao  getReadRateDao() {
		return readRateDao;

	}

	@Autowired
	public void setReadRateConvertor(ISystemReadRateConvertor readRateConvertor) {
		this.readRateConvertor = readRateConvertor;
	}

	@Autowired
	public void setStatisticConvertor(
			IStatisticsConvertor statisticConvertor) {
		this.statisticConvertor = statisticConvertor;
	}

	@Autowired
	public void setModelMapper(ModelMapper modelMapper) {
		this.modelMapper = modelMapper;
	}

	@Override
	public ICacheService getCacheService() {
		return this.cacheService;
	}

	public IConvertorUtility getUtility() {
		return utility;
	}


	/**
	 * Bundles the request arguments so the private helpers can pass one value around. The fields
	 * are final, so the window cannot change during a call. Only the outer class reads them.
	 */
	class RequestData {
		private final String facilityId;
		final String systemId;
		private final Instant start;
		private final Instant end;

		public RequestData(String facilityId, String systemId, Instant start, Instant end) {
			this.facilityId = facilityId;
			this.systemId = systemId;
			this.start = start;
			this.end = end;

		}

		/**
		 * Used in log output; it prints the plain Instant values rather than the formatted ones.
		 */
		@Override
		public String toString() {
			return "RequestData [facilityId=" + facilityId + ", systemId=" + systemId + ", start=" + start + ", end="
					+ end + "]";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galrivio.il.analytics.service.statistics.ISystemStatisticsService#getReadRateData
	 * (java.lang.String, java.lang.String, java.time.Instant, java.time.Instant,
	 * com.galrivio.ap.globalformat.model.TimeFormatEnum)
	 */
	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,skipArgs=true)
	public List<StatisticReadRateDTO> getReadRateData(final String facilityId, final String systemId, final Instant start, final Instant end,
			final TimeFormatEnum timeFormatEnum) throws BaseException {
		// Checks the window before any query runs.
		validateStartDateEndDate(start, end);

		// Looks for the valid-object summary rows at level OLC. An empty result ends the call
		// before the other statistics are queried, so a window with no valid objects yields an
		// empty list, not statistics with zero rates.
		final List<ISystemReadRate> validObjects = getReadRate(facilityId, systemId, "SICKAP_ValidObject",
				"-1", EvaluationConditionLevel.OLC.name(),
				"-1", start, end);
		// If valid object is not present do not process
		if (validObjects == null || validObjects.isEmpty()) {
			return Collections.emptyList();
		}
		// Keyed by capture time; the map is filled here and not read again later in this method.
		Map<Instant, Long> objectCountMap = new HashMap<>();
		populateObjectCountMap(objectCountMap,validObjects);

		final RequestData request = new RequestData(facilityId, systemId, start, end);
		final List<StatisticReadRateDTO> results = new ArrayList<>();

		// Process the conditions and statistics
		retrieveReadRate(request,  timeFormatEnum, results);

		return results;

	}

	/**
	 * @param objectCountMap
	 * @param validObjects
	 */
	final void populateObjectCountMap(Map<Instant, Long> objectCountMap,
			List<ISystemReadRate> validObjects) {
		// When two rows share a capture time, the later row's read count replaces the earlier one.
		validObjects.forEach(systemReadRate -> objectCountMap.put(systemReadRate.getCaptureTime(), systemReadRate.getReadCount()));
	}

	/**
	 * Retrieve statistic and condition data
	 * 
	 * @param request
	 * 
	 * @param timeFormatEnum
	 * @param results
	 */
	private void retrieveReadRate(RequestData request, TimeFormatEnum timeFormatEnum,
			List<StatisticReadRateDTO> results) {
		// Loads every row of the system in the window; the summary rows come back too and are
		// filtered out below.
		final List<ISystemReadRate> dbResults = getReadRate(request.facilityId, request.systemId, request.start, request.end);
		if (dbResults == null || dbResults.isEmpty()) {
			return;
		}
		// A LinkedHashMap keeps the keys in the order in which they first appear in the database
		// rows, so the output follows that order. Rows are grouped through StatisticKey's
		// equals/hashCode, and each group keeps the rows in query order.
		final Map<StatisticKey, List<ISystemReadRate>> statisticMap = new LinkedHashMap<>();
		dbResults.forEach(result -> {
			// Drops the valid/invalid object summary rows so that they do not become statistics of
			// their own.
			if (validStat(result)) {
				final StatisticKey statsDto = getStatisticByResult(result);
				if (!statisticMap.containsKey(statsDto)) {
					final List<ISystemReadRate> systemReadRates = new ArrayList<>();
					systemReadRates.add(result);
					statisticMap.put(statsDto, systemReadRates);
				} else {
					statisticMap.get(statsDto).add(result);
				}
			}
		});
		setStatisticsReadRate(timeFormatEnum, results, statisticMap);

	}

	/**
	 * @param result
	 * @return
	 */
	private boolean validStat(final ISystemReadRate result) {
		// The initial value is always overwritten by one of the branches below.
		boolean validStat = true;
		// A row counts as a summary row only when the condition name and both ids all match; a
		// "SICKAP_ValidObject" row with other ids is still treated as a statistic.
		if (result.getConditionName().equals("SICKAP_ValidObject")
				&& result.getConditionId().equals("-1")
				&& result.getStatisticId().equals("-1")) {
			validStat = false;
		} else if (result.getConditionName().equals("SICKAP_InValidObject")
				&& result.getConditionId().equals("-2")
				&& result.getStatisticId().equals("-2")) {
			validStat = false;
		} else {
			validStat = true;
		}
		return validStat;
	}

	/**
	 * @param timeFormatEnum
	 * @param results
	 * @param statisticMap
	 */
	private void setStatisticsReadRate(TimeFormatEnum timeFormatEnum, List<StatisticReadRateDTO> results,
			Map<StatisticKey, List<ISystemReadRate>> statisticMap) {
		// One StatisticReadRateDTO is added per key. Its data list holds that key's rows, each run
		// through generateReadRate, and is empty if the group is null.
		if (!statisticMap.isEmpty()) {
			statisticMap.forEach((key, value) -> {
				final List<ReadCountDTO> dataList = new ArrayList<>();
				final StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
				if (value != null) {
					value.forEach(readRate -> {
						final ReadCountDTO data = generateReadRate(readRate,  timeFormatEnum);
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
	 * Process the configured condition and statistic
	 * 
	 * @param udtStatistic
	 * @param request
	 * @param results
	 * @param timeFormatEnum
	 */
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,skipArgs=true)
	private void processIStatisticConfig(ISystemStatisticConfig udtStatistic, RequestData request,
			List<StatisticReadRateDTO> results, TimeFormatEnum timeFormatEnum) {
		// Skips a configuration that is missing or has no condition id or name. It logs a warning
		// with the statistic name, or an empty string when the configuration itself is null, and
		// adds nothing to results.
		if (udtStatistic == null || udtStatistic.getConditionId() == null
				|| StringUtils.isEmpty(udtStatistic.getConditionName())) {
			if (LOG.isWarnEnabled()) {
				LOG.warn("Improperly configured statistic {} detected in the system {}. Condition name is missing",
						(udtStatistic != null ? udtStatistic.getName() : ""), request.systemId);
			}
			return;
		}
		// Retrieve the read rate data
		final List<ReadCountDTO> dbResult = retrieveReadRate(request, udtStatistic, timeFormatEnum);

		// retrieveReadRate returns an empty list rather than null, so every properly configured
		// statistic gets an entry, even one with no data.
		if (dbResult != null) {
			final StatisticDTO statistic = statisticConvertor.convert(udtStatistic, timeFormatEnum);
			final StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
			statReadRate.setStatistic(statistic);
			statReadRate.setData(dbResult);
			results.add(statReadRate);
		}
	}

	/**
	 * Retrieve read rate data
	 * 
	 * @param request
	 * @param udtStatistic
	 * @param timeFormatEnum
	 * @return
	 */
	private List<ReadCountDTO> retrieveReadRate( RequestData request,
			ISystemStatisticConfig udtStatistic, 
			TimeFormatEnum timeFormatEnum) {

		// Queries only the rows that match this configuration's condition name, id, level (passed
		// as the enum name) and statistic id.
		final List<ISystemReadRate> dbResult = getReadRate(request.facilityId, request.systemId,
				udtStatistic.getConditionName(), udtStatistic.getConditionId(), udtStatistic.getConditionLevel().name(),
				udtStatistic.getStatisticId(), request.start, request.end);

		if (dbResult != null && !dbResult.isEmpty()) {

			final List<ReadCountDTO> dataList = new ArrayList<>();

			dbResult.forEach(systemReadRate -> {
				final ReadCountDTO data = generateReadRate(systemReadRate, timeFormatEnum);
				dataList.add(data);
			});
			return dataList;
		}
		return Collections.emptyList();
	}

	/**
	 * Subclass query for one condition and statistic within the window; used by getReadRateData
	 * and by the configuration-based retrieveReadRate.
	 */
	abstract List<ISystemReadRate> getReadRate(String facilityId, String systemId, String conditionName,
			String conditionId, String conditionLevelEnum, String statisticId, Instant start, Instant end);

	/**
	 * Subclass query for all rows of the system within the window; the time-series path groups its
	 * result by statistic.
	 */
	abstract List<ISystemReadRate> getReadRate(String facilityId, String systemId, Instant start, Instant end);

	/**
	 * 
	 * @param systemReadRate
	 * @param timeFormatEnum
	 * @return
	 */
	private ReadCountDTO generateReadRate(ISystemReadRate systemReadRate,
			TimeFormatEnum timeFormatEnum) {
		// Each row covers its own interval: the subclass picks the start, and the end is the row's
		// capture time.
		LocalDateTime dataStartTime = getReadRateStart(systemReadRate);
		LocalDateTime dataEndTime = getReadRateEnd(systemReadRate);
		ReadCountDTO data = readRateConvertor.convert(systemReadRate, dataStartTime, dataEndTime, timeFormatEnum);
		data.setValidObjectCount(systemReadRate.getValidObjectCount());
		// Turns a fraction into a percentage, for example 0.85 becomes 85.0. A missing moving
		// average becomes 0.
		data.setMovingAverageReadRate(data.getMovingAverageReadRate() != null
				? Float.valueOf(data.getMovingAverageReadRate().floatValue() * 100)
				: 0);
		// The threshold is stored as a string property; a missing properties map or key leaves the
		// expected read rate null.
		String expectedReadRate = systemReadRate.getProperties() != null
				? (String) systemReadRate.getProperties().get("statistic_threshold")
				: null;
		// A threshold that is not a number does not fail the row. The expected read rate is then
		// not set by this code, and the problem is logged only at debug level.
		try {
			data.setExpectedReadRate(expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
		} catch (NumberFormatException e) {
			LOG.debug("Invalid expected read rate {} -  {}, {}", systemReadRate.getClass(), dataStartTime, dataEndTime);
		}
		// Runs after setValidObjectCount, because the read rate is divided by that count.
		calculateReadRate(data);

		return data;
	}

	/**
	 * @param systemReadRate
	 * @return LocalDateTime
	 */
	abstract LocalDateTime getReadRateStart(ISystemReadRate systemReadRate);

	/**
	 * @param systemReadRate
	 * @return LocalDateTime
	 */
	LocalDateTime getReadRateEnd(ISystemReadRate systemReadRate) {
		// Converts the row's capture Instant; getReadRateStart has no such default and must be
		// supplied by each subclass.
		return APDateTimeConvertor.convertToLocalDateTime(systemReadRate.getCaptureTime());
	}


	/**
	 * @param data
	 */
	private void calculateReadRate(ReadCountDTO data) {
		// Calculate the read rate
		if (data.getConditionCount() != null && data.getValidObjectCount() != null
				&& data.getValidObjectCount() > 0) {
			// Read Rate = (condition count / valid object count) * 100
			data.setReadRate((float) (data.getConditionCount() * 100) / data.getValidObjectCount());
		} else {
			// A null condition count, or a valid-object count that is null or zero, gives a rate
			// of 0 instead of a division by zero. Otherwise, for example, 45 conditions over 50
			// valid objects gives 45*100/50 = 90.0.
			data.setReadRate(0f);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.galrivio.il.analytics.service.statistics.ISystemStatisticsService#getAggregatedReadRateData
	 * (java.lang.String, java.lang.String, java.time.Instant, java.time.Instant,
	 * com.galrivio.ap.globalformat.model.TimeFormatEnum)
	 */
	@Override
	@Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true,skipArgs=true)
	public SystemAggregatedStatisticsDTO getAggregatedReadRateData(final String facilityId, final String systemId,
			final Instant start, final Instant end, final TimeFormatEnum timeFormatEnum) throws BaseException {

		// The validation runs before the cache lookup and the query.
		validateStartDateEndDate(start, end);

		// Retrieve the system configuration
		final ICacheKey cacheKey = CacheKeyUtil.createSystemCacheKey(facilityId, systemId);
		// The configuration is read from the cache under a key built from facility and system id,
		// and cast to ISystemConfig. It supplies the name and no-read threshold of the response.
		final ISystemConfig systemConfig = (ISystemConfig) cacheService.getAAPConfiguration(cacheKey);

		// The aggregated path does not check for valid-object rows first; processReadRate handles
		// their absence through defaultResponse.
		final RequestData request = new RequestData(facilityId, systemId, start, end);

		final SystemAggregatedStatisticsDTO response = new SystemAggregatedStatisticsDTO(systemId,
				systemConfig.getSystemName());
		response
				.setNoReadThreshold(systemConfig.getNoreadThreshold() != null ? systemConfig.getNoreadThreshold()
						: null);
		processReadRate(systemConfig, response, request, timeFormatEnum);
		return response;

	}

	/**
	 * Resets the response to zero valid and invalid counts. It also replaces the statistics list
	 * with a new empty one, so statistics added before this call are not returned.
	 */
	private SystemAggregatedStatisticsDTO defaultResponse(final ISystemConfig systemConfig,
			final SystemAggregatedStatisticsDTO response) {
		response.setSystemId(systemConfig.getSystemId());
		response.setSystemName(systemConfig.getSystemName());
		response.setValidObjectCount(Long.valueOf(0));
		response.setInValidObjectCount(Long.valueOf(0));
		response.setNoReadThreshold(systemConfig.getNoreadThreshold());
		response.setStatistics(new ArrayList<>());
		return response;
	}

	/**
	 * @param results
	 * @param request
	 */
	final void processReadRate(final ISystemConfig systemConfig, final SystemAggregatedStatisticsDTO results,
			final RequestData request, final TimeFormatEnum timeFormatEnum) {
		// Unlike the time-series path, each aggregated row is converted with the whole request
		// window as its start and end, not with per-row times.
		final List<ISystemReadRate> dbResults = getAggregatedReadRate(request.facilityId, request.systemId, request.start,
				request.end);
		if (!ObjectUtils.isEmpty(dbResults)) {
			
			// Null rows are skipped. Every other row, summary rows included, goes through the same
			// conversion as generateReadRate before setAggregateStatisticsReadRate decides where
			// it belongs.
			dbResults.forEach(dbResult -> {
				if (dbResult != null) {
					final StatisticKey statistic = getStatisticByResult(dbResult);
					final ReadCountDTO data = readRateConvertor.convert(dbResult, request.start, request.end, timeFormatEnum);
					data.setValidObjectCount(dbResult.getValidObjectCount());
					data.setMovingAverageReadRate(dbResult.getMovingAverageReadRate() != null
							? dbResult.getMovingAverageReadRate().floatValue() * 100
							: 0);
					final String expectedReadRate = dbResult.getProperties() != null
							? (String) dbResult.getProperties().get("statistic_threshold")
							: null;
					try {
						data.setExpectedReadRate(
								expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
					} catch (NumberFormatException e) {
						LOG.debug("Invalid expected read rate {} -  {}, {}", dbResult.getClass(),
								 request.start, request.end);
					}
					calculateReadRate(data);
					setAggregateStatisticsReadRate(results, request, timeFormatEnum, dbResult, statistic, data);
				}

			});
		}

		// Default response if no valid object count was found
		if (results.getValidObjectCount() == null) {
			defaultResponse(systemConfig, results);
		}
	}

	/**
	 * @param results
	 * @param request
	 * @param timeFormatEnum
	 * @param dbResult
	 * @param statistic
	 * @param data
	 */
	public void setAggregateStatisticsReadRate(final SystemAggregatedStatisticsDTO results,
			final RequestData request, final TimeFormatEnum timeFormatEnum, final ISystemReadRate dbResult,
			final StatisticDTO statistic, final ReadCountDTO data) {
		// Valid-object rows set the response's valid count and day count, and are not added as
		// statistics. The day count comes from the "no_of_days" property, or "0" when the row has
		// no properties.
		if (dbResult.getConditionName().equals("SICKAP_ValidObject")
				&& dbResult.getConditionId().equals("-1")
				&& dbResult.getStatisticId().equals("-1")) {
			results.setValidObjectCount(dbResult.getValidObjectCount());
			results.setNoOfDays(dbResult.getProperties() != null
					? (String) dbResult.getProperties().get("no_of_days")
					: "0");
		} else if (dbResult.getConditionName().equals("SICKAP_InValidObject")
				&& dbResult.getConditionId().equals("-2")
				&& dbResult.getStatisticId().equals("-2")) {

			// Invalid-object rows store their count through getValidObjectCount, the same getter
			// that valid rows use.
			results.setInValidObjectCount(dbResult.getValidObjectCount());
			results.setNoOfDays(dbResult.getProperties() != null
					? (String) dbResult.getProperties().get("no_of_days")
					: "0");
		} else {
			// Each remaining row becomes one aggregated statistic: a copy of the computed data,
			// plus the statistic key and the request window formatted as date DTOs.
			final AggregatedStatisticsReadRateDTO
					 result = modelMapper.map(data,
							AggregatedStatisticsReadRateDTO.class);
			result.setStatistic(statistic);
			result.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
			result.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
			results.addStatistic(result);
		}
	}

	/**
	 * @param dbResult
	 * @return
	 */
	private StatisticKey getStatisticByResult(final ISystemReadRate dbResult) {
		// Builds the grouping key from the statistic id, the condition id, name and level, and the
		// "statistic name" and "statistic_threshold" properties. Rows that differ in any of these
		// land in different groups.
		final StatisticKey statistic = new StatisticKey();
		final ConditionDTO conditionDTO = new ConditionDTO();

		statistic.setStatisticId(dbResult.getStatisticId().toString());
		conditionDTO.setConditionId(dbResult.getConditionId().toString());
		conditionDTO.setName(dbResult.getConditionName());
		conditionDTO.setLevel((dbResult.getConditionLevel()));
		statistic.setCondition(conditionDTO);
		statistic.setName(
				dbResult.getProperties() != null ? (String) dbResult.getProperties().get("statistic name") : null);
		if (dbResult.getProperties() != null && dbResult.getProperties().keySet().contains("statistic_threshold")) {
			// The threshold is set only when the property key is present; its string value is
			// parsed into a Float.
			statistic.setThreshold(Float.valueOf((String) dbResult.getProperties().get("statistic_threshold")));
		}
		return statistic;
	}

	/**
	 * Subclass query for one aggregated row of a given condition and statistic.
	 */
	abstract ISystemReadRate getAggregatedReadRate(String facilityId, String systemId, String conditionName,
			String conditionId, String conditionLevelEnum, String statisticId, Instant start, Instant end);

	/**
	 * Subclass query for all aggregated rows of the system in the window, summary rows included;
	 * processReadRate walks its result.
	 */
	abstract List<ISystemReadRate> getAggregatedReadRate(String facilityId, String systemId, Instant start,
			Instant end);

}
