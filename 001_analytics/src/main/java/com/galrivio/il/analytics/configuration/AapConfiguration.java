package com.galrivio.il.analytics.configuration;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScans;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;

/**
 * AAP configuration for all necessary configuration relevant to AAP
 */
@Configuration
@ComponentScans(value = {
    @ComponentScan(basePackages = { "com.galrivio.il.commons", "com.galrivio.il.analytics.dao.entity" },
        excludeFilters = { @ComponentScan.Filter(type = FilterType.REGEX,
            pattern = {
                "com.galrivio.il.commons.dao.hibernate.*",
                "com.galrivio.il.commons.dao.entity.hibernate.*",
                "com.galrivio.il.commons.dao.entity.config.hibernate.*",
                "com.galrivio.il.commons.convertor.hibernate.*",
                "com.galrivio.il.commons.dao.service.hibernate.*",
                "com.galrivio.il.commons.config.hibernate.*",
                "com.galrivio.il.commons.util.converter.hibernate.*",
                "com.galrivio.il.analytics.dao.entity.hibernate.*",
                "com.galrivio.il.analytics.dao.hibernate.*",
            }) }) ,
    @ComponentScan(basePackageClasses = AapConfiguration.class)
})
public class AapConfiguration {
}
