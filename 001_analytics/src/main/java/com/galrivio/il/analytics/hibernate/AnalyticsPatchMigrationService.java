/*
 * Moves listed tables into partitioned form inside one transaction on the current Hibernate
 * session. For each non-empty table, checkIfMigrationNeeded picks the path. A table that is
 * already partitioned is only logged. Otherwise the table is renamed with the _old suffix and
 * re-created empty from that definition, and only when dropping is switched off are partitions
 * made for the newest keys and the matching rows copied back. Most steps write a status row to the
 * log table, and every query uses the configured keyspace as its schema.
 */
package com.galrivio.il.analytics.hibernate;

import com.galrivio.il.commons.config.hibernate.IDatabaseProperties;
import com.galrivio.il.commons.dao.hibernate.partition.IPartitionManagementDao;
import com.galrivio.il.commons.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AnalyticsPatchMigrationService {

  private static final Logger LOG = LoggerFactory.getLogger(AnalyticsPatchMigrationService.class);

  @Autowired private IPartitionManagementDao partitionManagementDao;

  @PersistenceContext(unitName = "default")
  EntityManager em;

  @Autowired private IDatabaseProperties hibernateProperties;

  private static final String OLD_SUFIX = "_old";

  /**
   * Status texts go into the log table's second column; the ADDING_PARTITION_KEY and TABLE_RENAMED
   * texts get the key or the new name appended.
   */
  private static final String MIGRATION_REQUIRED =
          "MIGRATION_REQUIRED";
  private static final String NO_MIGRATION_REQUIRED =
          "NO_MIGRATION_REQUIRED";
  private static final String NO_MIGRATION_REQUIRED_DROP_OLD_TABLE =
          "NO_MIGRATION_REQUIRED_DROP_OLD_TABLE";
  private static final String ADDING_PARTITION_KEY =
          "ADDING_PARTITION_KEY: P";
  private static final String TABLE_RENAMED =
          "TABLE_RENAMED AS: ";
  private static final String NEW_TABLE_CREATED =
          "NEW_TABLE_CREATED";

  private static final String IS_TABLE_EMPTY =
          "SELECT EXISTS (SELECT 1 FROM {0}.{1} LIMIT 1);";
  /**
   * LIMIT takes the ttl, so this yields at most ttl distinct keys, newest first.
   */
  private static final String DISTINCT_PARTITION_KEYS_LIMIT_TTL =
      "SELECT DISTINCT partition_key FROM {0}.{1} ORDER BY partition_key DESC LIMIT {2};";
  private static final String INSERT_INTO_MIGRATION_LOGS =
          "INSERT IGNORE INTO migration_logs_4_6_1 VALUES ('{0}', '{1}', NOW());";
  private static final String RENAME_TABLE =
          "RENAME TABLE {0}.{1} TO {0}.{2}";
  private static final String CREATE_SIMILAR_TABLE =
          "CREATE TABLE IF NOT EXISTS {0}.{1} LIKE {0}.{2};";
  /**
   * Copies only rows at or above the oldest kept key, bound as a named parameter. SELECT * works
   * because CREATE TABLE LIKE gave both tables the same column layout.
   */
  private static final String COPY_ROWS_FROM_OLD_TABLE =
          "INSERT INTO {0}.{1} SELECT * FROM {0}.{2} WHERE partition_key >= :minKey";

  /**
   * Defaults to true when the property is unset, which sends unpartitioned tables down the
   * rename-only path with no data copied.
   */
  @Value("${drop.unpartitioned.tables:true}")
  private boolean dropUnpartitionedTables;

  /**
   * Returns the session bound to the current transaction, which patchIntoPartitionTables opens and
   * which all of its steps share.
   */
  @Transactional
  public Session getCurrentSession() {

    return em.unwrap(Session.class).getSessionFactory().getCurrentSession();
  }

  private String getSchemaName() {
    return hibernateProperties.getKeyspace();
  }

  @Transactional
  public void patchIntoPartitionTables(String[]patchIntoPartitionTables, int ttl) {
    for (String tableName : patchIntoPartitionTables) {
      Session session = getCurrentSession();
      // A null session or an empty table skips the table entirely, with no log entry.
      if (session != null && !isTableEmpty(session, tableName)) {
        if (checkIfMigrationNeeded(session, tableName)) {
          // We need migrate the old data into partition tables.
          String oldTableName = tableName + OLD_SUFIX;
          // Keys are read from the original table before createNewTable renames it. Example: ttl
          // 30 with keys 1 to 40 gives 40 down to 11, so rows with keys 1 to 10 are left behind in
          // the _old table.
          List<Integer> allPartitionKeys = getAllPartitionKeys(session, tableName, ttl);
          createNewTable(session, tableName, oldTableName);
          createPartitions(tableName, allPartitionKeys, session);
          // An empty key list, for instance when ttl is 0 and so LIMIT is 0, skips both the
          // partitions and the copy, leaving the new table empty.
          if (!allPartitionKeys.isEmpty()) {
            // The keys come newest first, so the last one is the oldest key that is kept.
            session
                .createNativeQuery(
                    CommonUtils.formatString(
                        COPY_ROWS_FROM_OLD_TABLE, getSchemaName(), tableName, oldTableName))
                .setParameter("minKey", allPartitionKeys.get(allPartitionKeys.size() - 1))
                .executeUpdate();
          }
        }
      }
    }
  }

  /**
   * Returns true only for an unpartitioned table when dropUnpartitionedTables is false. In the
   * drop case this method already renames and re-creates the table itself, so the caller must not
   * do it again.
   */
  final boolean checkIfMigrationNeeded(Session session, String tableName) {
    boolean migrationNeeded = true;
    if (this.partitionManagementDao.isTablePartitioned(getSchemaName(), tableName)) {
      session
              .createNativeQuery(
                      CommonUtils.formatString(
                              INSERT_INTO_MIGRATION_LOGS,
                              tableName,
                              NO_MIGRATION_REQUIRED))
              .executeUpdate();
      migrationNeeded = false;
    } else if (this.dropUnpartitionedTables) {
      String oldTableName = tableName + OLD_SUFIX;
      // Here the old rows stay in the _old table and are not copied into the new one.
      createNewTable(session, tableName, oldTableName);
      session
              .createNativeQuery(
                  CommonUtils.formatString(
                              INSERT_INTO_MIGRATION_LOGS,
                              tableName,
                              NO_MIGRATION_REQUIRED_DROP_OLD_TABLE))
              .executeUpdate();

      migrationNeeded = false;
    } else {
      session
              .createNativeQuery(
                      CommonUtils.formatString(
                              INSERT_INTO_MIGRATION_LOGS, tableName, MIGRATION_REQUIRED))
              .executeUpdate();
    }

    return migrationNeeded;
  }

  /**
   * The rename must come first, to free the original name, before CREATE TABLE LIKE copies the
   * renamed table's definition under it. MySQL's RENAME TABLE fails when the target name already
   * exists, so the _old name must still be free.
   */
  final void createNewTable(Session session, String tableName, String oldTableName) {
    session
        .createNativeQuery(
            CommonUtils.formatString(RENAME_TABLE, getSchemaName(), tableName, oldTableName))
        .executeUpdate();
    session
        .createNativeQuery(
            CommonUtils.formatString(
                INSERT_INTO_MIGRATION_LOGS, tableName, TABLE_RENAMED + oldTableName))
        .executeUpdate();
    session
        .createNativeQuery(
            CommonUtils.formatString(
                CREATE_SIMILAR_TABLE, getSchemaName(), tableName, oldTableName))
        .executeUpdate();
    session
        .createNativeQuery(
            CommonUtils.formatString(INSERT_INTO_MIGRATION_LOGS, tableName, NEW_TABLE_CREATED))
        .executeUpdate();
  }

  /**
   * Creates one partition per key through the DAO, each followed by a log row naming the key, e.g.
   * "ADDING_PARTITION_KEY: P20" for key 20.
   */
  final void createPartitions(String tableName, List<Integer> allPartitionKeys, Session session) {
    for (Integer partition : allPartitionKeys) {
      this.partitionManagementDao.createPartitionIfNotExists(
          getSchemaName(), tableName, partition);
      // Log that a partition key has been added
      session
          .createNativeQuery(
              CommonUtils.formatString(
                  INSERT_INTO_MIGRATION_LOGS, tableName, ADDING_PARTITION_KEY + partition))
          .executeUpdate();
    }
  }

  final boolean isTableEmpty(Session session, String tableName) {
    int totalCount = 0;
    String rowsCountQuery =
            CommonUtils.formatString(IS_TABLE_EMPTY, getSchemaName(), tableName);
    Object singleResult = session.createNativeQuery(rowsCountQuery).getSingleResult();
    // EXISTS comes back as a number: 1 when a row is present, which gives false, and 0 for no
    // rows, which gives true.
    totalCount = ((Number) singleResult).intValue();
    return totalCount == 0;
  }

  final List<Integer> getAllPartitionKeys(Session session, String tableName, int ttl) {

    List<Integer> allPartitions = new ArrayList<>();
    String distinctPartitionsQuery =
        CommonUtils.formatString(
            DISTINCT_PARTITION_KEYS_LIMIT_TTL, getSchemaName(), tableName, String.valueOf(ttl));
    allPartitions  = session.createNativeQuery(distinctPartitionsQuery).getResultList();
    return allPartitions;
  }
}
