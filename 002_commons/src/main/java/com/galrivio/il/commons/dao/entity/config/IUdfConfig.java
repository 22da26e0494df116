package com.galrivio.il.commons.dao.entity.config;

/**
 * A user-defined field configured for a system.
 */
public interface IUdfConfig {
}
