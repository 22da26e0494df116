/*
 * Read by HibernateConfiguration to build the connection pool; DatabaseProperties implements it
 * and puts the keyspace into the URL.
 */
package com.galrivio.il.commons.config.hibernate;

/**
 * Connection settings of the program's database, read from lda-properties/aap_database.properties.
 * The keyspace is the name of the schema that holds the program's tables.
 */
public interface IDatabaseProperties {

	String getKeyspace();

	String getUrl();

	String getUsername();

	String getPassword();
}
