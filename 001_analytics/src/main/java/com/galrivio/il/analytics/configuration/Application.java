/*
 * Starts the Spring application with JPA auto-configuration switched off, scans a fixed list of
 * packages and loads four property sources. It then calls ApplicationStarter.init once the context
 * is ready. The static context is stored in main before init runs, so getContext returns null
 * until run has finished. As a SchedulingConfigurer, it puts scheduled tasks on a ten-thread pool
 * and publishes two more schedulers as beans for other components to inject.
 */
package com.galrivio.il.analytics.configuration;

import com.galrivio.il.analytics.startup.ApplicationStarter;
import com.galrivio.il.commons.config.ApplicationErrorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.PropertySource;
import org.springframework.retry.annotation.EnableRetry;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@SpringBootApplication(exclude = HibernateJpaAutoConfiguration.class)
@EnableScheduling
@EnableRetry
@ComponentScan(
        basePackages = {
                "com.galrivio.ap.analytics.configuration",
                "com.galrivio.il.commons.config",
                "com.galrivio.il.analytics.configuration",
                "com.galrivio.il.analytics.startup",
                "com.galrivio.il.analytics.cache",
                "com.galrivio.il.analytics.service",
                "com.galrivio.il.analytics.statistics.convertor",
                "com.galrivio.il.analytics.events",
                "com.galrivio.il.analytics.util",
                "com.galrivio.il.analytics.global",
                "com.galrivio.il.analytics.data",
                "com.galrivio.il.analytics.batch",
                "com.galrivio.il.analytics.controller",
                "com.galrivio.il.analytics.websocket",
                "com.galrivio.il.analytics.listener",
                "com.galrivio.il.analytics.model"
        },
        excludeFilters = {
                @ComponentScan.Filter(
                        type = FilterType.REGEX,
                        pattern = {"com.galrivio.il.commons.config.hibernate.*","com.galrivio.ilcore.analytics.hibernate"}
                )
        }
)
@PropertySource(value = {"file:./lda-properties/aap_database.properties",
        "classpath:properties/threadpool.properties",
        "classpath:properties/systemConfig.properties",
        "file:./lda-properties/aap_application.properties"})
public class Application implements SchedulingConfigurer {

	private final static Logger LOG = LoggerFactory.getLogger(Application.class);

	private static ConfigurableApplicationContext context;

	public static final String LOG_SUCCESSFUL_STARTUP = "Logistics Diagnostic Analytics Tool, Analytics and Processing Running...";

	public static void main(final String[] args) {
		// run returns only after the context has refreshed, so every scanned bean exists before
		// init is called below; the error listener is registered on the builder so it also sees
		// failures during startup itself.
		setContext(new SpringApplicationBuilder(Application.class)
				.listeners(new ApplicationErrorListener()).run(args));

		getContext().getBean(ApplicationStarter.class).init();

		if (LOG.isInfoEnabled()) {
			LOG.info(LOG_SUCCESSFUL_STARTUP);
		}

		// Also printed to standard output, so the message appears even when INFO logging is off.
		System.out.println(LOG_SUCCESSFUL_STARTUP);
	}

	public static final ConfigurableApplicationContext getContext() {
		return context;
	}

	private static void setContext(final ConfigurableApplicationContext context) {
		Application.context = context;
	}

	@Override
	public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
		// In a full configuration class, this call goes through the bean proxy and returns the
		// singleton taskScheduler bean rather than a new pool, so scheduled methods run on its ten
		// threads.
		taskRegistrar.setTaskScheduler(taskScheduler());
	}

	@Bean
	public TaskScheduler taskScheduler() {
		ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
		scheduler.setPoolSize(10);
		return scheduler;
	}

	@Bean
	public TaskScheduler shiftTaskScheduler() {
		ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
		scheduler.setPoolSize(20);
		return scheduler;
	}
	
	@Bean
	public TaskScheduler intervalTaskScheduler() {
		ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
		// No pool size is set, so this scheduler keeps the ThreadPoolTaskScheduler default of a
		// single thread.
		return scheduler;
	}	
}
