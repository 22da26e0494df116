/*
 * Sets up a Spring Security OAuth2 resource server whose HTTP rules enable CORS, disable CSRF, and
 * admit every request path without requiring authentication.
 */
package com.galrivio.il.analytics.configuration;

import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

@EnableResourceServer
@Configuration
public class ResourceServerConfig extends ResourceServerConfigurerAdapter {

    /**
     * Overriding this replaces the adapter's default HTTP rules with the chain below for the
     * resource server's endpoints.
     */
    @Override
    public void configure(final HttpSecurity http) throws Exception {

        http
                // enable CORS and disable CSRF protection
                .cors().and().csrf().disable()
                // permit all requests
                .authorizeRequests().antMatchers("/**").permitAll();
    }
}
