// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.analytics.configuration;

import org.modelmapper.ModelMapper;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;

/**
 * Beans that the program's services autowire and that it does not define itself: the REST client and the
 * model mapper. Application scans this package.
 */
@Configuration
public class AnalyticsConfiguration {

    @Bean
    public RestOperations restOperations() {
        return new RestTemplate();
    }

    @Bean
    public ModelMapper modelMapper() {
        return new ModelMapper();
    }
}
