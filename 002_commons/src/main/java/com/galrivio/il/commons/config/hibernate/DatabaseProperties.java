/*
 * Supplies the connection settings injected from the database properties and puts them together
 * into the MariaDB JDBC URL read by HibernateConfiguration.
 */
package com.galrivio.il.commons.config.hibernate;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Database settings from lda-properties/aap_database.properties (loaded by the application's
 * property sources). The JDBC URL names the keyspace as its schema and creates it when absent.
 */
@Component
public class DatabaseProperties implements IDatabaseProperties {

	@Value("${database.host}")
	private String host;

	@Value("${database.port}")
	private int port;

	@Value("${database.keyspace}")
	private String keyspace;

	@Value("${database.username}")
	private String username;

	/**
	 * The trailing colon makes the password default to an empty value; the other keys have no
	 * default, so a missing key makes the start fail.
	 */
	@Value("${database.password:}")
	private String password;

	@Override
	public String getKeyspace() {
		return keyspace;
	}

	@Override
	public String getUrl() {
		return "jdbc:mariadb://" + host + ":" + port + "/" + keyspace + "?createDatabaseIfNotExist=true";
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
