/*
 * Functional interface for a step that folds one configuration DTO into a loader manager's Data
 * holder.
 */
package com.galrivio.il.analytics.data;

import com.galrivio.il.analytics.model.AAPBaseConfigurationDTO;

@FunctionalInterface
public interface IConfigurationCountDataLoaderManager {
    void processConfiguration(final AAPBaseConfigurationDTO configurationDto, CountDataLoaderManager.Data countData);
}
