package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining SystemGroupRead Builder methods of {@link IHourlySystemGroupReadRate}.
 */
public interface IHourlySystemGroupReadRateBuilder
     extends IBaseReadRateBuilder<IHourlySystemGroupReadRateBuilder> {

}
