package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining methods of {@link IShiftLevelSystemReadRate}.
 */
public interface IShiftLevelSystemReadRateBuilder
    extends IStatisticReadRateBuilder<IShiftLevelSystemReadRateBuilder>,
    IShiftLevelBuilder<IShiftLevelSystemReadRateBuilder> {

}
