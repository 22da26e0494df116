/*
 * Pauses database work during connection outages and ends the process if the database stays
 * unreachable. A caught exception is passed to handleExceptionIfDbOutage, which walks its cause
 * chain. A connection-type cause sets a process-wide flag and starts a single background thread.
 * That thread probes the Hikari pool every 30 seconds for up to five minutes. Threads that call
 * awaitIfDown block on a shared lock until the probe succeeds and wakes them; if the deadline
 * passes, the process exits.
 */
package com.galrivio.il.analytics.util;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLTransientConnectionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.hibernate.TransactionException;
import org.hibernate.exception.JDBCConnectionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.CannotCreateTransactionException;

@Component
public class DBHealthGate {

    private static final Logger LOG = LoggerFactory.getLogger(DBHealthGate.class);

    private HikariDataSource hikariDs;

    /**
     * Static, so every instance and every caller shares one outage state.
     */
    private static final AtomicBoolean DB_DOWN = new AtomicBoolean(false);
    private static final Object LOCK = new Object();

    /**
     * 5 × 60 × 1000 = 300000 ms; with a 30 s interval that allows about ten probes before giving
     * up.
     */
    private static final long MAX_WAIT_MS = 5 * 60 * 1000;
    private static final long CHECK_INTERVAL_MS = 30_000;

    @Autowired
    public DBHealthGate(final HikariDataSource ds) {
        this.hikariDs = ds;
    }

    /* -------------------------------------------------------
       PUBLIC API
       ------------------------------------------------------- */

    public boolean handleExceptionIfDbOutage(Throwable ex) {
        if (isDbDownException(ex)) {
            markDbDown();
            return true;
        }
        return false;
    }

    public void awaitIfDown() {
        synchronized (LOCK) {
            // The loop rechecks the flag after each wake-up; an interrupt is logged and the thread
            // goes back to waiting.
            while (DB_DOWN.get()) {
                try {
                    LOCK.wait();
                } catch (InterruptedException e) {
                    LOG.error(e.getMessage(), e);
                }
            }
        }
    }

    public void markDbDown() {
        // compareAndSet lets only the first caller of an outage start a recovery thread; later
        // callers return at once while the flag is set.
        if (!DB_DOWN.compareAndSet(false, true)) {
            return; // already handled
        }

        new Thread(this::recoverDb, "db-recovery-thread").start();
    }

    private void recoverDb() {
        long deadline = System.currentTimeMillis() + MAX_WAIT_MS;

        while (System.currentTimeMillis() < deadline) {
            try {
                // The sleep comes first, so the earliest probe runs 30 s after the outage is
                // detected.
                Thread.sleep(CHECK_INTERVAL_MS);

                if (isHikariHealthy()) {
                    // The flag is cleared under the same lock the waiters hold while checking it,
                    // so a notifyAll cannot slip in between their check and their wait.
                    synchronized (LOCK) {
                        DB_DOWN.set(false);
                        LOCK.notifyAll();
                    }
                    LOG.info("Database recovered via Hikari.");
                    return;
                }
            } catch (Exception e) {
                // A failing iteration is only logged; the loop keeps probing until the deadline.
                LOG.error("Error in recoverDb {}",e);
            }
        }

        LOG.error("DB did not recover in time. Shutting down.");
        // The process exits with status 0 even on this failure path.
        System.exit(0);
    }

    private boolean isHikariHealthy() {
        // Obtaining any connection counts as healthy; try-with-resources closes it straight away.
        try (Connection c = hikariDs.getConnection()) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isDbDownException(Throwable t) {
        while (t != null) {
            if (t instanceof SQLTransientConnectionException
                    || t instanceof JDBCConnectionException
                    || t instanceof CannotCreateTransactionException
                    || t instanceof TransactionException
                    || t.getClass().getName().contains("CommunicationsException")) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }
}
