/*
 * Hibernate repository for DeviceGroupConfigurationMapper rows: it reads all of them through
 * BaseRepository inside the current session and inserts new ones. Read failures are logged and
 * turned into an empty result, so callers never see a HibernateException from getAll.
 */
package com.galrivio.il.analytics.dao.hibernate;

import com.galrivio.il.analytics.dao.IDeviceGroupConfigurationMappingDao;
import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;
import com.galrivio.il.commons.dao.hibernate.BaseRepository;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class DeviceGroupConfigurationMappingDao extends BaseRepository<DeviceGroupConfigurationMapper> implements IDeviceGroupConfigurationMappingDao {
   private static final Logger LOGGER = LoggerFactory.getLogger(DeviceGroupConfigurationMappingDao.class);

   public List<DeviceGroupConfigurationMapper> getAll() {
      List<DeviceGroupConfigurationMapper> result = new ArrayList();
      Session session = this.getCurrentSession();
      // With no current session, no query runs and an empty list comes back.
      if (session != null) {
         try {
            result.addAll(super.getAll(DeviceGroupConfigurationMapper.class));
            LOGGER.debug("Retrieved {} records.", result.size());
         } catch (HibernateException e) {
            if (LOGGER.isErrorEnabled()) {
               LOGGER.error("DeviceGroupConfigurationMappingDao#getAll() error: ", e);
            }

            LOGGER.warn("DeviceGroupConfigurationMappingDao#getAll() error. Can't execute query.");
         }
      }

      return result;
   }

   /**
    * Delegates to BaseRepository.insert with no session check or error handling of its own.
    */
   public void save(DeviceGroupConfigurationMapper deviceGroupConfigurationMapperObject) {
      this.insert(deviceGroupConfigurationMapperObject);
   }
}
