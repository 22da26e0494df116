/*
 * Creates the count data for a cache key according to its type: SYSTEM keys go to the system
 * initializer, which also receives the previous interval's data, GROUP keys go to the group
 * initializer, which does not, and any other type returns null.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.data.group.ISystemGroupCountDataInitializer;
import com.galrivio.il.analytics.data.system.ISystemCountDataInitializer;
import com.galrivio.il.commons.cache.ICacheKey;
import com.galrivio.il.commons.cache.KeyType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CountDataInitializer implements ICountDataInitializer {
	
	@Autowired
	private ISystemCountDataInitializer systemInitializer;
	
	@Autowired
	private ISystemGroupCountDataInitializer groupInitializer;
	
	@Override
	public ICountData initializeCountData(final ICacheKey key, final ICountData previousIntervalData, final boolean retrieveOPH) {
		if (KeyType.SYSTEM == key.getType()) {
			return systemInitializer.initializeCountData(key, previousIntervalData, retrieveOPH);
		} else if (KeyType.GROUP == key.getType()) {
			return groupInitializer.initializeCountData(key, retrieveOPH);
		}
		return null;
	}
}
