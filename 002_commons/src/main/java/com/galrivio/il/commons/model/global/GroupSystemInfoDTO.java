package com.galrivio.il.commons.model.global;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * What a system group holds about one of its systems. Nothing of it is read here, so its properties
 * are ignored when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupSystemInfoDTO {
}
