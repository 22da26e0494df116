package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining ShiftLevelDeviceGroupReadRateBuilder methods.
 *
 */
public interface IShiftLevelDeviceGroupReadRateBuilder
    extends IDeviceGroupReadRateBuilder<IShiftLevelDeviceGroupReadRateBuilder>,
    IShiftLevelBuilder<IShiftLevelDeviceGroupReadRateBuilder> {

}
