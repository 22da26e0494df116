package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IDailyReadRate}.
 */
public interface IDailySystemReadRateBuilder
    extends IStatisticReadRateBuilder<IDailySystemReadRateBuilder> {

}
