/*
 * Keeps an in-memory map from each device group configuration string to its persisted mapper.
 * refresh fills the map from the DAO, and getDeviceGroupConfigurationId adds to it when it meets
 * an unknown string, which it first saves through the DAO and then caches. Lookups read the
 * concurrent map without locking. refresh and the insert path both synchronize on mutex, so their
 * locked blocks never interleave. Reverse lookup by numeric id scans the cached values.
 */
package com.galrivio.il.analytics.cache;

import com.galrivio.il.analytics.dao.IDeviceGroupConfigurationMappingDao;
import com.galrivio.il.analytics.dao.entity.hibernate.DeviceGroupConfigurationMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.hibernate.TransactionException;
import org.hibernate.exception.JDBCConnectionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.QueryTimeoutException;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.CannotCreateTransactionException;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DeviceGroupConfigurationMappingService implements IDeviceGroupConfigurationMappingService
{

	@Autowired
	IDeviceGroupConfigurationMappingDao dao;

	/**
	 * Keyed by the configuration string; the field is final and refresh changes it in place rather
	 * than replacing it, so readers keep seeing the live map.
	 */
	final ConcurrentMap<String, DeviceGroupConfigurationMapper> cache = new ConcurrentHashMap<>();

	final Object mutex = new Object();

	/**
	 * Makes up to 10 attempts in total, waiting 30000 ms between them, and retries only when one
	 * of the listed connection, transaction or timeout exceptions escapes.
	 */
	@Override
	@Retryable(value = {CannotCreateTransactionException.class, JDBCConnectionException.class,
			TransactionException.class, DataAccessResourceFailureException.class, QueryTimeoutException.class},
			maxAttempts = 10, backoff = @Backoff(delay = 30000), label = "device-refresh")
	public void refresh()
	{
		// on duplicate configuration values the first mapper wins
		Map<String, DeviceGroupConfigurationMapper> loaded = dao.getAll().stream()
				.collect(Collectors.toMap(DeviceGroupConfigurationMapper::getDeviceGroupConfiguration,
						Function.identity(), (deviceGroupConfig1, deviceGroupConfig2) -> deviceGroupConfig1));
		synchronized (mutex)
		{
			// Mappers no longer returned by the DAO are removed so they do not survive a
			// refresh.
			cache.putAll(loaded);
			cache.keySet().retainAll(loaded.keySet());
		}
	}

	final DeviceGroupConfigurationMapper getByValue(String value)
	{
		if (value == null)
		{
			return null;
		}
		return cache.get(value);
	}

	final Boolean exists(String value)
	{
		return (value != null && cache.get(value) != null);
	}

	final void save(String deviceGroupConfiguration)
	{
		DeviceGroupConfigurationMapper deviceGroupConfigurationMapperObject = new DeviceGroupConfigurationMapper();
		deviceGroupConfigurationMapperObject.setDeviceGroupConfiguration(deviceGroupConfiguration);
		dao.save(deviceGroupConfigurationMapperObject);
		// Caching right after the save lets later calls for the same string be answered from the
		// map without another DAO round trip.
		cache.put(deviceGroupConfiguration, deviceGroupConfigurationMapperObject);
	}

	public void setDao(IDeviceGroupConfigurationMappingDao dao)
	{
		this.dao = dao;
	}

	/**
	 * Method for get DeviceGroupConfiguration id.
	 * @see
	 * com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService#getDeviceGroupConfigurationId(java.lang.
	 * String)
	 */
	@Override
	public String getDeviceGroupConfigurationId(String deviceGroupConfiguration)
	{
		// The unlocked test keeps the common hit path free of locking, and the repeat check inside
		// mutex stops two threads that both missed from saving the same string twice.
		if (!exists(deviceGroupConfiguration))
		{
			synchronized (mutex)
			{
				if (!exists(deviceGroupConfiguration))
				{
					save(deviceGroupConfiguration);
				}
			}
		}
		DeviceGroupConfigurationMapper deviceGroupConfigurationMapperObject = getByValue(deviceGroupConfiguration);
		if (deviceGroupConfigurationMapperObject == null)
		{
			return null;
		}
		return deviceGroupConfigurationMapperObject.getId().toString();
	}

	/**
	 * Method for getting the device group configuration by id
	 * @see
	 * com.galrivio.il.analytics.cache.IDeviceGroupConfigurationMappingService#getDeviceGroupConfigurationById(short)
	 */
	@Override
	public String getDeviceGroupConfigurationById(short configurationId)
	{
		for (DeviceGroupConfigurationMapper mapper : cache.values())
		{
			// Compares on the id narrowed to short; the first cached mapper whose id matches is
			// returned, and null when none does.
			if (mapper.getId().shortValue() == configurationId)
			{
				return mapper.getDeviceGroupConfiguration();
			}
		}
		return null;
	}

}
