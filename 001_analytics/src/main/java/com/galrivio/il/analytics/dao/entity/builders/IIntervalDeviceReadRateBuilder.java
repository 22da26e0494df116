package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IIntervalDeviceReadRate}.
 */
public interface IIntervalDeviceReadRateBuilder
    extends IDeviceReadRateBuilder<IIntervalDeviceReadRateBuilder> {

}
