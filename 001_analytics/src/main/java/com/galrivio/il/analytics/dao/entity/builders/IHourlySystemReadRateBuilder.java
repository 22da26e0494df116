package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining Hourly System builder methods.
 */
public interface IHourlySystemReadRateBuilder
     extends IStatisticReadRateBuilder<IHourlySystemReadRateBuilder> {

}
