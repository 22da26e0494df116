// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1.enums;

/** Level of a statistic. */
public enum StatLevelEnum {
    MATCHCODE,
    NONE
}
