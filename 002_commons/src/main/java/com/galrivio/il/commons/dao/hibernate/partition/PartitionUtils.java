/*
 * Keeps time-based list partitions ahead of the clock, drops expired ones, and reschedules itself
 * through the Spring TaskScheduler. managePartitions derives integer keys from the current UTC
 * time via CommonUtils and hands them to IPartitionManagementDao for each named table. It then
 * schedules its own next run shortly before the next day or hour boundary. One scheduled future
 * per ParitionUnit is kept in tasks. Both public scheduling methods hold the static LOCK, so their
 * runs never overlap within this JVM, and resetTask cancels the stored future before starting a
 * fresh cycle.
 */
package com.galrivio.il.commons.dao.hibernate.partition;

import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.util.CommonUtils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class PartitionUtils {

    private static final Logger LOG = LoggerFactory.getLogger(PartitionUtils.class);

    @Autowired
    private IPartitionManagementDao partitionManagementDao;

    /**
     * These are lead times. Runs fire this many minutes before a boundary, and new keys come from
     * the time shifted forward by the same amount, so a run just before a boundary already creates
     * the next period's partition.
     */
    private static final int MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING = 30;
    private static final int MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING = 5;

    @Autowired
    private TaskScheduler taskScheduler;

    /**
     * Holds at most one pending future per unit and is touched only while LOCK is held. A null
     * entry, set by resetTask, makes the next run schedule afresh.
     */
    private Map<ParitionUnit, ScheduledFuture<?>> tasks = new EnumMap<>(ParitionUnit.class);

    private static final Object LOCK = new Object();

    @Autowired
    private IDatabaseProperties hibernateProperties;

    @Autowired
    private Environment env;

    /**
     * Method to periodically invoke partitioning tasks
     * @param paritionUnit UNIT of partitioning
     * @param ttl ttl period for data
     * @param paritionTables tables to partition
     */
    public void managePartitions(ParitionUnit paritionUnit, int ttl, String... paritionTables)
    {
        // A null table list returns before anything is created or scheduled. An empty array still
        // runs and still reschedules.
        if( paritionTables == null ) {
            return;
        }
        synchronized(LOCK) {
            if (LOG.isInfoEnabled()) {
                LOG.info("Starting partition management tasks. {}", paritionUnit.toString());
            }
            // All keys and run times use UTC, so boundaries fall at UTC midnight or the top of a
            // UTC hour.
            ZonedDateTime current = Instant.now().atZone(ZoneId.of("UTC"));

            // The lead time is added before deriving the key: a DAY run at 23:30 asks for the key
            // of 00:00, which is the next day.
            Integer paritionName = formPartitionName(paritionUnit, current);

            // For the one keyspace compared here, partitions live in the schema named by the
            // ruleEngineKeySpace property. If that property is empty, no partition work happens,
            // though the run is still rescheduled. Only the lead-adjusted key is created there,
            // without the neighbouring periods.
            if (hibernateProperties.getKeyspace().equalsIgnoreCase("sick_il_services"))
            {
                if (!ObjectUtils.isEmpty(env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace")))
                {
                    // Create partition for hourly and daily data
                    paritionName = formPartitionName(paritionUnit,current);
                    createPartitionIfNotExists(paritionName, env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace"), paritionTables);
                    // Delete expired partitions
                    Integer expiredPartitionName = formPartitionName(paritionUnit, current, ttl);
                    deletePartitionIfExists(expiredPartitionName, env.getProperty("ruleEngineModuleComponent.database.ruleEngineKeySpace"), paritionTables);
                }
            }
            else
            {
                // Create partition for hourly and daily data
                createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

                // The else branch also creates the keys one unit before and one unit after.
                // current is shifted back by 1 and then forward by 2 to reach them.
                current = (paritionUnit == ParitionUnit.DAY) ? current.minusDays(1) : current.minusHours(1);
                paritionName = formPartitionName(paritionUnit,current);
                createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

                current = (paritionUnit == ParitionUnit.DAY) ? current.plusDays(2) : current.plusHours(2);
                paritionName = formPartitionName(paritionUnit,current);
                createPartitionIfNotExists(paritionName, hibernateProperties.getKeyspace(), paritionTables);

                // Delete expired partitions
                current = (paritionUnit == ParitionUnit.DAY) ? current.minusDays(1) : current.minusHours(1); // current time
                // current is back at the run's start time here. With DAY and ttl 7, the cutoff is
                // the key of seven days earlier, with no lead time, and the DAO drops that
                // partition and every one keyed at or below it.
                Integer expiredPartitionName = formPartitionName(paritionUnit, current, ttl);
                deletePartitionIfExists(expiredPartitionName, hibernateProperties.getKeyspace(), paritionTables);

            }

            if (LOG.isInfoEnabled()) {
                LOG.info("Finished partition management tasks. {}", paritionUnit.toString());
            }

            // Reschedules when no future is stored or the stored one is still live, so a stored
            // future cancelled outside resetTask ends the chain. The run time is computed from
            // current, which both branches leave at the start time.
            ScheduledFuture<?> task = tasks.get(paritionUnit);
            if(task == null || !task.isCancelled()) {
                task = taskScheduler.schedule(() -> {
                    managePartitions(paritionUnit, ttl, paritionTables);
                }, generateScheduledTime(current, paritionUnit));
                tasks.put(paritionUnit, task);
            }

        }
    }

    /**
     * Method to cancel existing partitions tasks and re-run managePartitions
     * @param paritionUnit UNIT of partitioning
     * @param ttl ttl period for data
     * @param paritionTables tables to partition
     */
    public void resetTask(ParitionUnit paritionUnit, int ttl, String... paritionTables) {
        // Holding LOCK across the cancel and the rerun keeps a scheduled run from slipping in
        // between. Java monitors are reentrant, so the nested managePartitions call takes LOCK
        // again on the same thread.
        synchronized(LOCK) {
            ScheduledFuture<?> task = tasks.get(paritionUnit);
            if(task != null) {
                // cancel(false) does not interrupt an execution already running. The null entry
                // makes managePartitions create a new future.
                task.cancel(false);
                tasks.put(paritionUnit, null);
            }
            managePartitions(paritionUnit, ttl, paritionTables);
        }
    }


    public List<String> getAllPartitionsForTable(String schemaName, String tablename) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("Getting all the partitions for table {}.{}", schemaName, tablename);
        }
        // Hands off to the DAO, which returns names newest first and an empty list rather than
        // null.
        return partitionManagementDao.getAllPartitionsForTable( schemaName,  tablename);
    }

    /**
     * Gives the next run time: the next UTC midnight minus 30 minutes for DAY, or the next full
     * hour minus 5 minutes for HOUR.
     */
    private static Date generateScheduledTime(ZonedDateTime current, ParitionUnit partitionUnit) {

        ZonedDateTime temp;
        switch (partitionUnit) {
            case DAY:
                temp = current.plusDays(1).withHour(0).withMinute(0).withSecond(0).withNano(0).minusMinutes(MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING);

                // When current falls in the last 30 minutes of its day, for example 23:40, the
                // computed 23:30 has already passed, so the run moves to 23:30 on the following
                // day.
                if (temp.isBefore(current)) {
                    temp = temp.plusDays(1);
                }
                if( LOG.isInfoEnabled()) {
                    LOG.info("Next Daily Partition will occur at {}", temp.toString());
                }
                break;

            case HOUR:
                temp = current.plusHours(1).withMinute(0).withSecond(0).withNano(0).minusMinutes(MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING);

                // At 10:57 the computed 10:55 has passed, so the run moves to 11:55; at 10:20 it
                // stays at 10:55.
                if (temp.isBefore(current)) {
                    temp = temp.plusHours(1);
                }
                break;

            default:
                return null;
        }

        return Date.from(temp.toInstant());
    }

    /**
     * Method to create partitions for the schema and table specified
     * @param paritionName partition key to create
     * @param schemaName schema of the tables
     * @param paritionTables tables to partition
     */
    private void createPartitionIfNotExists(Integer paritionName, String schemaName, String... paritionTables)
    {
        // Each table gets its own DAO call. A HibernateException on one table is logged inside the
        // DAO, and the loop goes on to the rest.
        for (String paritionTable : paritionTables) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating  partition {} for {}.{} table.", paritionName, schemaName, paritionTable);
            }
            partitionManagementDao.createPartitionIfNotExists( schemaName, paritionTable, paritionName);
        }
    }


    /**
     * Method to drop partitions for the schema and table specified
     * @param expiredPartitionName newest expired partition key
     * @param schemaName schema of the tables
     * @param partitionTables tables to clean up
     */
    private void deletePartitionIfExists(Integer expiredPartitionName, String schemaName, String... partitionTables)
    {
        for (String tableName : partitionTables) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Deleting  partition {} and older partitions for {}.{} table.", expiredPartitionName, schemaName, tableName);
            }
            partitionManagementDao.deletePartitionIfExists( schemaName, tableName, expiredPartitionName);
        }
    }


    /**
     * Builds the cutoff key by stepping back ttl days or hours with no lead time. With HOUR and
     * ttl 24, the key is taken from the instant 24 hours before the run.
     */
    private static Integer formPartitionName(ParitionUnit paritionUnit, ZonedDateTime time, int ttl)
    {
        Integer paritionName = null;
        switch(paritionUnit){
            case DAY:

                ZonedDateTime temp = time.minusDays(ttl);
                paritionName = CommonUtils.generateDailyPartitionKey(temp.toInstant());
                break;

            case HOUR:
                temp = time.minusHours(ttl);
                paritionName = CommonUtils.generateHourlyPartitionKey(temp.toInstant());
                break;

            default:
                return null;
        }
        return paritionName;
    }

    /**
     * Passes the time 30 (DAY) or 5 (HOUR) minutes later to the CommonUtils key generators, so an
     * HOUR run at 10:55 asks for the key of 11:00.
     */
    private static Integer formPartitionName(ParitionUnit paritionUnit, ZonedDateTime time)
    {
        Integer paritionName = null;
        switch(paritionUnit){
            case DAY:

                ZonedDateTime temp = time.plusMinutes(MINUTES_IN_ADVANCE_FOR_DAILY_PARITIONING);
                paritionName = CommonUtils.generateDailyPartitionKey(temp.toInstant());
                break;

            case HOUR:
                temp = time.plusMinutes(MINUTES_IN_ADVANCE_FOR_HOURLY_PARTITIONING);
                paritionName = CommonUtils.generateHourlyPartitionKey(temp.toInstant());
                break;

            default:
                return null;
        }
        return paritionName;
    }



    /**
     * Selects the period used for keys, lead times and scheduling; every switch in this class
     * handles both values.
     */
    public enum ParitionUnit
    {
        DAY, HOUR;

    }

}
