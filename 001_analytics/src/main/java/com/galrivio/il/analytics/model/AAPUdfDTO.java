package com.galrivio.il.analytics.model;

import com.galrivio.il.commons.dao.entity.config.IUdfConfig;

/**
 * A user-defined field of a system, as served by the Services application. The analytics part
 * only carries it in the system configuration; none of its values is read here.
 */
public class AAPUdfDTO implements IUdfConfig {
}
