// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.exception;

/** Checked base of the application's exceptions. */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
