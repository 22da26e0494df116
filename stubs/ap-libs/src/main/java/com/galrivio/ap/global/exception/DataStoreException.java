// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.exception;

/** Reading or writing the data store failed. */
public class DataStoreException extends BaseException {

    private static final long serialVersionUID = 1L;

    public DataStoreException(String message) {
        super(message);
    }

    public DataStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
