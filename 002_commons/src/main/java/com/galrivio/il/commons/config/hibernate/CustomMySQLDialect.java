/*
 * Hibernate MySQL 8 dialect whose generated table definitions use DEFAULT CHARSET=utf8 as the
 * table type string.
 */
package com.galrivio.il.commons.config.hibernate;

import org.hibernate.dialect.MySQL8Dialect;

public class CustomMySQLDialect extends MySQL8Dialect {

	@Override
	public String getTableTypeString() {
		return " DEFAULT CHARSET=utf8";

	}
}
