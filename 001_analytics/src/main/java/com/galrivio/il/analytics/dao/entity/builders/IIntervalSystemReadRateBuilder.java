package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IIntervalReadRate}.
 */
public interface IIntervalSystemReadRateBuilder
     extends IStatisticReadRateBuilder<IIntervalSystemReadRateBuilder> {

}
