// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1;

import java.io.Serializable;

/** A value and the text to display for it. */
public class DisplayPayloadDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String displayValue;

    public DisplayPayloadDTO() {
    }

    public DisplayPayloadDTO(String value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }
}
