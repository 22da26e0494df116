/*
 * Exception for object-processing failures. It adds nothing to BaseException and only passes a
 * message, a cause, or both to the matching superclass constructor.
 */
package com.galrivio.il.analytics.data.processing.object.exception;

import com.galrivio.ap.global.exception.BaseException;

public class ObjectProcessException extends BaseException {

    private static final long serialVersionUID = -4023015468225794481L;

    public ObjectProcessException(String errorMsg) {
        super(errorMsg);
    }

    public ObjectProcessException(Throwable throwable) {
        super(throwable);
    }

    public ObjectProcessException(String errorMsg, Throwable throwable) {
        super(errorMsg, throwable);
    }
}
