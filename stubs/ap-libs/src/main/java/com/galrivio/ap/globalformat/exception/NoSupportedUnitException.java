// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.globalformat.exception;

/** A unit name that no supported unit matches. */
public class NoSupportedUnitException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSupportedUnitException(String message) {
        super(message);
    }
}
