package com.galrivio.il.analytics.dao.entity.builders;

/**
 * Interface defining builder methods of {@link IDailyDeviceGroupReadRate}.
 */
public interface IDailyDeviceGroupReadRateBuilder
    extends IDeviceGroupReadRateBuilder<IDailyDeviceGroupReadRateBuilder> {

}
