// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1.enums;

/** Health state of a system. */
public enum HealthState {
    OK,
    WARNING,
    ERROR,
    DISCONNECTED,
    UNKNOWNNOTCONNECTED
}
