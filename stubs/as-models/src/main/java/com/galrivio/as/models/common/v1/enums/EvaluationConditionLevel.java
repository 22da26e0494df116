// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1.enums;

/** Level a condition is evaluated on: the object (OLC) or its barcodes (BLC). */
public enum EvaluationConditionLevel {
    OLC,
    BLC
}
