// Stand-in for the maker's com.galrivio.as.models library, which no registry serves.
package com.galrivio.as.models.common.v1.util;

import java.util.LinkedHashSet;
import java.util.Set;

/** Shared static helpers; applications extend it with their own. */
public class Utils {

    protected Utils() {
    }

    /**
     * The device numbers of a barcode's read list, as decimal strings: "1,3, 07" gives {"1", "3", "7"}.
     * Any character other than a digit separates numbers. Null or blank gives an empty set.
     */
    public static Set<String> decodeReadList(String readList) {
        Set<String> devices = new LinkedHashSet<>();
        if (readList != null) {
            for (String number : readList.split("\\D+")) {
                if (!number.isEmpty()) {
                    devices.add(String.valueOf(Integer.parseInt(number)));
                }
            }
        }
        return devices;
    }
}
