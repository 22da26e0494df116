package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining SystemGroupRead Builder methods of {@link IDailySystemGroupReadRate}.
 */
public interface IDailySystemGroupReadRateBuilder
     extends IBaseReadRateBuilder<IDailySystemGroupReadRateBuilder> {

}
