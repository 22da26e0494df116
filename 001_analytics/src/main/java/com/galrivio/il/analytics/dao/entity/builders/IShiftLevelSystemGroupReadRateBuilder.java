package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining SystemGroup Builder methods of {@link IShiftLevelSystemGroupReadRate}.
 */
public interface IShiftLevelSystemGroupReadRateBuilder
    extends IShiftSystemGroupReadRateBuilder<IShiftLevelSystemGroupReadRateBuilder> {

}
