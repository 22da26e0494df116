/*
 * Gives subclass entities a single id column named id, whose value the database generates.
 */
package com.galrivio.il.commons.dao.entity.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Mapped superclass for entities keyed by a single id column that the database generates
 * (auto-increment). The id is null until the entity is persisted.
 *
 * @param <ID>
 *          The type of the id.
 */
@MappedSuperclass
public abstract class BaseEntity<ID extends Serializable> {

	/**
	 * With IDENTITY, the database assigns the id on insert, so Hibernate inserts the row as soon
	 * as the entity is persisted to learn the id. The column is never changed by updates.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", nullable = false, updatable = false)
	private ID id;

	public ID getId() {
		return id;
	}

	public void setId(ID id) {
		this.id = id;
	}
}
