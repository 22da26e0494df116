package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IHourlyDeviceGroupReadRate}.
 */
public interface IHourlyDeviceGroupReadRateBuilder
    extends IDeviceGroupReadRateBuilder<IHourlyDeviceGroupReadRateBuilder> {

}
