package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods {@link IHourlyDeviceReadRate}.
 */
public interface IHourlyDeviceReadRateBuilder
    extends IDeviceReadRateBuilder<IHourlyDeviceReadRateBuilder> {

}
