/*
 * Turns shift-level system-group read-rate rows, fetched by abstract queries that subclasses
 * implement, into response DTOs. For per-shift data, rows are grouped by StatisticKey in
 * first-seen order, and each row becomes a ReadCountDTO whose window is that shift's start and
 * end. Rows for the valid-object condition are left out of this path. For aggregated data, each
 * row becomes either the group's valid-object count and day count, or one
 * AggregatedStatisticsReadRateDTO covering the requested window. Both paths share the same steps:
 * convertor output, moving average scaled by 100, expected rate taken from the threshold property,
 * and read rate computed as condition count over valid objects.
 */
package com.galrivio.il.analytics.service.statistics;

import com.galrivio.ap.global.exception.BaseException;
import com.galrivio.ap.globalformat.core.APDateTimeConvertor;
import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.ConditionDTO;
import com.galrivio.as.models.enterprise.v1.ReadCountDTO;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.as.models.enterprise.v1.StatisticReadRateDTO;
import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.entity.IShiftLevelSystemGroupReadRate;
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

public abstract class BaseShiftSystemGroupReadRateService extends BaseReadRateService implements ISystemGroupStatisticsService {

	@Autowired
	protected ISystemGroupReadRateDao readRateDao;

	@Autowired
	protected ISystemGroupReadRateConvertor readRateConvertor;

	@Autowired
	private ModelMapper modelMapper;

	@Autowired
	private IConvertorUtility utility;

	private static final Logger LOG = LoggerFactory.getLogger(BaseShiftSystemGroupReadRateService.class);

	@Override
	public List<StatisticReadRateDTO> getReadRateData(String facilityId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum) throws BaseException {

		validateStartDateEndDate(startTime, endTime);

		// The window is validated first, so a reversed or null range throws before any query runs;
		// no rows gives an empty list, not null.
		List<IShiftLevelSystemGroupReadRate> readRates = getReadRate(facilityId, startTime, endTime);
		if (null != readRates && !readRates.isEmpty()) {
			Map<Instant, Long> objectCountMap = new HashMap<>();
			populateObjectCountMap(objectCountMap, readRates);
			List<StatisticReadRateDTO> results = new ArrayList<>();
			retrieveReadRate(readRates, timeFormatEnum, results);
			return results;
		}

		return Collections.emptyList();
	}

	@Override
	public List<StatisticReadRateDTO> getReadRateData(String facilityId, String systemGroupId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum) throws BaseException {

		validateStartDateEndDate(startTime, endTime);

		List<IShiftLevelSystemGroupReadRate> readRates = getReadRate(facilityId, systemGroupId, startTime, endTime);
		if (null != readRates && !readRates.isEmpty()) {
			Map<Instant, Long> objectCountMap = new HashMap<>();
			populateObjectCountMap(objectCountMap, readRates);
			List<StatisticReadRateDTO> results = new ArrayList<>();
			retrieveReadRate(readRates, timeFormatEnum, results);
			return results;
		}
		return Collections.emptyList();
	}

	private void populateObjectCountMap(Map<Instant, Long> objectCountMap, List<IShiftLevelSystemGroupReadRate> validObjects) {
		validObjects.forEach(systemGroupReadRate -> {
			objectCountMap.put(systemGroupReadRate.getShiftStartTime(), systemGroupReadRate.getReadCount());
		});

	}

	/**
	 * Rows are bucketed under their StatisticKey, and the LinkedHashMap keeps the order in which
	 * each statistic first appears. For example, rows for statistics X, Y, X give two entries, X
	 * with two rows and Y with one.
	 */
	private void retrieveReadRate(List<IShiftLevelSystemGroupReadRate> readRates, TimeFormatEnum timeFormatEnum, List<StatisticReadRateDTO> results) {

		if (null != readRates && !readRates.isEmpty()) {
			Map<StatisticKey, List<IShiftLevelSystemGroupReadRate>> statisticMap = new LinkedHashMap<>();
			readRates.forEach(result -> {
				// Valid-object rows carry the denominator, not a statistic of their own, so they
				// get no entry here.
				if (!result.getConditionName().equals("SICKAP_ValidObject")) {
					StatisticKey statsDto = getStatisticByResult(result);

					if (!statisticMap.containsKey(statsDto)) {
						List<IShiftLevelSystemGroupReadRate> systemReadRates = new ArrayList<>();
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
	 * Each map entry yields one StatisticReadRateDTO; its data list follows the row order within
	 * that statistic.
	 */
	private void setStatisticsReadRate(TimeFormatEnum timeFormatEnum, List<StatisticReadRateDTO> results, Map<StatisticKey, List<IShiftLevelSystemGroupReadRate>> statisticMap) {
		if (!statisticMap.isEmpty()) {
			statisticMap.forEach((key, value) -> {
				List<ReadCountDTO> dataList = new ArrayList<>();
				StatisticReadRateDTO statReadRate = new StatisticReadRateDTO();
				if (value != null) {
					value.forEach(readRate -> {
						ReadCountDTO data = generateReadRate(readRate, timeFormatEnum);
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
	 * Per-shift conversion: the convertor builds the DTO for the shift's own start and end, then
	 * valid objects, scaled average, expected rate and read rate are applied in turn. The read
	 * rate is calculated last because it needs the valid-object count set just before.
	 */
	private ReadCountDTO generateReadRate(IShiftLevelSystemGroupReadRate systemGroupReadRate, TimeFormatEnum timeFormatEnum) {

		LocalDateTime dataStartTime = getReadRateStart(systemGroupReadRate);
		LocalDateTime dataEndTime = getReadRateEnd(systemGroupReadRate);

		ReadCountDTO data = readRateConvertor.convert(systemGroupReadRate, dataStartTime, dataEndTime, timeFormatEnum);
		data.setValidObjectCount(systemGroupReadRate.getValidObjectCount());

		// Scaled by 100, so 0.82 becomes 82.0; a null average becomes 0.
		data.setMovingAverageReadRate(data.getMovingAverageReadRate() != null ? data.getMovingAverageReadRate() * 100 : 0);

		String expectedReadRate = systemGroupReadRate.getProperties() == null ? null : systemGroupReadRate.getProperties().get("statistic_threshold");
		// A non-numeric threshold leaves the expected rate unset and is logged at debug; a missing
		// one sets it to null.
		try {
			data.setExpectedReadRate(expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
		} catch (NumberFormatException e) {
			LOG.debug("Invalid expected read rate {} -  {}, {}", systemGroupReadRate.getClass(), dataStartTime, dataEndTime);
		}

		calculateReadRate(data);
		return data;
	}

	/**
	 * These two are package-private and not final, so a subclass in this package can change the
	 * time window a row reports.
	 */
	LocalDateTime getReadRateStart(IShiftLevelSystemGroupReadRate systemGroupReadRate) {
		return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getShiftStartTime());
	}

	LocalDateTime getReadRateEnd(IShiftLevelSystemGroupReadRate systemGroupReadRate) {
		return APDateTimeConvertor.convertToLocalDateTime(systemGroupReadRate.getShiftEndTime());
	}

	/**
	 * Percentage of valid objects that met the condition. For example, 45 matches over 60 valid
	 * objects gives 4500 / 60 = 75.0. A null count, or a valid-object count that is null or zero,
	 * gives 0.
	 */
	private void calculateReadRate(ReadCountDTO data) {
		if (data.getConditionCount() != null && data.getValidObjectCount() != null && data.getValidObjectCount() > 0) {
			data.setReadRate(((float) (data.getConditionCount() * 100) / data.getValidObjectCount()));
		} else {
			data.setReadRate(0f);
		}

	}

	/**
	 * Subclasses supply the queries, which narrow from one statistic and condition, through one
	 * system group, to a whole facility.
	 */
	abstract List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, String statisticId, String conditionName, Instant startTime, Instant endTime);

	abstract List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, String systemGroupId, Instant startTime, Instant endTime);

	abstract List<IShiftLevelSystemGroupReadRate> getReadRate(String facilityId, Instant startTime, Instant endTime);

	abstract IShiftLevelSystemGroupReadRate getAggregatedReadRate(String facilityId, String systemGroupId, String statisticId, String conditionName, Instant startTime, Instant endTime);

	abstract List<IShiftLevelSystemGroupReadRate> getAggregatedReadRate(String facilityId, String systemGroupId, Instant startTime, Instant endTime);

	abstract List<IShiftLevelSystemGroupReadRate> getAggregatedReadRate(String facilityId, Instant startTime, Instant endTime);

	/**
	 * With no properties only the condition's name and level are set, so the key's statistic id
	 * stays null and all such rows share one key.
	 */
	private StatisticKey getStatisticByResult(IShiftLevelSystemGroupReadRate dbResult) {
		StatisticKey statistic = new StatisticKey();
		ConditionDTO conditionDTO = new ConditionDTO();

		Map<String, String> propertiesMap = dbResult.getProperties();

		if (!ObjectUtils.isEmpty(propertiesMap)) {
			statistic.setStatisticId(propertiesMap.get("statistic_id"));
			conditionDTO.setConditionId(propertiesMap.get("condition_id"));
			statistic.setName(propertiesMap.get("statistic name"));

			if (propertiesMap.containsKey("statistic_threshold")) {
				// A non-numeric threshold is logged at debug and the threshold stays unset, as in
				// generateReadRate. A null value still throws.
				try {
					statistic.setThreshold(Float.valueOf(propertiesMap.get("statistic_threshold")));
				} catch (NumberFormatException e) {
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
	 * The non-null rows of one system group fold into one response, with both id and name set to
	 * the row's system group id, as in the single-group overload.
	 */
	@Override
	public List<SystemGroupAggregatedStatisticsDTO> getAggregatedReadRateData(String facilityId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum) throws BaseException {
		List<SystemGroupAggregatedStatisticsDTO> results = new ArrayList<>();
		List<IShiftLevelSystemGroupReadRate> dbResults = getAggregatedReadRate(facilityId, startTime, endTime);

		if (!ObjectUtils.isEmpty(dbResults)) {
			Map<String, SystemGroupAggregatedStatisticsDTO> groupMap = new LinkedHashMap<>();
			// Groups appear in first-seen order. For example, rows for groups A, B, A give two
			// DTOs, A then B, with both A rows folded into the first.
			dbResults.forEach(dbResult -> {
				if (dbResult != null) {
					SystemGroupAggregatedStatisticsDTO responseDto = groupMap.computeIfAbsent(dbResult.getSystemGroupId(), id -> new SystemGroupAggregatedStatisticsDTO(id, id));
					RequestData request = new RequestData(facilityId, dbResult.getSystemGroupId(), startTime, endTime);
					proceeReadRate(dbResult, request, responseDto, timeFormatEnum);
				}
			});
			results.addAll(groupMap.values());
		}

		return results;

	}

	@Override
	public SystemGroupAggregatedStatisticsDTO getAggregatedReadRateData(String facilityId, String systemGroupId, Instant startTime, Instant endTime, TimeFormatEnum timeFormatEnum)
			throws BaseException {

		// The DTO is returned even when no rows come back, so callers never receive null from this
		// overload.
		SystemGroupAggregatedStatisticsDTO responseDto = new SystemGroupAggregatedStatisticsDTO(systemGroupId, systemGroupId);
		List<IShiftLevelSystemGroupReadRate> dbResults = getAggregatedReadRate(facilityId, systemGroupId, startTime, endTime);
		RequestData request = new RequestData(facilityId, systemGroupId, startTime, endTime);
		if (!ObjectUtils.isEmpty(dbResults)) {
			dbResults.forEach(dbResult -> {
				if (dbResult != null) {
					proceeReadRate(dbResult, request, responseDto, timeFormatEnum);
				}
			});
		}
		return responseDto;
	}

	/**
	 * Unlike generateReadRate, the convertor gets the request window, not the row's shift times,
	 * so every aggregated entry spans the whole queried range.
	 */
	private void proceeReadRate(IShiftLevelSystemGroupReadRate dbResult, RequestData request, SystemGroupAggregatedStatisticsDTO responseDto, TimeFormatEnum timeFormatEnum) {
		// The group id is reset from the request on every row, which keeps it equal to the id used
		// to create or look up this DTO.
		responseDto.setSystemGroupId(request.systemGroupId);
		StatisticKey statistic = getStatisticByResult(dbResult);

		ReadCountDTO data = readRateConvertor.convert(dbResult, request.start, request.end, timeFormatEnum);
		data.setValidObjectCount(dbResult.getValidObjectCount());
		data.setMovingAverageReadRate(data.getMovingAverageReadRate() != null ? data.getMovingAverageReadRate() * 100 : 0);

		String expectedReadRate = dbResult.getProperties() != null ? dbResult.getProperties().get("statistic_threshold") : null;
		try {
			data.setExpectedReadRate(expectedReadRate == null ? null : Float.parseFloat(expectedReadRate));
		} catch (NumberFormatException e) {
			LOG.debug("Invalid expected read rate {} -  {}, {}", dbResult.getClass(), request.start, request.end);
		}

		calculateReadRate(data);
		setAggregateStatisticsReadRate(responseDto, request, timeFormatEnum, dbResult, statistic, data);
	}

	private void setAggregateStatisticsReadRate(SystemGroupAggregatedStatisticsDTO results, RequestData request, TimeFormatEnum timeFormatEnum, ISystemGroupReadRate dbResult,
			StatisticDTO statistic, ReadCountDTO data) {
		// The valid-object row fills the group-level totals. The day count is "0" only when the
		// row has no properties at all; present properties without "no_of_days" give null.
		if (dbResult.getConditionName().equals("SICKAP_ValidObject")) {
			results.setValidObjectCount(dbResult.getValidObjectCount());
			results.setNoOfDays(dbResult.getProperties() != null ? dbResult.getProperties().get("no_of_days") : "0");
		} else {

			// ModelMapper copies matching properties from the computed ReadCountDTO; statistic and
			// start/end dates are then set explicitly, as the request window.
			AggregatedStatisticsReadRateDTO result = modelMapper.map(data, AggregatedStatisticsReadRateDTO.class);
			result.setStatistic(statistic);
			result.setStartTime(utility.createDateDTO(request.start, true, false, timeFormatEnum));
			result.setEndTime(utility.createDateDTO(request.end, true, false, timeFormatEnum));
			results.addStatistic(result);
		}

	}

	@SuppressWarnings("unused")
	class RequestData {

		public RequestData(String facilityId, String systemGroupId, Instant start, Instant end) {
			super();
			this.facilityId = facilityId;
			this.systemGroupId = systemGroupId;
			this.start = start;
			this.end = end;
		}

		private final String facilityId;
		private final String systemGroupId;
		private final Instant start;
		private final Instant end;

		@Override
		public String toString() {
			return "RequestData [facilityId=" + facilityId + ", systemGroupId=" + systemGroupId + ", start=" + start + ", end=" + end + "]";
		}

	}

}
