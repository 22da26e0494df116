/*
 * Runs native MySQL statements through the current Hibernate session to create, check, list and
 * drop list partitions named P followed by an integer key, such as P42 for key 42. Each method
 * gets its session from getCurrentSession and reads partition state from
 * information_schema.partitions before altering a table. createPartitionIfNotExists asks
 * isTablePartitioned whether to convert the table or add to it, then asks checkPartionExists so it
 * can skip keys already present. deletePartitionIfExists also asks isTablePartitioned first. Every
 * method except isTablePartitioned catches HibernateException, logs it and returns normally, so
 * callers get no error signal.
 */
package com.galrivio.il.commons.dao.hibernate.partition;

import com.galrivio.il.commons.util.CommonUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * DAO implementation for MySQL Partitioning.
 *
 */

@Repository
@Transactional
public class PartitionManagementDao implements IPartitionManagementDao {

    final static Logger LOG = LoggerFactory.getLogger(PartitionManagementDao.class);

    /**
     * Bound to the persistence unit named default; it is used only to reach the Hibernate session.
     */
    @PersistenceContext( unitName = "default")
    private EntityManager em;


    @Override
    @Transactional
    public void createPartitionIfNotExists( String schemaName, String tableName, Integer partitionKey) {

        String partitionQuery = null;

        try{

            Session session = getCurrentSession();

            if (session != null ) {

                // In MySQL, ADD PARTITION works only on a table that is already partitioned, so
                // the first key converts the table instead. The table needs a partition_key
                // column. Afterwards MySQL rejects rows whose key has no matching partition, so
                // partitions must exist before data for a new key arrives.
                if(!isTablePartitioned(schemaName, tableName))
                {
                    // The first partition turns the table into a list-partitioned table
                    partitionQuery = CommonUtils.formatString("ALTER TABLE {0}.{1} PARTITION BY list columns (partition_key) (PARTITION P{2} VALUES IN ({2}));", schemaName, tableName, partitionKey.toString());
                }
                else
                {
                    // Adding a duplicate partition name would fail, so a present key returns
                    // early. If the check itself errors, it reports false and the ADD is attempted
                    // anyway.
                    if(checkPartionExists(schemaName, tableName, partitionKey)) {
                        return;
                    }
                    partitionQuery = CommonUtils.formatString("ALTER TABLE {0}.{1} ADD PARTITION ( PARTITION P{2} VALUES IN ({2}));", schemaName, tableName, partitionKey.toString());
                }
                // For key 42 on table s.t, this runs ALTER TABLE s.t ADD PARTITION ( PARTITION P42
                // VALUES IN (42)); no result is read.
                session.createNativeQuery(partitionQuery).executeUpdate();
            }

        } catch ( HibernateException e) {
            // Only HibernateException is caught, including one raised inside isTablePartitioned;
            // it is logged and swallowed.
            if(LOG.isErrorEnabled()) {
                LOG.error("Error occurred while trying to create partitions. Table {}.{}, Partition {}", schemaName, tableName, partitionKey, e);
            }
            if(LOG.isDebugEnabled()){
                LOG.debug("ERROR in createPartitionIfNotExists : ", e);
            }
        }

    }

    @Override
    public boolean checkPartionExists(String schemaName, String tableName, Integer partitionKey) {

        try{

            Session session = getCurrentSession();

            if (session != null) {
                Query checkPartitionExistsQuery = session.createNativeQuery(CommonUtils.formatString("SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME = 'P{2}';", schemaName, tableName, partitionKey.toString()));
                // Gives null when no row matches. Partition names are unique within one table, so
                // at most one row comes back.
                String check = (String) checkPartitionExistsQuery.uniqueResult();
                return !StringUtils.isEmpty(check);
            }

            if(LOG.isWarnEnabled()) {
                LOG.warn("Cannot establish session for partition management. Table {}.{}, partition key {} ", schemaName, tableName, partitionKey);
            }

        }catch (HibernateException e) {

            if(LOG.isWarnEnabled()) {
                LOG.warn("Error occured while checking if partition exists. Table {}.{}, partition key {} ", schemaName, tableName, partitionKey);
            }

            if(LOG.isDebugEnabled()) {
                LOG.debug("ERROR in checkPartionExists : ", e);
            }
        }
        // Reached on a null session or after a caught HibernateException, so false means either
        // absent or unknown.
        return false;
    }

    @Override
    public boolean isTablePartitioned(String schemaName, String tableName){

        Long result = null;
        String partitionQuery = null;

        Session session = getCurrentSession();

        if (session != null) {
            partitionQuery = CommonUtils.formatString("SELECT COUNT(1) FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME IS NOT NULL;", schemaName, tableName );

            Query isTablePartitoned = session.createNativeQuery(partitionQuery);
            // The COUNT arrives from the native query as a BigInteger; a null or zero result both
            // give false.
            BigInteger dbResult = (BigInteger) isTablePartitoned.uniqueResult();
            result = dbResult != null ? Long.valueOf(dbResult.longValue()) : null;
        }

        return null != result && result > 0L;
    }

    /**
     * Unwraps the injected EntityManager to a Hibernate Session only to reach its factory, then
     * returns the factory's session for the current context rather than the unwrapped one.
     */
    final Session getCurrentSession() {
        Session session = null;
        session = em.unwrap(Session.class);
        return session.getSessionFactory().getCurrentSession();
    }


    /**
     * Drops, in a single ALTER TABLE, every named partition whose numeric key is at or below
     * the given key in the SELECT. An unpartitioned table is left alone.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void deletePartitionIfExists(String schemaName, String tableName, Integer partitionValue) {

        if( LOG.isDebugEnabled()){
            LOG.debug("PartitionManagementDao.deletePartitionIfExists: Table {}.{}, partition key {} ", schemaName, tableName, partitionValue );
        }

        String partitionQuery = null;
        List<String > expiredPartions = null;
        StringBuilder partitionNames = null;


        try{

            Session session = getCurrentSession();
            if (session == null || !isTablePartitioned(schemaName, tableName)) {
                return;
            }

            // SUBSTRING from position 2 drops the leading P so the rest can be cast and compared
            // as a number. With partitions P5, P6 and P7 and key 6, this returns P5 and P6.
            partitionQuery = CommonUtils.formatString("SELECT PARTITION_NAME FROM INFORMATION_SCHEMA.PARTITIONS WHERE TABLE_NAME='{1}' AND TABLE_SCHEMA='{0}' AND PARTITION_NAME IS NOT NULL AND CAST(SUBSTRING(PARTITION_NAME, 2) AS SIGNED) <= {2};", schemaName, tableName, partitionValue.toString());
            Query getExpiredPartitons = session.createNativeQuery(partitionQuery);
            expiredPartions = getExpiredPartitons.getResultList();

            // Joins the names with commas, giving "P5, P6" for the example above. An empty result
            // leaves partitionNames null, and no ALTER runs.
            if (expiredPartions != null && !expiredPartions.isEmpty()) {
                partitionNames = new StringBuilder();
                for (int i=0; i<expiredPartions.size(); i++) {
                    if(partitionNames.length() != 0) {
                        partitionNames.append(", ");
                    }
                    partitionNames.append(expiredPartions.get(i).toString());
                }
            }
            if( LOG.isDebugEnabled()) {
                LOG.debug("PartitionManagementDao.deletePartitionIfExists: Expired PartitionNames {} ", expiredPartions );
            }

            if(partitionNames != null && partitionNames.length() > 0) {
                // MySQL drops the listed partitions together with all rows stored in them, in one
                // statement.
                partitionQuery = CommonUtils.formatString("ALTER TABLE {0}.{1} DROP PARTITION {2};", schemaName, tableName,   partitionNames.toString() );
                session.createNativeQuery(partitionQuery).executeUpdate();
            }

        } catch ( HibernateException e) {

            // partitionNames is still null in this log line if the failure came before any names
            // were collected.
            if(LOG.isErrorEnabled()) {
                LOG.error("Error occurred while trying to drop partitions. Table {}.{}, Partition {} ", schemaName, tableName, partitionNames, e );
            }
            if(LOG.isDebugEnabled()){
                LOG.debug("ERROR in deletePartitionIfExists : ", e);
            }
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<String> getAllPartitionsForTable(String schemaName, String tableName) {

        String getAllPartitionsQuery = null;
        List<String> result = new ArrayList<>();

        try{
            Session session = getCurrentSession();

            if (session == null) {
                if(LOG.isWarnEnabled()) {
                    LOG.warn("Cannot establish session for partition management for getting all the partition names. Table {}.{}", schemaName, tableName);
                }
                return result;
            }
            getAllPartitionsQuery = CommonUtils.formatString("SELECT PARTITION_NAME FROM information_schema.partitions WHERE TABLE_SCHEMA='{0}' AND TABLE_NAME = '{1}' AND PARTITION_NAME IS NOT NULL ORDER BY (CREATE_TIME) DESC",
                    schemaName, tableName );
            Query getAllPartitionsresult = session.createNativeQuery(getAllPartitionsQuery);
            result = getAllPartitionsresult.getResultList();

            if(!CollectionUtils.isEmpty(result)) {
                return result;
            }

            // An empty list from the query is replaced with a fresh ArrayList, so the empty case
            // is always that same list type.
            result = new ArrayList<>();

        }catch (HibernateException e) {
            if(LOG.isWarnEnabled()) {
                LOG.warn("Error occured while for getting all the partition names. Table {}.{} ", schemaName, tableName );
            }
            if(LOG.isDebugEnabled()) {
                LOG.debug("ERROR in checkPartionExists : ", e);
            }
            return result;
        }

        return result;
    }

}
