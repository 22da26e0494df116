/*
 * Only when the property hibernate.enabled is true, this enables JPA repositories and component
 * scanning over the listed hibernate packages. It also registers six DataSourceInitializer beans
 * that run SQL scripts against the data source at startup. @DependsOn sets the order: the
 * table-port migration first, then the 0*-*.sql schema scripts, then stored-procedures.sql, and
 * only after that the 1*-*.sql updates, the data-migration scripts and the patch-upgrade scripts.
 * These annotations leave the relative order of those last three open. Scripts that may define
 * procedures use a separator other than the semicolon, so bodies containing semicolons are not
 * split.
 */
package com.galrivio.il.analytics.configuration;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternUtils;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.jdbc.datasource.init.DataSourceInitializer;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
@ConditionalOnProperty(name = "hibernate.enabled", havingValue = "true")
// specifying JpaRepository interfaces
@EnableJpaRepositories(basePackages =
		{"com.galrivio.il.commons.dao.hibernate", "com.galrivio.il.commons.dao.hibernate.config.repository",
				"com.galrivio.il.analytics.dao.hibernate", "com.galrivio.il.analytics.dao.hibernate.repository",
				"com.galrivio.il.analytics.dao.entity.hibernate"},
		entityManagerFactoryRef = "entityManagerFactory", transactionManagerRef = "transactionManager")
@ComponentScan(basePackages =
		{"com.galrivio.il.commons.config.hibernate", "com.galrivio.il.commons.dao.entity.hibernate",
				"com.galrivio.il.commons.dao.entity.config.hibernate",
				"com.galrivio.il.commons.dao.hibernate.repository",
				"com.galrivio.il.commons.dao.hibernate.config.repository",
				"com.galrivio.il.commons.dao.hibernate", "com.galrivio.il.commons.convertor.hibernate",
				"com.galrivio.il.commons.util.converter.hibernate",
				"com.galrivio.il.analytics.hibernate", "com.galrivio.il.analytics.dao.hibernate",
				"com.galrivio.il.analytics.dao.entity.hibernate"})
class AapHibernateConfiguration
{
	// Used only by init to report that this configuration was loaded.
	private static final Logger LOGGER = LoggerFactory.getLogger(AapHibernateConfiguration.class);

	// Used to build a pattern resolver, so that the classpath*: wildcard paths below can match
	// scripts in every classpath root.
	@Autowired
	private ResourceLoader resourceLoader;

	/**
	 * Database initialization, creates the application schema
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 * @throws IOException
	 */
	@Bean
	public DataSourceInitializer ldaSchemaInitializerTablePort(final DataSource dataSource) throws IOException
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// classpath*: searches every classpath root for this path, so copies in several jars are
		// all added; with no match the array is empty and the initializer runs no statements.
		final Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/mysql/table-port/sp_migrate_db_for_aap.sql");
		// Statements are split on / instead of the default semicolon, which keeps a procedure body
		// with inner semicolons as one statement.
		resourceDatabasePopulator.setSeparator("/");
		resourceDatabasePopulator.addScripts(scripts);
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

	/**
	 * Database initialization, creates the application schema
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 * @throws IOException
	 */
	@Bean
	@DependsOn("ldaSchemaInitializerTablePort")
	public DataSourceInitializer ldaSchemaInitializer(final DataSource dataSource) throws IOException
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// Matches files whose names start with 0 and contain a hyphen, such as 01-tables.sql; no
		// separator is set, so these files are split on the default semicolon.
		final Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/mysql/0*-*.sql");
		resourceDatabasePopulator.addScripts(scripts);
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

	/**
	 * Database initialization, creates the stored procedures
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 */
	@Bean
	@DependsOn("ldaSchemaInitializer")
	public DataSourceInitializer ldaStoredProceduresInitializer(final DataSource dataSource)
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// With / as the statement separator, each procedure definition and its internal semicolons
		// is sent as a single statement.
		resourceDatabasePopulator.setSeparator("/");
		// This is one fixed resource rather than a pattern, so a missing file fails when the
		// script is read instead of being silently skipped.
		resourceDatabasePopulator.addScript(new ClassPathResource("/mysql/stored-procedures.sql"));
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

	/**
	 * Database updates, updates the application schema
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 * @throws IOException
	 */
	@Bean
	@DependsOn("ldaStoredProceduresInitializer")
	public DataSourceInitializer ldaSchemaUpdater(final DataSource dataSource) throws IOException
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// The 1*-*.sql prefix keeps these updates apart from the 0*-*.sql creation scripts, and
		// the dependency on the stored procedures makes them run after both earlier groups.
		final Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/mysql/1*-*.sql");
		resourceDatabasePopulator.addScripts(scripts);
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}


	/**
	 * Database updates, updates the application data as per the previous version
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 * @throws IOException
	 */
	@Bean
	@DependsOn("ldaStoredProceduresInitializer")
	public DataSourceInitializer ldaDataUpdater(final DataSource dataSource) throws IOException
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// Data-migration scripts are also split on /, so they may contain procedure-style blocks.
		resourceDatabasePopulator.setSeparator("/");
		final Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/mysql/data-migration/*.sql");
		resourceDatabasePopulator.addScripts(scripts);
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

	/**
	 * Database updates, versioned configuration patches
	 *
	 * @param dataSource
	 * 		the data source
	 * @return Spring DataSourceInitializer instance (single instance)
	 * @throws IOException
	 */
	@Bean
	@DependsOn("ldaStoredProceduresInitializer")
	public DataSourceInitializer ldaPatchUpgrade(final DataSource dataSource) throws IOException
	{
		final ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator();
		// Patch scripts are split on |, so a / or a semicolon inside them stays part of one
		// statement.
		resourceDatabasePopulator.setSeparator("|");
		final Resource[] scripts = ResourcePatternUtils.getResourcePatternResolver(resourceLoader)
				.getResources("classpath*:/mysql/data-migration/patch-upgrade/*.sql");
		resourceDatabasePopulator.addScripts(scripts);
		final DataSourceInitializer dataSourceInitializer = new DataSourceInitializer();
		dataSourceInitializer.setDataSource(dataSource);
		dataSourceInitializer.setDatabasePopulator(resourceDatabasePopulator);
		return dataSourceInitializer;
	}

	// Runs once after the bean is built, which happens only when the hibernate.enabled condition
	// lets this class load.
	@PostConstruct
	public void init()
	{
		if (LOGGER.isInfoEnabled())
		{
			LOGGER.info("AAP Hibernate Configuration Initialized");
		}
	}

}
