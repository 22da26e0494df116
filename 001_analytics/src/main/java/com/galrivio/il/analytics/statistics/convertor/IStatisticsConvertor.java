/*
 * Functional contract that turns one system statistic configuration into a StatisticDTO, using the
 * given time format.
 */
package com.galrivio.il.analytics.statistics.convertor;

import com.galrivio.ap.globalformat.model.TimeFormatEnum;
import com.galrivio.as.models.enterprise.v1.StatisticDTO;
import com.galrivio.il.commons.dao.entity.config.ISystemStatisticConfig;

@FunctionalInterface
public interface IStatisticsConvertor {
    
    StatisticDTO convert(ISystemStatisticConfig config, TimeFormatEnum timeFormatEnum);

}
