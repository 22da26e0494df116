/*
 * Wires the persistence stack in a chain: a Hikari pool built from IDatabaseProperties, an entity
 * manager factory over that pool, and a transaction manager over the factory. Spring follows the
 * method parameters to create the beans in that order. The JPA properties pick the dialect,
 * register JpaTransactionSessionContext and switch off schema generation.
 */
package com.galrivio.il.commons.config.hibernate;

import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.cfg.AvailableSettings;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;

/**
 * DataSource, JPA entity manager factory (persistence unit "default") and transaction manager used
 * by the DAOs and repositories. The schema comes from the SQL initializers, not from Hibernate.
 * JpaTransactionSessionContext lets sessionFactory.getCurrentSession() return the session of the
 * current JPA transaction.
 */
@Configuration
public class HibernateConfiguration {

	/**
	 * Entities are scanned only in these two packages; an entity class placed anywhere else is not
	 * mapped.
	 */
	private static final String[] ENTITY_PACKAGES = {"com.galrivio.il.commons.dao.entity.hibernate",
			"com.galrivio.il.analytics.dao.entity.hibernate"};

	/**
	 * destroyMethod close shuts the pool and its connections down when the context closes.
	 */
	@Bean(name = "dataSource", destroyMethod = "close")
	public HikariDataSource dataSource(final IDatabaseProperties databaseProperties) {
		final HikariDataSource dataSource = new HikariDataSource();
		// The MariaDB driver is named explicitly instead of being inferred from the URL.
		dataSource.setDriverClassName("org.mariadb.jdbc.Driver");
		dataSource.setJdbcUrl(databaseProperties.getUrl());
		dataSource.setUsername(databaseProperties.getUsername());
		dataSource.setPassword(databaseProperties.getPassword());
		return dataSource;
	}

	@Bean(name = "entityManagerFactory")
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(final DataSource dataSource) {
		final LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
		factory.setPersistenceUnitName("default");
		factory.setDataSource(dataSource);
		factory.setPackagesToScan(ENTITY_PACKAGES);
		factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
		final Properties jpaProperties = new Properties();
		// Hibernate uses CustomMySQLDialect to generate its SQL for the MariaDB connection.
		jpaProperties.put(AvailableSettings.DIALECT, CustomMySQLDialect.class.getName());
		// Hibernate instantiates this class itself, passing its SessionFactoryImplementor to the
		// constructor.
		jpaProperties.put(AvailableSettings.CURRENT_SESSION_CONTEXT_CLASS, JpaTransactionSessionContext.class.getName());
		// With none, Hibernate neither creates nor checks the tables, so they must already exist
		// when the first query runs.
		jpaProperties.put(AvailableSettings.HBM2DDL_AUTO, "none");
		factory.setJpaProperties(jpaProperties);
		return factory;
	}

	@Bean(name = "transactionManager")
	public JpaTransactionManager transactionManager(final EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
