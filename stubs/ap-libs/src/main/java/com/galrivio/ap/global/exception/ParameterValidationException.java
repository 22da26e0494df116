// Stand-in for the maker's com.galrivio.ap library, which no registry serves.
package com.galrivio.ap.global.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/** A request parameter is not valid. */
@ResponseStatus(HttpStatus.BAD_REQUEST)
public class ParameterValidationException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ParameterValidationException(String message) {
        super(message);
    }

    public ParameterValidationException(String message, Throwable cause) {
        super(message, cause);
    }
}
