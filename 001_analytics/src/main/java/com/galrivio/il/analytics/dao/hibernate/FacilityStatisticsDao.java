/*
 * Reads daily and hourly system read-rate statistics from two injected repositories, for all
 * systems or for a given list of systems. Each method turns the start and end instants into the
 * daily partition keys that cover the range, then passes both keys and instants to the repository,
 * so rows are narrowed by partition and by time. Any exception is logged and turned into an empty
 * list, so callers never get a failure, only missing data.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IFacilityStatisticsDao;
import com.galrivio.il.analytics.dao.entity.ISystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemReadRate;
import com.galrivio.il.analytics.dao.hibernate.repository.IDailyFacilityStatisticsRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IHourlyFacilityStatisticsRepository;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class FacilityStatisticsDao extends BaseRepository<ISystemReadRate> implements IFacilityStatisticsDao{

    private static final Logger LOG = LoggerFactory.getLogger(FacilityStatisticsDao.class);

    /**
     * Serves both daily read-rate lookups; Spring injects it by type.
     */
    @Autowired
    private IDailyFacilityStatisticsRepository dailyStatRepo;

    /**
     * Serves both hourly read-rate lookups; Spring injects it by type.
     */
    @Autowired
    private IHourlyFacilityStatisticsRepository hourlyStatRepo;

    /**
     * Returns the daily rates of every system in range, or an immutable empty list on any error.
     */
    @Override
    public List<DailySystemReadRate> getDailyReadRates(String facilityId, Instant startDay, Instant endDay) {
        try {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Starting request for daily facility statistics, startTime {} endTime {}", startDay, endDay);
            }

            // The partition keys limit the query to the day buckets between startDay and endDay,
            // and the instants then trim rows inside those buckets.
            List<DailySystemReadRate> result = dailyStatRepo.getDailyFacilityStats(CommonUtils.getDailyPartitionKeysInRange(startDay, endDay), startDay, endDay );
            if(LOG.isDebugEnabled()) {
                LOG.debug("Finished request for daily facility statistics, result {} ", result);
            }
            return result;
        }
        catch (Exception e) {
            // Only the message is logged at error level; the full stack trace is written only when
            // debug is on.
            if(LOG.isErrorEnabled()) {
                LOG.error("Error on request for daily facility statistics, startTime {} endTime {}. Exception {}", startDay, endDay, e.getMessage());
            }
            if(LOG.isDebugEnabled()) {
                LOG.debug("Exception details {} ", e);
            }
        }
        // Collections.emptyList is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * Same flow as the all-systems variant, with the query restricted to the given system ids.
     */
    @Override
    public <E extends ISystemReadRate> List<E> getDailyReadRates(String facilityId, List<String> systems, Instant startDay, Instant endDay) {
        try {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Starting request for daily facility statistics, startTime {} endTime {}", startDay, endDay);
            }

            List<DailySystemReadRate> result = dailyStatRepo.getDailyStatsForSystems(CommonUtils.getDailyPartitionKeysInRange(startDay, endDay), systems, startDay, endDay);

            if(LOG.isDebugEnabled()) {
                LOG.debug("Finished request for daily facility statistics, result {} ", result);
            }
            // The double cast is unchecked: the list really holds DailySystemReadRate, so a caller
            // that binds E to another ISystemReadRate type gets a ClassCastException only when it
            // reads an element.
            return (List<E>) (List)result;
        }
        catch (Exception e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Error on request for daily facility statistics, startTime {} endTime {}. Exception {}", startDay, endDay, e.getMessage());
            }
            if(LOG.isDebugEnabled()) {
                LOG.debug("Exception details {} ", e);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<HourlySystemReadRate> getHourlyReadRates(String facilityId, Instant startDay, Instant endDay) {
        try {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Starting request for hourly facility statistics, startTime {} endTime {}", startDay, endDay);
            }

            // Hourly rows are also addressed by the daily partition keys that cover the range.
            List<HourlySystemReadRate> result = hourlyStatRepo.getHourlyFacilityStats(CommonUtils.getDailyPartitionKeysInRange(startDay, endDay), startDay, endDay );
            if(LOG.isDebugEnabled()) {
                LOG.debug("Finished request for hourly facility statistics, result {} ", result);
            }
            return result;
        }
        catch (Exception e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Error on request for hourly facility statistics, startTime {} endTime {}. Exception {}", startDay, endDay, e.getMessage());
            }
            if(LOG.isDebugEnabled()) {
                LOG.debug("Exception details {} ", e);
            }
        }
        return Collections.emptyList();
    }

    @Override
    public <E extends ISystemReadRate> List<E> getHourlyReadRates(String facilityId, List<String> systems, Instant startDay, Instant endDay) {
        try {
            if(LOG.isDebugEnabled()) {
                LOG.debug("Starting request for hourly facility statistics, startTime {} endTime {}", startDay, endDay);
            }

            // The overload of getHourlyFacilityStats that takes the system list filters by those
            // systems.
            List<HourlySystemReadRate> result = hourlyStatRepo.getHourlyFacilityStats(CommonUtils.getDailyPartitionKeysInRange(startDay, endDay), systems, startDay, endDay );

            if(LOG.isDebugEnabled()) {
                LOG.debug("Finished request for hourly facility statistics, result {} ", result);
            }
            // Unchecked like the daily variant: elements are HourlySystemReadRate whatever E the
            // caller chooses.
            return (List<E>) (List)result;
        }
        catch (Exception e) {
            if(LOG.isErrorEnabled()) {
                LOG.error("Error on request for hourly facility statistics, startTime {} endTime {}. Exception {}", startDay, endDay, e.getMessage());
            }
            if(LOG.isDebugEnabled()) {
                LOG.debug("Exception details {} ", e);
            }
        }
        return Collections.emptyList();
    }
}
