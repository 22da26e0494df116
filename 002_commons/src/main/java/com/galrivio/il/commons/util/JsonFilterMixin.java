package com.galrivio.il.commons.util;

import com.fasterxml.jackson.annotation.JsonFilter;

/**
 * Domain independent mixin that applies the "jsonFilter" property filter.
 */
@JsonFilter("jsonFilter")
public abstract class JsonFilterMixin {
}
