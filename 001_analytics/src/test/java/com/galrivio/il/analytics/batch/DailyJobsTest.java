/*
 * Calls two daily jobs directly on beans of the running program and checks their effect on disk
 * and in the database. The log test ages one file past the limit and leaves one fresh; the
 * partition test drops the last hour's partition and expects the batch to bring it back.
 */
package com.galrivio.il.analytics.batch;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;

import com.galrivio.il.analytics.RunningProgram;
import com.galrivio.il.analytics.hibernate.AnalyticsPartitionManagementBatch;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.il.commons.util.CommonUtils;

/** The daily jobs: log clean-up and the partition batch. */
class DailyJobsTest {

	@Test
	void logCleanupDeletesFilesOlderThanTheTtl() throws Exception {
		DailyScheduler scheduler = RunningProgram.start().getBean(DailyScheduler.class);
		// LOGS_HOME=./logs and LOGS_TTL=7 in lda-properties/aap_logback_config.properties
		Path logs = Files.createDirectories(Path.of("logs"));
		Path old = Files.writeString(logs.resolve("old-test.log"), "old");
		// Eight days back, one past the TTL of seven, so only this file is old enough to be
		// deleted.
		Files.setLastModifiedTime(old, FileTime.from(Instant.now().minus(8, ChronoUnit.DAYS)));
		Path recent = Files.writeString(logs.resolve("recent-test.log"), "recent");
		// The clean-up first waits four minutes; an interrupt ends the wait and the clean-up still runs
		Thread.currentThread().interrupt();
		scheduler.cleanupLogFiles();
		// Clears the interrupt flag, in case it is still set, so later code on this thread is not
		// interrupted.
		Thread.interrupted();
		assertFalse(Files.exists(old));
		assertTrue(Files.exists(recent));
		// Removed by hand because the clean-up keeps it.
		Files.delete(recent);
	}

	@Test
	void partitionBatchRecreatesTheDroppedHourPartition() throws Exception {
		IPartitionManagementDao partitions = RunningProgram.start().getBean(IPartitionManagementDao.class);
		// Dropping drops the given key and every older one; the batch keeps the last, current and next hour
		Integer lastHour = CommonUtils.generateHourlyPartitionKey(Instant.now().minus(1, ChronoUnit.HOURS));
		partitions.deletePartitionIfExists("analytics_test", "realtime_system_read_rate", lastHour);
		// Confirms the drop took effect, so the final assertion proves the batch recreated the
		// partition.
		assertFalse(partitions.checkPartionExists("analytics_test", "realtime_system_read_rate", lastHour));
		// Runs the partition batch now instead of waiting for its schedule.
		RunningProgram.start().getBean(AnalyticsPartitionManagementBatch.class).init();
		assertTrue(partitions.checkPartionExists("analytics_test", "realtime_system_read_rate", lastHour));
	}
}
