/*
 * Folds one short interval's counts into the hourly, shift and daily buckets that contain it, then
 * turns the results into read-rate rows, histograms and status data. processIntervalAggregation
 * reads the configuration and the per-key map from countManager, creates any missing bucket
 * through getData, runs aggregate and then asks summaryProcessor for summary events. aggregate
 * adds the interval's counts into the longer buckets at every level: system or group conditions,
 * valid and invalid objects, devices and device groups. It then hands the collected rows to the
 * saver and the status and histogram processors. The bucket objects are changed in place and stay
 * in countManager's map, so each later interval of the same hour, shift or day adds onto the same
 * totals.
 */
package com.galrivio.il.analytics.service.aggregation;

import com.galrivio.ap.global.exception.ResourceNotFoundException;
import com.galrivio.ap.globalformat.model.DistanceUnit;
import com.galrivio.as.models.common.v1.enums.EvaluationConditionLevel;
import com.galrivio.il.analytics.batch.IInterval;
import com.galrivio.il.analytics.cache.ICacheService;
import com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceGroupReadRate;
import com.galrivio.il.analytics.dao.entity.IDeviceReadRate;
import com.galrivio.il.analytics.dao.entity.IShiftLevelBarcodeHistogram;
import com.galrivio.il.analytics.dao.entity.IShiftLevelObjectHistogram;
import com.galrivio.il.analytics.dao.entity.builders.IBaseReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IDailySystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IHourlySystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IIntervalSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemGroupReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IShiftLevelSystemReadRateBuilder;
import com.galrivio.il.analytics.dao.entity.builders.IStatisticReadRateBuilder;
import com.galrivio.il.analytics.data.IConditionCountData;
import com.galrivio.il.analytics.data.ICountData;
import com.galrivio.il.analytics.data.ICountDataManager;
import com.galrivio.il.analytics.data.IStatisticCountData;
import com.galrivio.il.analytics.data.system.IBarcodeHistogramCountData;
import com.galrivio.il.analytics.data.system.IDeviceConditionCountData;
import com.galrivio.il.analytics.data.system.IDeviceGroupConditionCountData;
import com.galrivio.il.analytics.data.system.IDistanceHistogramData;
import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;
import com.galrivio.il.analytics.model.AAPConditionDTO;
import com.galrivio.il.analytics.model.AAPSystemConfigDTO;
import com.galrivio.il.analytics.model.AAPSystemGroupDTO;
import com.galrivio.il.analytics.service.IDataAggregationService;
import com.galrivio.il.analytics.util.Constants;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;
import com.galrivio.il.commons.type.BarcodePositionType;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Spring service bean. ApplicationContextAware supplies the context that
 * generateValidObjectReadRate and generateInValidObjectReadRate use to look up read-rate builder
 * beans by type.
 */
@Service
public class DataAggregationService implements IDataAggregationService, ApplicationContextAware {
	private static final Logger LOG = LoggerFactory.getLogger(DataAggregationService.class);
	
	/**
	 * Lazily injected. Supplies the per-key map from interval to count data, computes the hourly,
	 * shift, realtime-shift and daily keys from an interval start, and creates missing buckets in
	 * that map.
	 */
	@Autowired
	@Lazy
    private ICountDataManager countManager;
	
	/**
	 * Receives the interval and shift buckets after their counts have been merged and the
	 * read-rate rows saved.
	 */
	@Autowired
	private ISystemStatusAggregationProcessor systemStatusProcessor;
	
	/**
	 * Lazily injected. Supplies the configuration for a cache key and the assigned devices of a
	 * device group.
	 */
	@Autowired
	@Lazy
	private ICacheService cacheService;
	
	/**
	 * Turns a device group's configuration into the configuration id passed on for device-group
	 * statistics.
	 */
	@Autowired
	private IDeviceGroupConfigurationMappingService deviceGroupConfigurationMappingService;
	
	/**
	 * Receives each statistic's interval, hourly, shift and daily counts, with a property map and
	 * the collection built in aggregate, for the system, group, device and device-group levels.
	 */
	@Autowired
	private IDataAggegationStatisticProcessor statisticProcessor;
	
	/**
	 * Persists the read-rate collections and the barcode histogram collection built in aggregate,
	 * in two separate calls.
	 */
	@Autowired
	private IDataAggegationSaver dataSaver;
	
	/**
	 * Receives the interval and shift buckets and the object histogram collection after the read
	 * rates are saved.
	 */
	@Autowired
	private IObjectHistogramAggregationProcessor histogramProcessor;
	
	/**
	 * Called last in processIntervalAggregation, so it sees hourly, shift and daily buckets that
	 * already include the current interval.
	 */
	@Autowired
	private ISummaryProcessor summaryProcessor;
	
	/**
	 * Set once by Spring through setApplicationContext. It stays null until then, so the read-rate
	 * generators cannot run before that callback.
	 */
	private ApplicationContext context;
	
	/**
	 * Entry point for one finished interval of one system or group key. A missing configuration or
	 * a null interval ends the call with only a warning. A ResourceNotFoundException thrown by the
	 * configuration lookup is not caught here and reaches the caller.
	 */
	@Override
	public void processIntervalAggregation(final ICacheKey cacheKey, final IInterval interval) throws ResourceNotFoundException {
		AAPBaseConfigurationDTO configuration = cacheService.getAAPConfiguration(cacheKey);
		if(configuration == null || interval == null) {
			if(LOG.isWarnEnabled()) {
				LOG.warn("System/Group or interval is null - can not aggregate");
			}
			return;
		}
		// This map is shared through countManager. Buckets that getData inserts here are the same
		// objects the next interval finds, which is how the hourly, shift and daily totals build
		// up over calls.
		Map<IInterval, ICountData> systemData = countManager.getData(cacheKey);
		// Used below without a null check, so this relies on countManager.initialize having added
		// an entry for the interval.
		ICountData intervalData = getData(cacheKey, systemData, interval);
		
		LOG.info("processIntervalAggregation, intervalData count for interval {} is {}", interval, intervalData.getValidObjectCount());
		// Every bucket key is derived from the interval's start. An interval therefore counts
		// toward the hour, shift and day in which it begins.
		IInterval hourlyKey = countManager.getHourlyKey(interval.getStart());
		ICountData hourlyData = getData(cacheKey, systemData, hourlyKey);
		// A null shift key is only logged. getData then returns null, and every later step treats
		// a null shift bucket as absent.
		IInterval shiftKey = countManager.getShiftKey(cacheKey, interval.getStart());
		if(shiftKey == null && LOG.isErrorEnabled()) {
			LOG.error("processIntervalAggregation: No shiftKey for the key {} for the interval {} ", cacheKey, interval);
		}
		ICountData shiftData = getData(cacheKey, systemData, shiftKey);
		
		// Logged only. Aggregation still goes on without shift-level rows.
		if(shiftData == null && LOG.isErrorEnabled()) {
			LOG.error("processIntervalAggregation: No shiftData for the key {} for the shift {} ", cacheKey, shiftKey);
		}
		IInterval dailyKey = countManager.getDailyKey(interval.getStart());
		
	    ICountData dailyData = getData(cacheKey, systemData, dailyKey);
	    
	    if(dailyData != null && LOG.isInfoEnabled()) {
	    	LOG.info("processIntervalAggregation, for dailyData count for interval {} is {}", interval, dailyData.getValidObjectCount());
	    }
	    // A null or zero valid-object count both take this branch. The bucket returned by getData
	    // is discarded; only its insertion into systemData matters.
	    if(intervalData.getValidObjectCount() == null || intervalData.getValidObjectCount() == 0) {
	    	// makes sure the realtime shift data is initialized
	    	IInterval realTimeshiftKey = countManager.getRealtimeShiftKey(cacheKey, interval.getStart());
	        getData(cacheKey, systemData, realTimeshiftKey);
	    }
		// Only this path passes true and a configuration. Valid-object rows, invalid-object rows
		// and the negative-condition handling in processSystemStatisticData depend on both.
		aggregate(intervalData, hourlyData, shiftData, dailyData, true, configuration);
		
		// Runs after aggregate, so the buckets handed over already contain this interval's counts
		// and have been marked as existing records.
		summaryProcessor.generateSummaryEvents(hourlyData, shiftData, dailyData);
	}

	/**
	 * Returns the bucket for the key and creates it on first use. Example: the first interval of
	 * an hour finds no hourly entry and initialize creates it; later intervals of that hour get
	 * the same object back. A null key gives null and adds nothing to the map.
	 */
	private ICountData getData(final ICacheKey cacheKey, final Map<IInterval, ICountData> systemData, final IInterval interval) {
		if(interval != null) {
			if(!systemData.containsKey(interval)) {
				countManager.initialize(cacheKey, interval, systemData);
			}
			return systemData.get(interval);
		}
		return null;
	}

	/**
	 * Runs the same aggregation with doValidObjectCount false and no configuration. No valid or
	 * invalid object rows are built, no condition is treated as negative, and the status processor
	 * receives a null configuration. The hourly, shift and daily counts are still increased.
	 */
	@Override
	public void store(ICountData intervalData, ICountData hourlyData, ICountData shiftData, ICountData dailyData) {
		LOG.info("store begin()");
		aggregate(intervalData, hourlyData, shiftData, dailyData, false, null);
	}

	/**
	 * This method prepares the aggregation data and saves it
	 * @param intervalData
	 * @param hourlyData
	 * @param shiftData
	 * @param dailyData
	 * @param doValidObjectCount 
	 * @param configuration 
	 */
	private void aggregate(final ICountData intervalData, final ICountData hourlyData, final ICountData shiftData, final ICountData dailyData, boolean doValidObjectCount, AAPBaseConfigurationDTO configuration) {
		// Only a null interval bucket stops the run. Hourly and daily buckets are dereferenced
		// below without null checks, so callers must supply them; only shiftData may be null.
		if(intervalData == null) {
			if(LOG.isErrorEnabled()) {
				LOG.error("No interval data available. Can not aggregated the data");
			}
			return;
		}
		LOG.debug("Starting to prepare the aggregated data for storage");
		Instant d0 = Instant.now();
		// Each collection takes the interval key's type, SYSTEM or GROUP. Nothing in this method
		// adds to objectHistograms before it reaches histogramProcessor.
		AggregatedData<IBaseReadRate> systemReadRates = new AggregatedData<>(intervalData.getCacheKey().getType());
		AggregatedData<IDeviceReadRate> deviceReadRates = new AggregatedData<>(intervalData.getCacheKey().getType());
		AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates = new AggregatedData<>(intervalData.getCacheKey().getType());
		AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistograms = new AggregatedData<>(intervalData.getCacheKey().getType());
		AggregatedData<IShiftLevelObjectHistogram> objectHistograms   = new AggregatedData<>(intervalData.getCacheKey().getType());
		
		// Statistic counts are merged into the longer buckets here, before the rows are saved.
		// Barcode histograms are filled only for SYSTEM keys.
		processSystemStatisticData(intervalData, hourlyData, shiftData, dailyData, systemReadRates, barcodeHistograms, configuration);
		LOG.debug("Prepared the system statistic data");
		if(doValidObjectCount) {
			processValidObjectCounts(intervalData, hourlyData, shiftData, dailyData, systemReadRates);
		}
		// Invalid-object rows need the counting path and no GROUP-typed bucket; a null shift
		// bucket does not block them. Example: a GROUP key gets valid-object rows but no
		// invalid-object rows.
		if(doValidObjectCount && 
		   !KeyType.GROUP.equals(hourlyData.getCacheKey().getType()) && 
		   (shiftData == null || !KeyType.GROUP.equals(shiftData.getCacheKey().getType())) && 
		   !KeyType.GROUP.equals(dailyData.getCacheKey().getType()) && 
		   !KeyType.GROUP.equals(intervalData.getCacheKey().getType())) {
			processInValidObjectCounts(intervalData, hourlyData, shiftData, dailyData, systemReadRates);
		}
		LOG.debug("Prepared the valid object data");
		// Both device steps return at once unless the interval key is SYSTEM, so group keys
		// produce no device or device-group rows.
		processDeviceStatisticData(intervalData, hourlyData, shiftData, dailyData, deviceReadRates);
		LOG.debug("Prepared the device statistic data");
		processDeviceGroupStatisticData(intervalData, hourlyData, shiftData, dailyData, deviceGroupReadRates);
		LOG.debug("Prepared the device group statistic data");
		// d0 is reset after each timed step, so each debug line reports only its own step. Timing
		// is measured only when debug logging is on.
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to prepare the statistic data for saving", d1.toMillis());
			d0 = Instant.now();
		}
		dataSaver.saveData(systemReadRates, deviceReadRates, deviceGroupReadRates);
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to save the aggregated statistic data", d1.toMillis());
			d0 = Instant.now();
		}
		// Barcode histograms are saved in their own call, after the read-rate rows.
		dataSaver.saveData(barcodeHistograms);
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to save the barcode histogram statistic data", d1.toMillis());
			d0 = Instant.now();
		}
		systemStatusProcessor.process(intervalData, shiftData, configuration, false, false);
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to process and save the system status data", d1.toMillis());
			d0 = Instant.now();
		}
		histogramProcessor.process(intervalData, shiftData, objectHistograms);
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to process and save the object histogram data", d1.toMillis());
			d0 = Instant.now();
		}
		// Marked last, after every row of this call has been built. The row routing in
		// processValidObjectCount and processInValidObjectCount therefore saw each bucket's
		// earlier record state. The interval bucket itself is never marked.
		if(hourlyData != null) {
			hourlyData.setAsExistingRecord();
		}
		if(dailyData != null) {
			dailyData.setAsExistingRecord();
		}
		if(shiftData != null) {
			shiftData.setAsExistingRecord();
		}
		if(LOG.isDebugEnabled()) {
			Duration d1 = Duration.between(d0, Instant.now());
			LOG.debug("It took {} ms to save the aggregated performance events", d1.toMillis());
		}
	}

	/**
	 * Dispatches each system condition of the interval to the SYSTEM or GROUP variant. The
	 * interval's invalid-object count becomes the negative count passed for ordinary conditions.
	 * For OLC conditions flagged negative in the configuration, 0 is passed instead. Example: 5
	 * invalid objects with negative condition A and ordinary condition B give A 0 and B 5.
	 */
	private void processSystemStatisticData(final ICountData intervalData, final ICountData hourlyData, final ICountData shiftData, 
			                                final ICountData dailyData, AggregatedData<IBaseReadRate> systemReadRates, 
			                                AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistograms, AAPBaseConfigurationDTO configuration) {
		if (intervalData == null || intervalData.getSystemConditionData() == null || intervalData.getSystemConditionData().isEmpty()) {
			return;
		}
		Long negativeConditionCount = intervalData.getInValidObjectCount();
		List<String> negativeConditionList = new ArrayList<>();
		// A null configuration, as on the store path, leaves the list empty, so every condition
		// receives the interval's invalid count.
		if(configuration != null && configuration.getConditions() != null) {
			Map<String, AAPConditionDTO> conditions = configuration.getConditions().get(EvaluationConditionLevel.OLC.name());
			if(conditions != null) {
				conditions.forEach((conditionName, condition) -> {
					if(condition.getNegativeCondition() != null && condition.getNegativeCondition()) {
						negativeConditionList.add(condition.getName());
					}
				});
			}
		}
		// The hourly and daily buckets are queried without null checks. Only a missing shift
		// bucket is tolerated, and it is logged once per condition.
		for(IConditionCountData intervalConditionData : intervalData.getSystemConditionData().values()) {
			if(intervalConditionData == null) {
				continue;
			}
			IConditionCountData hourlyConditionData = hourlyData.getConditionData(intervalConditionData.getConditionName());
			IConditionCountData shiftConditionData = null;
			IInterval shiftInterval = null;
			if(shiftData != null) {
			    shiftConditionData = shiftData.getConditionData(intervalConditionData.getConditionName());
			    shiftInterval = shiftData.getInterval();
			} else 
				LOG.error("shiftData is null for the condition {} for the interval {} and {} ", intervalConditionData.getConditionName(), intervalData.getInterval().getStart(), intervalData.getInterval().getEnd());
			IConditionCountData dailyConditionData = dailyData.getConditionData(intervalConditionData.getConditionName());
			// Key types other than SYSTEM and GROUP skip the condition entirely.
			if(KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
				if(negativeConditionList.contains(intervalConditionData.getConditionName())) {
					processSystemStatisticData(intervalData.getCacheKey(), intervalConditionData, hourlyConditionData, shiftConditionData, 
							dailyConditionData, intervalData.getInterval(), hourlyData.getInterval(), shiftInterval, dailyData.getInterval(), systemReadRates, barcodeHistograms, 0l);
				} else
				    processSystemStatisticData(intervalData.getCacheKey(), intervalConditionData, hourlyConditionData, shiftConditionData, 
						dailyConditionData, intervalData.getInterval(), hourlyData.getInterval(), shiftInterval, dailyData.getInterval(), systemReadRates, barcodeHistograms, negativeConditionCount);
			} else if(KeyType.GROUP.equals(intervalData.getCacheKey().getType())) {
				// The group variant takes no barcode histograms and no negative count; it always
				// passes null and 0 onward.
				processSystemGroupStatisticData(intervalData.getCacheKey(), intervalConditionData, hourlyConditionData, shiftConditionData, 
						                        dailyConditionData, intervalData.getInterval(), hourlyData.getInterval(), shiftInterval, dailyData.getInterval(), systemReadRates);
			}
		}
	}

	/**
	 * For each statistic of a group condition, adds the interval counts to the matching hourly,
	 * shift and daily statistic, found by statistic id. It then sends the statistic on with a
	 * property map. A statistic whose condition has no level is merged but not sent.
	 */
	private void processSystemGroupStatisticData(ICacheKey cacheKey, IConditionCountData intervalConditionData,
			IConditionCountData hourlyConditionData, IConditionCountData shiftConditionData,
			IConditionCountData dailyConditionData, IInterval interval, IInterval hour,
			IInterval shift, IInterval day, AggregatedData<IBaseReadRate> systemReadRates) {
		if(intervalConditionData.getStatistics() == null || intervalConditionData.getStatistics().isEmpty()) {
			return;
		}
		for(final IStatisticCountData intervalStatisticData : intervalConditionData.getStatistics()) {
			IStatisticCountData hourlyStatisticData = null;
			if(hourlyConditionData != null) {
				hourlyStatisticData = hourlyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			IStatisticCountData shiftStatisticData = null;
			if(shiftConditionData != null) {
			   shiftStatisticData = shiftConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			IStatisticCountData dailyStatisticData = null;
			if(dailyConditionData != null) {
			   dailyStatisticData = dailyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			updateCounts(intervalStatisticData, hourlyStatisticData);
			updateCounts(intervalStatisticData, shiftStatisticData);
			updateCounts(intervalStatisticData, dailyStatisticData);
			final Map<String, String> properties = new HashMap<>();
			// Spring's StringUtils.isEmpty(Object) is true only for null or an empty string. For
			// non-string values, such as the expected read rate and the condition level, it works
			// as a plain null check.
			if(!StringUtils.isEmpty(intervalStatisticData.getStatisticId())) {
				properties.put("statistic_id", intervalStatisticData.getStatisticId());
			}
			if(!StringUtils.isEmpty(intervalStatisticData.getStatisticName())) {
				properties.put("statistic name", intervalStatisticData.getStatisticName());
			}
			if(!StringUtils.isEmpty(intervalStatisticData.getExpectedReadRate())) {
				properties.put("statistic_threshold", intervalStatisticData.getExpectedReadRate().toString());
			}
			if(!StringUtils.isEmpty(intervalConditionData.getConditionId())) {
				properties.put("condition_id",    intervalConditionData.getConditionId());
			}
			if(!StringUtils.isEmpty(intervalConditionData.getConditionLevel())) {
				properties.put("condition_level", intervalConditionData.getConditionLevel().name());
			} else continue;
			// The configuration is looked up once per statistic. When the group is not in the
			// cache, getDetails returns null and group_name is left out.
			AAPSystemGroupDTO systemGroup = getDetails(cacheKey);
			if(systemGroup != null) {
				properties.put("group_name", systemGroup.getSystemGroupName());
			}
			
			// Group statistics are sent with no barcode histogram collection and a negative count
			// of 0.
			statisticProcessor.processSystemStatisticData(cacheKey, intervalConditionData.getConditionId(), intervalConditionData.getConditionName(),
					intervalConditionData.getConditionLevel().name(), intervalStatisticData, hourlyStatisticData, shiftStatisticData, dailyStatisticData,
					interval, hour, shift, day, properties, systemReadRates, null, 0l);
		}
	}

	/**
	 * System counterpart of the group variant. It additionally merges the barcode histograms into
	 * the shift bucket, requires a statistic name, adds the system name and label, and passes on
	 * the barcode collection and the negative count chosen by the caller.
	 */
	private void processSystemStatisticData(ICacheKey cacheKey, IConditionCountData intervalConditionData,
			                                IConditionCountData hourlyConditionData, IConditionCountData shiftConditionData,
			                                IConditionCountData dailyConditionData, IInterval interval, IInterval hour,
			                                IInterval shift, IInterval day, 
			                                AggregatedData<IBaseReadRate> systemReadRates, 
			                                AggregatedData<IShiftLevelBarcodeHistogram> barcodeHistograms, Long negativeConditionCount) {
		if (intervalConditionData.getStatistics() == null || intervalConditionData.getStatistics().isEmpty()) {
			return;
		}
		for (final IStatisticCountData intervalStatisticData : intervalConditionData.getStatistics()) {
			IStatisticCountData hourlyStatisticData = null;
			if (hourlyConditionData != null) {
				hourlyStatisticData = hourlyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			IStatisticCountData shiftStatisticData = null;
			if (shiftConditionData != null) {
				shiftStatisticData = shiftConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			IStatisticCountData dailyStatisticData = null;
			if (dailyConditionData != null) {
				dailyStatisticData = dailyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			updateCounts(intervalStatisticData, hourlyStatisticData);
			updateCounts(intervalStatisticData, shiftStatisticData);
			updateCounts(intervalStatisticData, dailyStatisticData);
			// Histograms are merged only into the shift-level statistic. The hourly and daily
			// statistics receive counts only.
			if(shiftStatisticData != null) {
				updateHistogramData(intervalStatisticData, shiftStatisticData);
			}
			
			final Map<String, String> properties = new HashMap<>();
			// A system statistic with no name, or a condition with no level, is skipped and never
			// reaches the statistic processor. Its counts and
			// histogram were already merged into the hourly, shift and daily buckets above.
			if (!StringUtils.isEmpty(intervalStatisticData.getStatisticName())) {
				properties.put("statistic name", intervalStatisticData.getStatisticName());
			} else continue;
			if (!StringUtils.isEmpty(intervalStatisticData.getExpectedReadRate())) {
				properties.put("statistic_threshold", intervalStatisticData.getExpectedReadRate().toString());
			}
			if (!StringUtils.isEmpty(intervalConditionData.getConditionLevel())) {
				properties.put("condition_level", intervalConditionData.getConditionLevel().name());
			} else continue;
			// Reads the cached configuration as a system configuration. A missing entry leaves out
			// system_name and system_label but still sends the statistic.
			AAPSystemConfigDTO system = getDetails(cacheKey);
			if(system != null) {
				properties.put("system_name",    system.getSystemName());
				properties.put("system_label",   system.getSystemLabel());
			}
			statisticProcessor.processSystemStatisticData(cacheKey, intervalConditionData.getConditionId(),
					intervalConditionData.getConditionName(), intervalConditionData.getConditionLevel().name(), 
					intervalStatisticData,hourlyStatisticData, shiftStatisticData, dailyStatisticData, interval, 
					hour, shift, day, properties, systemReadRates, barcodeHistograms, negativeConditionCount);
		}
	}

	/**
	 * Adds the interval statistic's condition, valid-object and exclusive counts onto the target,
	 * treating null as zero; the interval statistic is not changed. Example: interval 3/10/null
	 * onto hourly 7/null/2 gives hourly 10/10/2. Either side null means no change. Merging the
	 * same interval twice counts it twice.
	 */
	private void updateCounts(final IStatisticCountData intervalStatisticData, final IStatisticCountData statisticData) {
		if(intervalStatisticData == null || statisticData == null) {
			return;
		}
		Long intervalConditionCount = intervalStatisticData.getConditionCount();
		Long intervalValidObjectCount = intervalStatisticData.getValidObjectCount();
		Integer intervalExclusiveCount = intervalStatisticData.getExclusiveCount();
		if(intervalConditionCount == null) {
			intervalConditionCount = 0l;
		}
		if(intervalValidObjectCount == null) {
			intervalValidObjectCount = 0l;
		}
		if(intervalExclusiveCount == null) {
			intervalExclusiveCount = 0;
		}
		Long statConditionCount = statisticData.getConditionCount();
		Long statValidObjectCount = statisticData.getValidObjectCount();
		Integer statExclusiveCount = statisticData.getExclusiveCount();
		if(statConditionCount == null) {
			statConditionCount = 0l;
		}
		if(statValidObjectCount == null) {
			statValidObjectCount = 0l;
		}
		if(statExclusiveCount == null) {
			statExclusiveCount = 0;
		}
		statisticData.setConditionCount(intervalConditionCount + statConditionCount);
		statisticData.setValidObjectCount(intervalValidObjectCount + statValidObjectCount);
		statisticData.setExclusiveCount(intervalExclusiveCount+  statExclusiveCount);
	}

	/**
	 * Merges the interval's barcode histograms into the target position by position and unit by
	 * unit. The per-position and per-unit entries are read without null checks on either side, so
	 * both must hold them. An interval with no histogram data changes nothing.
	 */
	private void updateHistogramData(final IStatisticCountData intervalStatisticData, final IStatisticCountData statisticData) {
		if(intervalStatisticData.getHistogramData() == null || intervalStatisticData.getHistogramData().isEmpty()) {
			return;
		}
		for(BarcodePositionType barcodePositionType : BarcodePositionType.values()) {
		  IBarcodeHistogramCountData intervalBarcodeHistogramCountData = intervalStatisticData.getHistogramData(barcodePositionType);
		  IBarcodeHistogramCountData barcodeHistogramCountData = statisticData.getHistogramData(barcodePositionType);
		  barcodeHistogramCountData.incrementStatBarcodeCount(intervalBarcodeHistogramCountData.getStatBarcodeCount());
		  barcodeHistogramCountData.setTotalBarcodeCount(barcodeHistogramCountData.getTotalBarcodeCount() + intervalBarcodeHistogramCountData.getTotalBarcodeCount());
		  for(DistanceUnit supportedUnit : Constants.SUPPORTED_HISTOGRAM_UNITS) {
			  IDistanceHistogramData intervalData = intervalBarcodeHistogramCountData.getHistogramDataMap().get(supportedUnit);
			  IDistanceHistogramData statData = barcodeHistogramCountData.getHistogramDataMap().get(supportedUnit);
			  statData.setTotalCodeCount(intervalData.getTotalCodeCount() + statData.getTotalCodeCount());
			  // Min and max skip nulls. Example: target null with interval 5 gives 5; target 3
			  // with interval 5 keeps 3 as the min; target 3 with interval null keeps 3.
			  if(statData.getMinValue() == null) {
				  statData.setMinValue(intervalData.getMinValue());
			  } else if(intervalData.getMinValue() != null) {
				  statData.setMinValue(Math.min(statData.getMinValue(), intervalData.getMinValue()));
			  }
			  if(statData.getMaxValue() == null) {
				  statData.setMaxValue(intervalData.getMaxValue());
			  } else if(intervalData.getMaxValue() != null) {
				  statData.setMaxValue(Math.max(statData.getMaxValue(), intervalData.getMaxValue()));
			  }
			  // Buckets are summed by key, and keys new to the target are copied in. Example:
			  // target {10:4} and interval {10:2, 20:1} give {10:6, 20:1}.
			  intervalData.getBuckets().forEach((bucket, count) -> {
				  if(!statData.getBuckets().containsKey(bucket)) {
					  statData.getBuckets().put(bucket, count);
				  } else {
					  statData.getBuckets().put(bucket, statData.getBucketCount(bucket) + count);
				  }
			  });
		  }
		}
	}

	/**
	 * SYSTEM keys only. For each device number, fetches that device's condition maps from the
	 * hourly, shift and daily buckets. The hourly and daily maps are read without null checks
	 * further down.
	 */
	private void processDeviceStatisticData(ICountData intervalData, ICountData hourlyData, ICountData shiftData,
			ICountData dailyData, AggregatedData<IDeviceReadRate> deviceReadRates) {
		if(!KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
			return;
		}
		if(intervalData.getDeviceConditionData() == null || intervalData.getDeviceConditionData().isEmpty()) {
			return;
		}
		intervalData.getDeviceConditionData().forEach((deviceNumber, intervalDeviceConditionData) -> {
			Map<String, IDeviceConditionCountData> hourlyDeviceConditionData = hourlyData.getDeviceConditionData(deviceNumber);
			Map<String, IDeviceConditionCountData> shiftDeviceConditionData = null;
			IInterval shiftInterval = null;
			if(shiftData != null) {
			  shiftDeviceConditionData =  shiftData.getDeviceConditionData(deviceNumber);
			  shiftInterval = shiftData.getInterval();
			} else LOG.error("processDeviceStatisticData: shiftData is null for the device {} and interval {} {}", deviceNumber, intervalData.getInterval().getStart(), intervalData.getInterval().getEnd());
			Map<String, IDeviceConditionCountData> dailyDeviceConditionData = dailyData.getDeviceConditionData(deviceNumber);
			processDeviceStatisticData(intervalData.getCacheKey(), intervalDeviceConditionData, hourlyDeviceConditionData, shiftDeviceConditionData, 
					                   dailyDeviceConditionData, intervalData.getInterval(), hourlyData.getInterval(), shiftInterval, dailyData.getInterval(), deviceReadRates);
		});
	}

	/**
	 * The longer buckets are looked up by the condition's own name rather than by the map key of
	 * the entry being visited.
	 */
	private void processDeviceStatisticData(ICacheKey cacheKey, Map<String, IDeviceConditionCountData> intervalDeviceConditionData,
			                                Map<String, IDeviceConditionCountData> hourlyDeviceConditionData, Map<String, IDeviceConditionCountData> shiftDeviceConditionData,
			                                Map<String, IDeviceConditionCountData> dailyDeviceConditionData, IInterval interval,
			                                IInterval hour, IInterval shift, IInterval day, AggregatedData<IDeviceReadRate> deviceReadRates) {
		if(intervalDeviceConditionData == null || intervalDeviceConditionData.isEmpty()) {
			return;
		}
		intervalDeviceConditionData.forEach((conditionName, intervalConditionData) -> {
			final IDeviceConditionCountData hourlyConditionData = hourlyDeviceConditionData.get(intervalConditionData.getConditionName());
			IDeviceConditionCountData shiftConditionData = null;
			if(shiftDeviceConditionData != null) {
			   shiftConditionData = shiftDeviceConditionData.get(intervalConditionData.getConditionName());
			} else LOG.error("processDeviceStatisticData: shiftDeviceConditionData is null");
			final IDeviceConditionCountData dailyConditionData = dailyDeviceConditionData.get(intervalConditionData.getConditionName());
			processDeviceStatisticData(cacheKey, intervalConditionData, hourlyConditionData, shiftConditionData, dailyConditionData, interval, hour, shift, day, deviceReadRates);
		});
	}

	/**
	 * Per statistic of one device condition: merges the counts into the hourly, shift and daily
	 * statistics, then sends the statistic with the device properties. The hourly and daily
	 * condition data are dereferenced without checks; the shift data may be null.
	 */
	private void processDeviceStatisticData(final ICacheKey cacheKey, final IDeviceConditionCountData intervalConditionData, 
			                                final IDeviceConditionCountData hourlyConditionData, final IDeviceConditionCountData shiftConditionData,
			                                final IDeviceConditionCountData dailyConditionData, final IInterval interval, final IInterval hour,
			                                final IInterval shift, final IInterval day, final AggregatedData<IDeviceReadRate> deviceReadRates) {
		if (intervalConditionData == null || intervalConditionData.getStatistics() == null || intervalConditionData.getStatistics().isEmpty()) {
			return;
		}
		intervalConditionData.getStatistics().forEach(intervalStatisticData -> {
			IStatisticCountData hourlyStatisticData = hourlyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			IStatisticCountData shiftStatisticData = null;
			if(shiftConditionData != null) {
			  shiftStatisticData =  shiftConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			} else LOG.error("processDeviceStatisticData: shiftConditionData is null for the condition {} interval {}", intervalConditionData.getConditionName(), interval.getStart(), interval.getEnd());
			IStatisticCountData dailyStatisticData = dailyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			updateCounts(intervalStatisticData, hourlyStatisticData);
			updateCounts(intervalStatisticData, shiftStatisticData);
			updateCounts(intervalStatisticData, dailyStatisticData);
			final Map<String, String> properties = new HashMap<>();
			// The statistic name is optional here, unlike the system path. Only a missing
			// condition level stops the statistic from being sent.
			if (!StringUtils.isEmpty(intervalStatisticData.getStatisticName())) {
				properties.put("statistic name", intervalStatisticData.getStatisticName());
				if(intervalStatisticData.getExpectedReadRate() != null) {
				  properties.put("statistic_threshold", intervalStatisticData.getExpectedReadRate().toString());
				}
			}
			if (!StringUtils.isEmpty(intervalConditionData.getNoReadThreshold())) {
				properties.put("device_noread_threshold", intervalConditionData.getNoReadThreshold().toString());
			}
			if (!StringUtils.isEmpty(intervalConditionData.getDeviceName())) {
				properties.put("device name", intervalConditionData.getDeviceName());
			}
			// This return is inside the forEach lambda, so it skips only the current statistic,
			// after its counts were already merged.
			if (!StringUtils.isEmpty(intervalConditionData.getConditionLevel())) {
				properties.put("condition_level", intervalConditionData.getConditionLevel().name());
			} else return;
			
			// The device number is passed as its String.valueOf text.
			statisticProcessor.processDeviceStatisticData(cacheKey, intervalConditionData.getDeviceId(), 
					String.valueOf(intervalConditionData.getDeviceNumber()), intervalConditionData.getConditionId(),
					intervalConditionData.getConditionName(), intervalConditionData.getConditionLevel().name(), 
					intervalStatisticData, hourlyStatisticData, shiftStatisticData, dailyStatisticData,
					interval, hour, shift, day, properties, deviceReadRates);
		});
    }

	/**
	 * SYSTEM keys only. Each device-group key is split on "#" and its first two parts select the
	 * group's data in the longer buckets. Example: "a#b" gives "a" and "b". keyParts[1] is read
	 * without a length check, so every key needs a "#". Unlike the device path, a missing shift
	 * bucket is not logged.
	 */
	private void processDeviceGroupStatisticData(final ICountData intervalData, final ICountData hourlyData, final ICountData shiftData,
			                                     final ICountData dailyData, final AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates) {
		if(!KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
			return;
		}
		if(intervalData.getDeviceGroupConditionData() == null || intervalData.getDeviceGroupConditionData().isEmpty()) {
			return;
		}
		intervalData.getDeviceGroupConditionData().forEach((deviceGroupKey, intervalDeviceGroupConditionData) -> {
			String keyParts[] = deviceGroupKey.split("#");
			Map<String, IDeviceGroupConditionCountData> hourlyDeviceGroupConditionData = hourlyData.getDeviceGroupConditionData(keyParts[0], keyParts[1]);
			Map<String, IDeviceGroupConditionCountData> shiftDeviceGroupConditionData = null;
			IInterval shiftInterval  = null;
			if(shiftData != null) {
			    shiftDeviceGroupConditionData =  shiftData.getDeviceGroupConditionData(keyParts[0], keyParts[1]);
			    shiftInterval = shiftData.getInterval();
			}
			Map<String, IDeviceGroupConditionCountData> dailyDeviceGroupConditionData = dailyData.getDeviceGroupConditionData(keyParts[0], keyParts[1]);
			
			processDeviceGroupStatisticData(intervalData.getCacheKey(), intervalDeviceGroupConditionData, hourlyDeviceGroupConditionData, 
					shiftDeviceGroupConditionData, dailyDeviceGroupConditionData, intervalData.getInterval(), hourlyData.getInterval(), 
					shiftInterval, dailyData.getInterval(), deviceGroupReadRates);
		});
	}
	
	/**
	 * As with devices, the longer buckets are looked up by the condition's name. The hourly and
	 * daily maps are dereferenced without null checks.
	 */
	private void processDeviceGroupStatisticData(final ICacheKey cacheKey, final Map<String, IDeviceGroupConditionCountData> intervalDeviceGroupConditionData,
			                                     final Map<String, IDeviceGroupConditionCountData> hourlyDeviceGroupConditionData,
			                                     final Map<String, IDeviceGroupConditionCountData> shiftDeviceGroupConditionData,
			                                     final Map<String, IDeviceGroupConditionCountData> dailyDeviceGroupConditionData,
			                                     final IInterval interval, final IInterval hour,
			                                     final IInterval shift, final IInterval day,
			                                     AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates) {
		if (intervalDeviceGroupConditionData == null || intervalDeviceGroupConditionData.isEmpty()) {
			return;
		}
		intervalDeviceGroupConditionData.values().forEach(intervalConditionData -> {
			final IDeviceGroupConditionCountData hourlyConditionData = hourlyDeviceGroupConditionData.get(intervalConditionData.getConditionName());
			IDeviceGroupConditionCountData shiftConditionData = null;
			if(shiftDeviceGroupConditionData != null) {
			   shiftConditionData = shiftDeviceGroupConditionData.get(intervalConditionData.getConditionName());
			}
			final IDeviceGroupConditionCountData dailyConditionData = dailyDeviceGroupConditionData.get(intervalConditionData.getConditionName());
			processDeviceGroupStatisticData(cacheKey, intervalConditionData, hourlyConditionData, shiftConditionData, dailyConditionData, interval,
					                        hour, shift, day, deviceGroupReadRates);
		});
	}
	
	/**
	 * Per statistic of one device-group condition: merges the counts into the longer buckets and
	 * sends the statistic on. It also passes the group's assigned devices and a configuration id
	 * taken from the mapping service. A missing condition level skips the statistic after the
	 * merge.
	 */
	private void processDeviceGroupStatisticData(final ICacheKey cacheKey, final IDeviceGroupConditionCountData intervalConditionData, 
			                                     final IDeviceGroupConditionCountData hourlyConditionData, final IDeviceGroupConditionCountData shiftConditionData,
			                                     final IDeviceGroupConditionCountData dailyConditionData, final IInterval interval, 
			                                     final IInterval hour, final IInterval shift, final IInterval day, 
			                                     final AggregatedData<IDeviceGroupReadRate> deviceGroupReadRates) {
		if ((intervalConditionData == null) || (intervalConditionData.getStatistics() == null || intervalConditionData.getStatistics().isEmpty())) {
			return;
		}
		intervalConditionData.getStatistics().forEach(intervalStatisticData -> {
			// process hourly data
			IStatisticCountData hourlyStatisticData = hourlyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			IStatisticCountData shiftStatisticData = null;
			if(shiftConditionData != null) {
			   shiftStatisticData =  shiftConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			}
			IStatisticCountData dailyStatisticData = dailyConditionData.getStatisticData(intervalStatisticData.getStatisticId());
			updateCounts(intervalStatisticData, hourlyStatisticData);
			updateCounts(intervalStatisticData, shiftStatisticData);
			updateCounts(intervalStatisticData, dailyStatisticData);
			final Map<String, String> properties = new HashMap<>();
			if (!StringUtils.isEmpty(intervalStatisticData.getStatisticName())) {
				properties.put("statistic name", intervalStatisticData.getStatisticName());
				if(intervalStatisticData.getExpectedReadRate() != null) {
				  properties.put("statistic_threshold", intervalStatisticData.getExpectedReadRate().toString());
				}
			}
			if (!StringUtils.isEmpty(intervalConditionData.getDeviceGroupName())) {
				properties.put("device_group_name", intervalConditionData.getDeviceGroupName());
			}
			if (!StringUtils.isEmpty(intervalConditionData.getNoReadThreshold())) {
				properties.put("device_group_noread_threshold", intervalConditionData.getNoReadThreshold().toString());
			}
			if (!StringUtils.isEmpty(intervalConditionData.getConditionLevel())) {
				properties.put("condition_level", intervalConditionData.getConditionLevel().name());
			} else return;
			// Stored as a string property, so getAssignedDevicesForGroup returns text. It is
			// fetched once per statistic.
			properties.put("devices", cacheService.getAssignedDevicesForGroup(intervalConditionData.getDeviceGroupId()));
			
			statisticProcessor.processDeviceGroupStatisticData(cacheKey, intervalConditionData.getDeviceGroupId(),
					deviceGroupConfigurationMappingService.getDeviceGroupConfigurationId(intervalConditionData.getDeviceGroupConfiguration()),
					intervalConditionData.getConditionId(), intervalConditionData.getConditionName(),
					intervalConditionData.getConditionLevel().name(), intervalStatisticData, hourlyStatisticData,
					shiftStatisticData, dailyStatisticData, interval, hour, shift, day, properties, deviceGroupReadRates);
		});
	}
	
	/**
	 * Adds the interval's valid-object count (null counts as 0) into each non-null bucket, then
	 * builds one row each for the interval, hour, shift and day in that order. Example: interval
	 * 40 onto hourly 100 makes hourly 140, and the hourly row carries 140.
	 */
	private void processValidObjectCounts(final ICountData intervalData, final ICountData hourlyData, final ICountData shiftData, final ICountData dailyData, AggregatedData<IBaseReadRate> systemReadRates) {
		String facilityId = intervalData.getCacheKey().getFacilityId();
		String systemId = intervalData.getCacheKey().getId();
		IInterval interval = intervalData.getInterval();
		Long intervalCount = 0L;
		if(intervalData.getValidObjectCount() != null) {
			intervalCount = intervalData.getValidObjectCount();
		}
		updateValidObjectCount(intervalCount, hourlyData);
		updateValidObjectCount(intervalCount, shiftData);
		updateValidObjectCount(intervalCount, dailyData);
		LOG.info("Processed {} objects for the system {} in the facility {} for the interval {}", intervalCount, systemId, facilityId, interval);
		processIntervalValidObjectCount(intervalData, systemReadRates);
		if(hourlyData !=null) {
			LOG.info("Processed {} objects for the system {} in the facility {} for the hourly interval {}", hourlyData.getValidObjectCount(), systemId, facilityId, hourlyData.getInterval());
			processHourlyValidObjectCount(hourlyData, systemReadRates);
		}
		if(shiftData != null) {
			LOG.info("Processed {} objects for the system {} in the facility {} for the shift interval {}", shiftData.getValidObjectCount(), systemId, facilityId, shiftData.getInterval());
			processShiftLevelValidObjectCount(shiftData, systemReadRates);
		}
		if(dailyData != null) {
			LOG.info("Processed {} objects for the system {} in the facility {} for the daily interval {}", dailyData.getValidObjectCount(), systemId, facilityId, dailyData.getInterval());
			processDailyValidObjectCount(dailyData, systemReadRates);
		}
	}

	/**
	 * Invalid-object counterpart of processValidObjectCounts, built the same way but without the
	 * count log. Its caller runs it only when no bucket is GROUP-typed.
	 */
	private void processInValidObjectCounts(final ICountData intervalData, final ICountData hourlyData, final ICountData shiftData, final ICountData dailyData, AggregatedData<IBaseReadRate> systemReadRates) {
		Long intervalCount = 0L;
		if(intervalData.getInValidObjectCount() != null) {
			intervalCount = intervalData.getInValidObjectCount();
		}
		updateInValidObjectCount(intervalCount, hourlyData);
		updateInValidObjectCount(intervalCount, shiftData);
		updateInValidObjectCount(intervalCount, dailyData);
		processIntervalInValidObjectCount(intervalData, systemReadRates);
		if(hourlyData !=null) {
			processHourlyInValidObjectCount(hourlyData, systemReadRates);
		}
		if(shiftData != null) {
			processShiftLevelInValidObjectCount(shiftData, systemReadRates);
		}
		if(dailyData != null) {
			processDailyInValidObjectCount(dailyData, systemReadRates);
		}
	}
	
	/**
	 * A null bucket is ignored. A null count in the bucket is replaced by the interval count
	 * instead of being summed.
	 */
	private void updateValidObjectCount(Long intervalCount, final ICountData systemData) {
		if(systemData == null) {
			return;
		}
		if(systemData.getValidObjectCount() == null) {
			systemData.setValidObjectCount(intervalCount);
		} else {
			systemData.setValidObjectCount(intervalCount + systemData.getValidObjectCount());
		}
	}
	
	/**
	 * Same rule as updateValidObjectCount, applied to the invalid-object count.
	 */
	private void updateInValidObjectCount(Long intervalCount, final ICountData systemData) {
		if(systemData == null) {
			return;
		}
		if(systemData.getInValidObjectCount() == null) {
			systemData.setInValidObjectCount(intervalCount);
		} else {
			systemData.setInValidObjectCount(intervalCount + systemData.getInValidObjectCount());
		}
	}
	
	/**
	 * Picks the builder interface for the key type. The raw casts are needed because the builder
	 * interfaces are different generic types. For key types other than SYSTEM and GROUP,
	 * builderType stays null.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processIntervalValidObjectCount(ICountData intervalData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
			builderType = (Class)IIntervalSystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(intervalData.getCacheKey().getType())) {
			builderType = (Class)IIntervalSystemGroupReadRateBuilder.class;
		}
		processValidObjectCount(intervalData, readRates, builderType);
	}
	
	/**
	 * Only a SYSTEM builder is chosen here; this method is reached only through
	 * processInValidObjectCounts, which skips GROUP-typed buckets.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processIntervalInValidObjectCount(ICountData intervalData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(intervalData.getCacheKey().getType())) {
			builderType = (Class)IIntervalSystemReadRateBuilder.class;
		}
		processInValidObjectCount(intervalData, readRates, builderType);
	}
	
	/**
	 * Hourly builder choice by key type, matching the interval version.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processHourlyValidObjectCount(ICountData hourlyData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(hourlyData.getCacheKey().getType())) {
			builderType = (Class<T>) IHourlySystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(hourlyData.getCacheKey().getType())) {
			builderType = (Class<T>) IHourlySystemGroupReadRateBuilder.class;
		}
		processValidObjectCount(hourlyData, readRates, builderType);
	}
	
	private <T extends IBaseReadRateBuilder<T>>  void processHourlyInValidObjectCount(ICountData hourlyData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(hourlyData.getCacheKey().getType())) {
			builderType = (Class<T>) IHourlySystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(hourlyData.getCacheKey().getType())) {
			builderType = (Class<T>) IHourlySystemGroupReadRateBuilder.class;
		}
		processInValidObjectCount(hourlyData, readRates, builderType);
	}
	
	/**
	 * The null check repeats the caller's guard, so this method can also be called on its own with
	 * a missing shift bucket.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processShiftLevelValidObjectCount(ICountData shiftData, AggregatedData<IBaseReadRate> readRates) {
		if(shiftData == null) {
			return;
		}
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(shiftData.getCacheKey().getType())) {
			builderType = (Class<T>) IShiftLevelSystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(shiftData.getCacheKey().getType())) {
			builderType = (Class<T>) IShiftLevelSystemGroupReadRateBuilder.class;
		}
		processValidObjectCount(shiftData, readRates, builderType);
	}
	
	private <T extends IBaseReadRateBuilder<T>>  void processShiftLevelInValidObjectCount(ICountData shiftData, AggregatedData<IBaseReadRate> readRates) {
		if(shiftData == null) {
			return;
		}
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(shiftData.getCacheKey().getType())) {
			builderType = (Class<T>) IShiftLevelSystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(shiftData.getCacheKey().getType())) {
			builderType = (Class<T>) IShiftLevelSystemGroupReadRateBuilder.class;
		}
		processInValidObjectCount(shiftData, readRates, builderType);
	}
	
	/**
	 * Daily builder choice by key type, matching the hourly and shift versions.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processDailyValidObjectCount(ICountData dailyData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(dailyData.getCacheKey().getType())) {
		    builderType = (Class<T>) IDailySystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(dailyData.getCacheKey().getType())) {
			builderType = (Class<T>) IDailySystemGroupReadRateBuilder.class;
		}
		processValidObjectCount(dailyData, readRates, builderType);
	}
	
	private <T extends IBaseReadRateBuilder<T>>  void processDailyInValidObjectCount(ICountData dailyData, AggregatedData<IBaseReadRate> readRates) {
		Class<T> builderType = null;
		if(KeyType.SYSTEM.equals(dailyData.getCacheKey().getType())) {
		    builderType = (Class<T>) IDailySystemReadRateBuilder.class;
		} else if(KeyType.GROUP.equals(dailyData.getCacheKey().getType())) {
			builderType = (Class<T>) IDailySystemGroupReadRateBuilder.class;
		}
		processInValidObjectCount(dailyData, readRates, builderType);
	}
	
	/**
	 * Routes the row by the bucket's record state: new records, then existing records, otherwise
	 * the plain list. The lists are named daily, but rows of every granularity, interval included,
	 * go into them. A null row is dropped.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processValidObjectCount(ICountData countData, AggregatedData<IBaseReadRate> readRates, Class<T> builderType) {
		IBaseReadRate readRate = generateValidObjectReadRate(countData, builderType);
		if(readRate != null) {
			if(countData.isNewRecord()) {
				readRates.getNewDailyData().add(readRate);
			} else if(countData.isExistingRecord()) {
				readRates.getExistingDailyData().add(readRate);
			} else {
                readRates.getDailyData().add(readRate);
			}
		}
	}
	
	/**
	 * Same routing as processValidObjectCount, applied to invalid-object rows.
	 */
	private <T extends IBaseReadRateBuilder<T>>  void processInValidObjectCount(ICountData countData, AggregatedData<IBaseReadRate> readRates, Class<T> builderType) {
		IBaseReadRate readRate = generateInValidObjectReadRate(countData, builderType);
		if(readRate != null) {
			if(countData.isNewRecord()) {
				readRates.getNewDailyData().add(readRate);
			} else if(countData.isExistingRecord()) {
				readRates.getExistingDailyData().add(readRate);
			} else {
                readRates.getDailyData().add(readRate);
			}
		}
	}

	/**
	 * Builds an invalid-object row under the fixed ids "-2" and the OLC level, with both the
	 * object and read counts set to the invalid count. Capture and last-update times are the
	 * interval end. Shift builders also get the interval bounds. The bean is fetched before the
	 * null checks, so the lookup runs even when null is returned.
	 */
	private <T extends IBaseReadRateBuilder<T>> IBaseReadRate generateInValidObjectReadRate(ICountData intervalData, Class<T> builderType) {
		T builder =  context.getBean(builderType);
		if(builder == null || intervalData == null || intervalData.getInterval() == null) {
			return null;
		}
		builder.facilityId(intervalData.getCacheKey().getFacilityId())
		         .id(intervalData.getCacheKey().getId())
		         .conditionId("-2")
		         .conditionName("SICKAP_InValidObject")
		         .captureTime(intervalData.getInterval().getEnd())
		         .lastUpdateTime(intervalData.getInterval().getEnd())
		         .conditionLevel(EvaluationConditionLevel.OLC.name())
		         .validObjectCount(intervalData.getInValidObjectCount())
		         .readCount(intervalData.getInValidObjectCount())
		         .lastUpdateTime(intervalData.getInterval().getEnd()); 
		if(builder instanceof IShiftLevelBuilder) {
			((IShiftLevelBuilder<?>) builder).shiftStartTime(intervalData.getInterval().getStart());
			((IShiftLevelBuilder<?>) builder).shiftEndTime(intervalData.getInterval().getEnd());
		}
		if(builder instanceof IStatisticReadRateBuilder) {
			((IStatisticReadRateBuilder<?>) builder).statisticId("-2");
		}
		return builder.build();
	}
	
	/**
	 * Valid-object counterpart, marked with condition and statistic id "-1". These ids are what
	 * tell valid rows from the "-2" invalid rows.
	 */
	private <T extends IBaseReadRateBuilder<T>> IBaseReadRate generateValidObjectReadRate(ICountData intervalData, Class<T> builderType) {
		T builder =  context.getBean(builderType);
		if(builder == null || intervalData == null || intervalData.getInterval() == null) {
			return null;
		}
		builder.facilityId(intervalData.getCacheKey().getFacilityId())
		         .id(intervalData.getCacheKey().getId())
		         .conditionId("-1")
		         .conditionName("SICKAP_ValidObject")
		         .captureTime(intervalData.getInterval().getEnd())
		         .lastUpdateTime(intervalData.getInterval().getEnd())
		         .conditionLevel(EvaluationConditionLevel.OLC.name())
		         .validObjectCount(intervalData.getValidObjectCount())
		         .readCount(intervalData.getValidObjectCount())
		         .lastUpdateTime(intervalData.getInterval().getEnd()); 
		if(builder instanceof IShiftLevelBuilder) {
			((IShiftLevelBuilder<?>) builder).shiftStartTime(intervalData.getInterval().getStart());
			((IShiftLevelBuilder<?>) builder).shiftEndTime(intervalData.getInterval().getEnd());
		}
		if(builder instanceof IStatisticReadRateBuilder) {
			((IStatisticReadRateBuilder<?>) builder).statisticId("-1");
		}
		return builder.build();
	}

	/**
	 * Spring calls this during bean setup, before the service handles any aggregation.
	 */
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.context = applicationContext;
	}
	
	/**
	 * The cast is unchecked and erased, so a configuration of the wrong subtype fails only at the
	 * caller's assignment. A missing entry is logged with the key type in capitalised lower case,
	 * for example SYSTEM as "System", and returns null.
	 */
	private <T extends AAPBaseConfigurationDTO> T getDetails(final ICacheKey cacheKey) {
		try {
			return (T) cacheService.getAAPConfiguration(cacheKey);
		} catch (ResourceNotFoundException e) {
			if(LOG.isWarnEnabled()) {
				LOG.warn("{} {} does not exist in AAP cache ", StringUtils.capitalize(cacheKey.getType().name().toLowerCase()), cacheKey.getId());
			}
			LOG.trace(e.getMessage(), e);
			return null;
		}
	}
}
