package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods {@link IShiftLevelDeviceReadRate}.
 */
public interface IShiftLevelDeviceReadRateBuilder
    extends IDeviceReadRateBuilder<IShiftLevelDeviceReadRateBuilder>,
    IShiftLevelBuilder<IShiftLevelDeviceReadRateBuilder> {

}
