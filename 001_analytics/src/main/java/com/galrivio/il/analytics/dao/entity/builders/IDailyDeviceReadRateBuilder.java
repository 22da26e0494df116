package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IDailyDeviceReadRate}.
 */
public interface IDailyDeviceReadRateBuilder
    extends IDeviceReadRateBuilder<IDailyDeviceReadRateBuilder> {

}
