package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining SystemGroupRead Builder methods of {@link IIntervalSystemGroupReadRate}.
 */
public interface IIntervalSystemGroupReadRateBuilder
     extends IBaseReadRateBuilder<IIntervalSystemGroupReadRateBuilder> {

}
