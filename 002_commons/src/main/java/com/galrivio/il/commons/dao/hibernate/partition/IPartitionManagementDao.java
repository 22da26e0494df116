/*
 * Contract for MySQL list partitions keyed by integers: create one key's partition, test for one,
 * drop keys up to a bound, list names, and test whether a table is partitioned.
 */
package com.galrivio.il.commons.dao.hibernate.partition;

import java.util.List;

public interface IPartitionManagementDao {

    void createPartitionIfNotExists(String databaseName, String entityName, Integer partitionName);
    boolean checkPartionExists(String schemaName, String tableName, Integer partitionValue);
    void deletePartitionIfExists(String schemaName, String tableName, Integer partitionValue);
    List<String> getAllPartitionsForTable(String schemaName, String tableName);
    boolean isTablePartitioned(String dbName, String tableName);
}
