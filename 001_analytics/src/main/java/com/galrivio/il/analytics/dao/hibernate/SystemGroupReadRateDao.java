/*
 * Reads and writes system-group read-rate statistics at four granularities (interval, hourly,
 * shift-level and daily) through a Hibernate session and four Spring Data repositories. Writes go
 * entity by entity through the session bound to the current transaction, and duplicates are logged
 * and skipped rather than failing the batch. Every read parses the facility and system-group ids
 * to Short, derives integer daily partition keys from the start/end range, and passes them with
 * the filters to the matching repository. Overloads fall back from narrower to broader filters
 * when optional ids or conditions are empty. The aggregated list queries then enrich each row with
 * the moving average and properties of the most recent matching record.
 */
package com.galrivio.il.analytics.dao.hibernate;

import static com.galrivio.il.commons.util.CommonUtils.getDailyPartitionKeysInRange;

import com.galrivio.il.analytics.dao.ISystemGroupReadRateDao;
import com.galrivio.il.analytics.dao.ReadRateType;
import com.galrivio.il.analytics.dao.entity.IBaseReadRate;
import com.galrivio.il.analytics.dao.entity.ISystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.DailySystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.HourlySystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.IntervalSystemGroupReadRate;
import com.galrivio.il.analytics.dao.entity.hibernate.ShiftLevelSystemGroupReadRate;
import com.galrivio.il.analytics.dao.hibernate.repository.IDailySystemGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IHourlySystemGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IIntervalSystemGroupReadRateRepository;
import com.galrivio.il.analytics.dao.hibernate.repository.IShiftLevelSystemGroupReadRateRepository;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ObjectUtils;

@Repository
public class SystemGroupReadRateDao implements ISystemGroupReadRateDao {
    /**
     * Used by the three write methods to report duplicates; the full exception goes only to trace
     * level, so the stack trace appears only when trace logging is enabled for this class.
     */
    final static Logger LOGGER = LoggerFactory.getLogger(SystemGroupReadRateDao.class);

    /**
     * Serves every interval query, including the single condition-count lookup at the end of the
     * class.
     */
    @Autowired
    private IIntervalSystemGroupReadRateRepository intervalRepo;

    /**
     * Serves the hourly list, aggregate and most-recent lookups.
     */
    @Autowired
    private IHourlySystemGroupReadRateRepository hourlyRepo;

    /**
     * Serves the shift-level list, aggregate and most-recent lookups.
     */
    @Autowired
    private IShiftLevelSystemGroupReadRateRepository shiftLevelRepo;

    /**
     * Serves the daily list, day-wise, aggregate and most-recent lookups.
     */
    @Autowired
    private IDailySystemGroupReadRateRepository dailyRepo;

    /**
     * Bound to the "default" persistence unit; the write methods unwrap it only to reach the
     * SessionFactory and its transaction-bound current session.
     */
    @PersistenceContext(unitName = "default")
    EntityManager em;

    /**
     * Persists each entity as new inside one transaction. If persist raises
     * NonUniqueObjectException or DuplicateKeyException for one entity, that entity is logged with
     * its properties and the loop moves on, so one duplicate does not stop the rest of the set.
     */
    @Transactional
    @Override
    public void insertReadRates(final Set<IBaseReadRate> readRates, final ReadRateType type, final int ttl) {
        // The current session is the one tied to the transaction opened by @Transactional, so
        // these writes commit or roll back together with this method.
        Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();

        // With no session the method returns without writing anything and without raising an
        // error.
        if (session != null) {
            for (IBaseReadRate readRate : readRates) {
                try {
                    session.persist(readRate);
                } catch (final NonUniqueObjectException | DuplicateKeyException de) {
                    LOGGER.error("InsertReadRates: Duplicate Statististic: {}", readRate.getProperties());
                    LOGGER.trace(de.getMessage(), de);
                }
            }
        }
    }

    /**
     * Same loop as insertReadRates, but update reattaches each entity by its identifier so its
     * existing row is updated rather than a new row inserted.
     */
    @Transactional
    @Override
    public void updateReadRates(final Set<IBaseReadRate> readRates, final ReadRateType type, final int ttl) {
        final Session currSession = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
        if (currSession != null) {
            for (IBaseReadRate readRate : readRates) {
                try {
                    // Only these two exception types are caught; any other exception from update
                    // leaves the loop and propagates out of the transactional method.
                    currSession.update(readRate);
                } catch (final NonUniqueObjectException | DuplicateKeyException de) {
                    LOGGER.error("UpdateReadRates: Duplicate Statististic: {}", readRate.getProperties());
                    LOGGER.trace(de.getMessage(), de);
                }
            }
        }
    }

    /**
     * Upsert variant: saveOrUpdate inserts an entity Hibernate treats as transient and updates one
     * it treats as detached, decided from its identifier. Callers can therefore mix new and
     * existing read rates in one set.
     */
    @Transactional
    @Override
    public void storeReadRates(final Set<IBaseReadRate> readRates, final ReadRateType type, final int ttl) {
        final Session session = em.unwrap(Session.class).getSessionFactory().getCurrentSession();
        if (session != null) {
            for (IBaseReadRate readRate : readRates) {
                try {
                    // Hibernate raises NonUniqueObjectException when a different object with the
                    // same identifier is already attached to this session. For example, a second
                    // object in the set carrying an id already saved earlier in this loop is
                    // logged and skipped.
                    session.saveOrUpdate(readRate);
                } catch (final NonUniqueObjectException | DuplicateKeyException e) {
                    LOGGER.error("StoreReadRates: Duplicate Statististic: {}", readRate.getProperties());
                    LOGGER.trace(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Broadest interval query, filtered by facility only. Short.valueOf throws
     * NumberFormatException for a null, non-numeric or out-of-range id (outside -32768..32767)
     * before any query runs.
     */
    @Override
    public List<IntervalSystemGroupReadRate> getIntervalReadRates(String facilityId, Instant start, Instant end) {
        return intervalRepo.getIntervalSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId), start,
                end);
    }

    @Override
    public List<IntervalSystemGroupReadRate> getIntervalReadRates(String facilityId, String systemGroupId, Instant start, Instant end) {
        // StringUtils.isEmpty treats both null and "" as missing, and either one widens the query
        // to the whole facility. A blank string such as " " is not empty, so it reaches
        // Short.valueOf, which rejects it.
        if (StringUtils.isEmpty(systemGroupId)) {
            return getIntervalReadRates(facilityId, start, end);
        }
        return intervalRepo.getIntervalSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), start, end);

    }

    @Override
    public List<IntervalSystemGroupReadRate> getIntervalReadRates(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        // The query widens only when both condition filters are empty; if just one is given, both
        // values go to the repository unchanged. In that case systemGroupId must also parse as a
        // short. Example: ("5", "", null, null, s, e) falls through to the group overload, which
        // sees the empty group id and runs the facility-only query.
        if (StringUtils.isEmpty(conditionName) && StringUtils.isEmpty(conditionLevel)) {
            return getIntervalReadRates(facilityId, systemGroupId, start, end);
        }
        return intervalRepo.getIntervalSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Facility-wide counts aggregated by the repository query; unlike the group overload below,
     * these rows are not enriched with a recent moving average.
     */
    @Override
    public List<IntervalSystemGroupReadRate> getIntervalAggregatedReadRate(String facilityId, Instant start, Instant end) {
        return intervalRepo.getIntervalSystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId), start,
                end);
    }

    /**
     * Aggregates counts for one group, or for the whole facility when the group id is empty. For
     * every returned row it runs one more query for the most recent record with the same facility,
     * group, condition name and level in the range. It then copies that record's moving average
     * onto the row and merges in its properties. Rows are changed in place and the same list is
     * returned; a null or empty list is returned untouched.
     */
    @Override
    public List<IntervalSystemGroupReadRate> getIntervalAggregatedReadRate(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        List<IntervalSystemGroupReadRate> intervalReadRates = null;
        // Computed once and reused by every per-row lookup below. The facility-only branch
        // computes its own keys from the same start and end.
        List<Integer> partitions = getDailyPartitionKeysInRange(start, end);

        if (StringUtils.isEmpty(systemGroupId)) {
            intervalReadRates = getIntervalAggregatedReadRate(facilityId, start, end);
        } else {
            intervalReadRates = intervalRepo.getIntervalSystemGroupReadRateCount(partitions, Short.valueOf(facilityId),
                    Short.valueOf(systemGroupId), start, end);
        }

        if (!ObjectUtils.isEmpty(intervalReadRates)) {
            intervalReadRates.forEach((result) -> {
                // Ids are re-parsed from each row's own fields, so in the facility-wide branch
                // each row is matched against its own system group. This costs one extra
                // repository query per row.
                Page<IntervalSystemGroupReadRate> recentReadRate = intervalRepo.getMostRecentReadRate(partitions,
                        Short.valueOf(result.getFacilityId()), Short.valueOf(result.getSystemGroupId()), result.getConditionName(),
                        result.getConditionLevel(), start, end);
                // Only the first element of the page is used, and a non-empty page guarantees that
                // get(0) exists. Without a recent record the row keeps the values the aggregate
                // query gave it.
                if (!recentReadRate.isEmpty() && recentReadRate.hasContent() && recentReadRate.getContent() != null) {
                    if (recentReadRate.getContent().get(0).getProperties() != null) {
                        // Merge rule: a row with no properties takes the recent record's map.
                        // Otherwise putAll copies every recent entry over the row's map, so on a
                        // shared key the recent value wins. Example: row {a=1, b=2} with recent
                        // {b=3} gives {a=1, b=3}.
                        if (result.getProperties() == null) {
                            result.setProperties(recentReadRate.getContent().get(0).getProperties());
                        } else {
                            result.getProperties().putAll(recentReadRate.getContent().get(0).getProperties());
                        }
                    }
                    // The moving average is overwritten whenever a recent record exists, even when
                    // that record's properties are null.
                    result.setMovingAverageReadRate(recentReadRate.getContent().get(0).getMovingAverageReadRate());
                }
            });
        }

        return intervalReadRates;
    }

    /**
     * Single aggregate row for one condition, returned straight from the repository. There is no
     * empty-filter fallback, so both ids must parse as shorts.
     */
    @Override
    public IntervalSystemGroupReadRate getIntervalAggregatedReadRate(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        return intervalRepo.getIntervalSystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Hourly list with every filter applied; the condition values are passed through as given,
     * including null or empty ones.
     */
    @Override
    public List<HourlySystemGroupReadRate> getHourlyReadRates(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        return hourlyRepo.getHourlySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Same fallback as the interval overload: an empty group id widens the query to the whole
     * facility.
     */
    @Override
    public List<HourlySystemGroupReadRate> getHourlyReadRates(String facilityId, String systemGroupId, Instant start, Instant end) {
        if (StringUtils.isEmpty(systemGroupId)) {
            return getHourlyReadRates(facilityId, start, end);
        }

        return hourlyRepo.getHourlySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), start, end);
    }

    /**
     * Facility-only hourly rows over the partition keys of the range.
     */
    @Override
    public List<HourlySystemGroupReadRate> getHourlyReadRates(String facilityId, Instant start, Instant end) {
        return hourlyRepo.getHourlySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId), start, end);
    }

    /**
     * Aggregated hourly row for one group and condition, returned from the repository without
     * moving-average enrichment.
     */
    @Override
    public HourlySystemGroupReadRate getAggregatedHourlyReadRate(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        if (StringUtils.isEmpty(conditionName) && StringUtils.isEmpty(conditionLevel)) {
            getAggregatedHourlyReadRate(facilityId, systemGroupId, start, end);
        }
        return hourlyRepo.getAggregatedHourlySystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Hourly counterpart of the interval aggregate-and-enrich method: it falls back to the
     * facility-wide aggregate on an empty group id and applies the same per-row recent lookup and
     * property merge, using the hourly repository.
     */
    @Override
    public List<HourlySystemGroupReadRate> getAggregatedHourlyReadRate(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        List<HourlySystemGroupReadRate> hourlyReadRates = null;
        List<Integer> partitions = getDailyPartitionKeysInRange(start, end);

        if (StringUtils.isEmpty(systemGroupId)) {
            hourlyReadRates = getAggregatedHourlyReadRate(facilityId, start, end);
        } else {
            hourlyReadRates = hourlyRepo.getAggregatedHourlySystemGroupReadRateCount(partitions, Short.valueOf(facilityId),
                    Short.valueOf(systemGroupId), start, end);
        }

        if (!ObjectUtils.isEmpty(hourlyReadRates)) {
            hourlyReadRates.forEach((result) -> {
                // One getMostRecentReadRate query per aggregated hourly row, keyed by that row's
                // facility, group, condition name and level.
                Page<HourlySystemGroupReadRate> recentReadRate = hourlyRepo.getMostRecentReadRate(partitions,
                        Short.valueOf(result.getFacilityId()), Short.valueOf(result.getSystemGroupId()), result.getConditionName(),
                        result.getConditionLevel(), start, end);
                if (!recentReadRate.isEmpty() && recentReadRate.hasContent() && recentReadRate.getContent() != null) {
                    if (recentReadRate.getContent().get(0).getProperties() != null) {
                        // Same merge rule as the interval method: recent values overwrite the
                        // row's values on shared keys.
                        if (result.getProperties() == null) {
                            result.setProperties(recentReadRate.getContent().get(0).getProperties());
                        } else {
                            result.getProperties().putAll(recentReadRate.getContent().get(0).getProperties());
                        }
                    }
                    result.setMovingAverageReadRate(recentReadRate.getContent().get(0).getMovingAverageReadRate());
                }
            });
        }

        return hourlyReadRates;
    }

    /**
     * Facility-wide hourly aggregate; the caller decides whether to enrich it.
     */
    @Override
    public List<HourlySystemGroupReadRate> getAggregatedHourlyReadRate(String facilityId, Instant start, Instant end) {
        return hourlyRepo.getAggregatedHourlySystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                start, end);
    }

    /**
     * Shift-level list with every filter applied; systemGroupId has no empty check here and must
     * parse as a short.
     */
    @Override
    public List<ShiftLevelSystemGroupReadRate> getShiftLevelReadRates(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        return shiftLevelRepo.getShiftLevelSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * An empty group id widens the query to every system group in the facility.
     */
    @Override
    public List<ShiftLevelSystemGroupReadRate> getShiftLevelReadRates(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        if (StringUtils.isEmpty(systemGroupId)) {
            return getShiftLevelReadRates(facilityId, start, end);
        }
        return shiftLevelRepo.getShiftLevelSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), start, end);
    }

    @Override
    public List<ShiftLevelSystemGroupReadRate> getShiftLevelReadRates(String facilityId, Instant start, Instant end) {
        // Facility-only shift-level rows over the partition keys of the range.
        return shiftLevelRepo.getShiftLevelSystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId), start,
                end);
    }

    /**
     * Single aggregated shift-level row for one condition, with no enrichment and no fallback.
     */
    @Override
    public ShiftLevelSystemGroupReadRate getAggregatedShiftLevelReadRate(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        return shiftLevelRepo.getAggregatedShiftLevelSystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end),
                Short.valueOf(facilityId), Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Shift-level counterpart of the aggregate-and-enrich methods, with the same fallback, per-row
     * lookup and merge.
     */
    @Override
    public List<ShiftLevelSystemGroupReadRate> getAggregatedShiftLevelReadRate(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        List<ShiftLevelSystemGroupReadRate> shiftLevelReadRates = null;
        List<Integer> partitions = getDailyPartitionKeysInRange(start, end);

        if (StringUtils.isEmpty(systemGroupId)) {
            shiftLevelReadRates = getAggregatedShiftLevelReadRate(facilityId, start, end);
        } else {
            shiftLevelReadRates = shiftLevelRepo.getAggregatedShiftLevelSystemGroupReadRateCount(partitions, Short.valueOf(facilityId),
                    Short.valueOf(systemGroupId), start, end);
        }

        // Set most recent moving Average Read Rate
        if (!ObjectUtils.isEmpty(shiftLevelReadRates)) {
            shiftLevelReadRates.forEach((result) -> {
                // The lookup uses the row's own condition name and level, so each aggregated
                // condition gets its own latest record.
                Page<ShiftLevelSystemGroupReadRate> recentReadRate = shiftLevelRepo.getMostRecentReadRate(partitions,
                        Short.valueOf(result.getFacilityId()), Short.valueOf(result.getSystemGroupId()), result.getConditionName(),
                        result.getConditionLevel(), start, end);
                if (!recentReadRate.isEmpty() && recentReadRate.hasContent() && recentReadRate.getContent() != null) {
                    if (recentReadRate.getContent().get(0).getProperties() != null) {
                        // A row without properties takes the recent map as it is; otherwise the
                        // recent entries are added over the existing ones.
                        if (result.getProperties() == null) {
                            result.setProperties(recentReadRate.getContent().get(0).getProperties());
                        } else {
                            result.getProperties().putAll(recentReadRate.getContent().get(0).getProperties());
                        }
                    }
                    result.setMovingAverageReadRate(recentReadRate.getContent().get(0).getMovingAverageReadRate());
                }
            });
        }

        return shiftLevelReadRates;
    }

    @Override
    public List<ShiftLevelSystemGroupReadRate> getAggregatedShiftLevelReadRate(String facilityId, Instant start, Instant end) {
        // Facility-wide shift-level aggregate over the range.
        return shiftLevelRepo.getAggregatedShiftLevelSystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end),
                Short.valueOf(facilityId), start, end);
    }

    /**
     * Daily list with every filter applied; the condition values reach the query unchanged.
     */
    @Override
    public List<DailySystemGroupReadRate> getDailyReadRates(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        return dailyRepo.getDailySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    @Override
    public List<DailySystemGroupReadRate> getDailyReadRates(String facilityId, String systemGroupId, Instant start, Instant end) {
        // An empty group id widens the query to the whole facility.
        if (StringUtils.isEmpty(systemGroupId)) {
            return getDailyReadRates(facilityId, start, end);
        }

        return dailyRepo.getDailySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), start, end);
    }

    @Override
    public List<DailySystemGroupReadRate> getDailyReadRates(String facilityId, Instant start, Instant end) {
        // Facility-only daily rows over the partition keys of the range.
        return dailyRepo.getDailySystemGroupReadRate(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId), start, end);
    }

    /**
     * Per-day counts for one system group across the range. There is no empty-group fallback, so
     * systemGroupId must parse as a short; the repository's list is returned as is.
     */
    @Override
    public List<DailySystemGroupReadRate> getDailySystemGroupReadRateDaywise(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        List<DailySystemGroupReadRate> results = dailyRepo.getDailySystemGroupReadRateDaywiseCount(getDailyPartitionKeysInRange(start, end),
                Short.valueOf(facilityId), Short.valueOf(systemGroupId), start, end);

        return results;
    }

    @Override
    public DailySystemGroupReadRate getAggregatedDailyReadRate(String facilityId, String systemGroupId, String conditionName,
            String conditionLevel, Instant start, Instant end) {
        // Single aggregated daily row for one condition, with no enrichment.
        return dailyRepo.getAggregatedDailySystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);
    }

    /**
     * Daily counterpart of the aggregate-and-enrich methods, with the same fallback to the
     * facility-wide aggregate and the same per-row merge.
     */
    @Override
    public List<DailySystemGroupReadRate> getAggregatedDailyReadRate(String facilityId, String systemGroupId, Instant start,
            Instant end) {
        List<DailySystemGroupReadRate> dailyReadRates = null;
        List<Integer> partitions = getDailyPartitionKeysInRange(start, end);

        if (StringUtils.isEmpty(systemGroupId)) {
            dailyReadRates = getAggregatedDailyReadRate(facilityId, start, end);
        } else {
            dailyReadRates = dailyRepo.getAggregatedDailySystemGroupReadRateCount(partitions, Short.valueOf(facilityId),
                    Short.valueOf(systemGroupId), start, end);
        }

        if (!ObjectUtils.isEmpty(dailyReadRates)) {
            dailyReadRates.forEach((result) -> {
                // One extra query per daily row, reusing the partition keys computed above.
                Page<DailySystemGroupReadRate> recentReadRate = dailyRepo.getMostRecentReadRate(partitions,
                        Short.valueOf(result.getFacilityId()), Short.valueOf(result.getSystemGroupId()), result.getConditionName(),
                        result.getConditionLevel(), start, end);
                if (!recentReadRate.isEmpty() && recentReadRate.hasContent() && recentReadRate.getContent() != null) {
                    if (recentReadRate.getContent().get(0).getProperties() != null) {
                        if (result.getProperties() == null) {
                            result.setProperties(recentReadRate.getContent().get(0).getProperties());
                        } else {
                            result.getProperties().putAll(recentReadRate.getContent().get(0).getProperties());
                        }
                    }
                    // This runs only when a recent record exists; otherwise the row keeps the
                    // moving average from the aggregate query.
                    result.setMovingAverageReadRate(recentReadRate.getContent().get(0).getMovingAverageReadRate());
                }
            });
        }

        return dailyReadRates;
    }

    @Override
    public List<DailySystemGroupReadRate> getAggregatedDailyReadRate(String facilityId, Instant start, Instant end) {
        // Facility-wide daily aggregate over the range.
        return dailyRepo.getAggregatedDailySystemGroupReadRateCount(getDailyPartitionKeysInRange(start, end), Short.valueOf(facilityId),
                start, end);
    }

    // Fetches a group of conditions with counts
    @Override
    public ISystemGroupReadRate getIntervalSystemGroupConditionCount(String facilityId, String systemGroupId, String conditionName,
            String conditionId, String conditionLevel, String statisticId, Instant start, Instant end) {
        // Defaults for the case where no recent record is found: the result then gets 0.0 and an
        // empty map, replacing any moving average and properties the count query set.
        Float movingAverageReadRate = 0.0F;
        Map<String, String> statisticProperties = new HashMap<>();

        List<Integer> partitions = getDailyPartitionKeysInRange(start, end);
        // Both ids are parsed with no empty check, so each must be a valid short. The aggregate is
        // filtered by condition name and level only.
        IntervalSystemGroupReadRate result = intervalRepo.getIntervalSystemGroupReadRateCount(partitions, Short.valueOf(facilityId),
                Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);

        // A null aggregate is returned as null, and the recent-record lookup is skipped.
        if (result != null) {
            Page<IntervalSystemGroupReadRate> latestReadRate = intervalRepo.getMostRecentReadRate(partitions, Short.valueOf(facilityId),
                    Short.valueOf(systemGroupId), conditionName, conditionLevel, start, end);

            // This path also tolerates a null page. Unlike the list methods, it replaces the
            // properties map outright rather than merging into it, so only the latest record's
            // entries remain.
            if (latestReadRate != null && latestReadRate.hasContent() && latestReadRate.getContent() != null) {
                movingAverageReadRate = latestReadRate.getContent().get(0).getMovingAverageReadRate();
                statisticProperties = latestReadRate.getContent().get(0).getProperties();
            }

            // Always written, so an aggregate with no recent record ends up with a moving average
            // of 0.0.
            result.setMovingAverageReadRate(movingAverageReadRate);
            result.setProperties(statisticProperties);
        }

        return result;
    }
}
