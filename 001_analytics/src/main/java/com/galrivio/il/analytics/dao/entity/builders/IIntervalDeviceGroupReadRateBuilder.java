package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IIntervalDeviceGroupReadRate}.
 */
public interface IIntervalDeviceGroupReadRateBuilder
    extends IDeviceGroupReadRateBuilder<IIntervalDeviceGroupReadRateBuilder> {

}
