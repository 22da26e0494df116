package com.galrivio.il.commons.util;

import com.fasterxml.jackson.annotation.JsonIgnoreType;

/**
 * Domain independent mixin that makes Jackson ignore the target type.
 */
@JsonIgnoreType
public abstract class JsonIgnoreMixin {
}
