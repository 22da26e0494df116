package com.galrivio.il.commons.dao.entity;

/**
 * A record that belongs to one system.
 */
public interface ISystem {

	String getSystemId();
}
