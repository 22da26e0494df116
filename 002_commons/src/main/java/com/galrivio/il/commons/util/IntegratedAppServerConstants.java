/*
 * Holds password length bounds and a password pattern, a URL pattern, and string keys for
 * validation errors and dashboard results around app server settings.
 */
package com.galrivio.il.commons.util;

public class IntegratedAppServerConstants {

    public static final String BIP_SERVICES = "bip-services";
    public static final String INTEGRATED_APP_SERVER_NOT_FOUND = "integratedAppServerNotFound";

    public static final int PASSWORD_MAX_LENGTH = 20;
    public static final int PASSWORD_MIN_LENGTH = 8;
    /**
     * Lookaheads require a digit, a lower-case letter and an upper-case letter, and forbid
     * whitespace, underscore and any non-word character, so only ASCII letters and digits pass;
     * .{8,} sets no upper bound. Abcdef12 matches, Abcdef1! does not.
     */
    public static final String PASSWORD_PATTERN = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?!.*\\s)(?!.*_)(?!.*\\W).{8,}$";
    public static final String VALID_URL_PATTERN = "^(https?://)([\\w.-]+)(:\\d+)?(/.*)?$";
    public static final String invalidURLMsg = "invalidURLMsg";
    public static final String emptyURLMsg = "emptyURLMsg";
    public static final String PASSWORD_INVALID_LENGTH = "PASSWORD_INVALID_LENGTH";
    public static final String PASSWORD_EMPTY = "PASSWORD_EMPTY";
    public static final String PASSWORD_INVALID = "PASSWORD_INVALID";
    
    public static final String ERROR_EMPTY_NAME = "errorEmptyName";
    public static final String ERROR_SPACE_IN_NAME = "errorSpaceInName";
    public static final String ERROR_MAX_LENGTH = "errorMaxLength";
    public static final String ERROR_INVALID_LETTERS = "errorInvalidLetters";
    public static final String ERROR_UNIQUE_NAME = "errorUniqueName";
    public static final String ERROR_INVALID_IP = "errorInvalidIp";
    public static final String ERROR_INVALID_PORT = "errorInvalidPort";
    
    public static final String DASHBOARD_CREATE_SUCCESS = "dashboardCreateSuccess";
    public static final String DASHBOARD_UPDATE_SUCCESS = "dashboardUpdateSuccess";
    public static final String DASHBOARD_DELETE_SUCCESS = "dashboardDeleteSuccess";
    
    public static final String ERROR_EMPTY_URL = "errorEmptyUrl";
    
    public static final String INVALID_URL_MESSAGE = "invalidUrlMessage";
    public static final String URL_PATH_ERROR = "URL_PATH_ERROR";
    public static final String APP_SERVER_EXISTS = "appServerAlreadyExist";
    public static final String ERROR_INVALID_HTTP_PORT_VALUE = "errorInvalidHttpPortValue";
    public static final String ERROR_INVALID_HTTPS_PORT_VALUE = "errorInvalidHttpsPortValue";

    
	public static final String EXTERNAL = "EXTERNAL";

    
}
