package com.galrivio.il.analytics.batch;

import com.jcabi.aspects.Loggable;
import com.galrivio.ap.fileutils.APFileUtils;
import com.galrivio.il.analytics.service.IShiftManagementService;
import com.galrivio.il.commons.service.IPropertiesService;
import com.galrivio.il.commons.util.CommonConstants;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * The Class DailyScheduler. Schedules the daily shift loading at the end of the day and at the
 * start of the next day, and the cleanup of old log files.
 *
 */
@Component
public class DailyScheduler {
    static final Logger LOG = LoggerFactory.getLogger(DailyScheduler.class);

    @Autowired
    private IShiftManagementService shiftService;
    @Autowired
    private IPropertiesService propertiesService;

    /**
     * Loads the shifts only when started after 23:57, since the 23:57 run for this day has then
     * already passed; before that, the scheduled run covers it.
     */
    public void init() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("DailyScheduler init Starts");
        }
        LocalTime now = LocalTime.now();
        if (now.isAfter(LocalTime.of(23, 57))) {
            loadShifts(true);
        }
        Runnable logCleanupThread = () -> cleanupLogFiles();
        // Cleanup gets its own thread because it waits four minutes before it starts.
        Executors.newSingleThreadExecutor().submit(logCleanupThread);
    }

    /**
     * Update new system configs. Refreshes the shifts of new configurations at midnight.
     */
    @Scheduled(cron = "0 0 0 * * *")
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
    public void updateNewSystemConfigs() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("DailyScheduler updateNewSystemConfigs Starts");
        }
        // Run at 00:00, the three-hour shift in loadShiftsForNewSystems still lands on the day
        // that just began.
        loadShiftsForNewSystems(false);
    }

    /**
     * Update system config. Loads the shifts of the next day shortly before midnight and starts
     * the log file cleanup.
     *
     */
    @Scheduled(cron = "0 57 23 * * *")
    @Loggable(value = 1, name = "profiler", skipResult = true, logThis = true, skipArgs = true, unit = TimeUnit.MILLISECONDS)
    public void updateSystemConfig() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("DailyScheduler updateSystemConfig Starts");
        }
        /**
         * At End of eod, shift has to be created for next day
         */
        loadShifts(false);
        Runnable logCleanupThread = () -> cleanupLogFiles();
        Executors.newSingleThreadExecutor().submit(logCleanupThread);
    }

    /**
     * Load shifts.
     *
     * @param isSystemStartup the is system startup
     */
    final void loadShifts(boolean isSystemStartup) {
        // The target is the next day only during hour 23. At 23:57 on day D the result is midnight
        // starting D+1; at any other hour it is the start of today, in the system default zone.
        ZoneId zoneId = ZoneId.systemDefault();
        ZonedDateTime now = ZonedDateTime.now(zoneId);
        boolean isBeforeMidnight = now.getHour() == 23;

        ZonedDateTime zdtStart = now.toLocalDate().atStartOfDay(zoneId);

        ZonedDateTime shiftToLoad = isBeforeMidnight ? zdtStart.plusDays(1) : zdtStart;
        shiftService.refreshCurrentDayShifts(shiftToLoad.toInstant(), isSystemStartup);
    }

    /**
     * Update Shifts for New systems which might be added at start of day.
     *
     * @param isSystemStartup the is system startup
     */
    final void loadShiftsForNewSystems(boolean isSystemStartup) {
        ZoneId zoneId = ZoneId.systemDefault();
        // Adding three hours moves any run from 21:00 on to the next day. For example, 22:30
        // becomes 01:30 and loads the next day's start, while 00:00 stays on the same day.
        ZonedDateTime now = ZonedDateTime.now(zoneId).plusHours(3);
        ZonedDateTime shiftToLoad = now.toLocalDate().atStartOfDay(zoneId);
        shiftService.refreshShiftsForNewConfigurations(shiftToLoad.toInstant(), isSystemStartup);
    }

    /**
     * Deletes log files older than the configured TTL (30 days if the TTL is not a number).
     */
    final void cleanupLogFiles() {
        // Sleep for 4 mins
        try {
            // An interrupt only ends the wait early; cleanup still runs.
            TimeUnit.MINUTES.sleep(4);
        } catch (InterruptedException e) {
            //Intentionally Empty
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("DailyScheduler cleanupLogFiles Starts");
        }
        String timeAsString = "";
        String logFileLocation = "";
        int ttl = 0;
        try {
            timeAsString = propertiesService.getPropertyInFile(CommonConstants.AAP_LOG_CONFIG_FILE, "LOGS_TTL");
            logFileLocation = propertiesService.getPropertyInFile(CommonConstants.AAP_LOG_CONFIG_FILE, "LOGS_HOME");
            // LOGS_HOME and LOGS_TTL must both be non-empty, otherwise nothing is deleted.
            if (!StringUtils.isEmpty(logFileLocation) && !StringUtils.isEmpty(timeAsString)) {
                // Quotes are stripped before parsing, so a TTL written with quotes around 7 gives
                // 7.
                timeAsString = timeAsString.replaceAll("\"", "").trim();
                ttl = Integer.parseInt(timeAsString);
                APFileUtils.deleteFilesExceedingTTL(logFileLocation, ttl);
            }
        } catch (NumberFormatException nfe) {
            // A TTL that is not a number falls back to 30 days, but only when a location was read.
            if (!StringUtils.isEmpty(logFileLocation)) {
                APFileUtils.deleteFilesExceedingTTL(logFileLocation, 30);
            }
        } catch (Exception e) {
            // Any other exception from the lookups or the deletion in the try block is logged and
            // not rethrown.
            if (LOG.isErrorEnabled()) {
                LOG.error("ERROR in daily schedular while deleting old log files : \n {} ", e);
            }
        }
    }
}
