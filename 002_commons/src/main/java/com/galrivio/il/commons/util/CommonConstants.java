/*
 * Collects string, number and path constants shared across modules: settings-table keys and
 * data-type codes, log and properties file locations, device type names and capability flags,
 * export codes and the labels built from them, error ids, API path prefixes, redundancy mode
 * names, message keys and a locale map. Besides constants it offers three lookups. Two return the
 * fixed device type collections, and one maps image-server names to device types. The constructor
 * is private, so only the static members are used.
 */
package com.galrivio.il.commons.util;

import static java.util.Map.entry;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Constants class.
 */

public class CommonConstants {
    public static final int NUMBER_OF_SYSTEMS_ALLOWED_BY_DEFAULT = 0;
	
	public static final String SEARCH_SUBCATEGORY = "search";
	
	public static final String BIP_SERVICES = "bip-services";
	
	/** The default valid object name. */
	  public static final String VALID_OBJECT = "SICKAP_ValidObject";

	  /** The default invalid object name. */
	  public static final String INVALID_OBJECT = "SICKAP_InValidObject";

	  /** The default valid object id. */
	  public static final String VALID_OBJECT_ID = "-1";

	  /** The default Invalid object id. */
	  public static final String INVALID_OBJECT_ID = "-2";	  
	  
	  /** Keys for user settings in sw settings table. */
	  public static final String SW_SETTING_USER_SETTINGS = "userSettings";
	  public static final String SW_SETTING_DATE_FORMAT = "dateFormat";
	  public static final String SW_SETTING_TIME_FORMAT = "timeFormat";
	  public static final String SW_SETTING_UNIT_SYSTEM = "unitSystem";
	  public static final String SW_RESTRICT_IMAGE_DISPLAY ="restrictImageDisplay";
	
	  /** Key for data retention in sw settings table. */
	  public static final String SW_SETTING_DATABASE_SETTINGS = "databaseSettings";
	  /**
	   * These are codes inside the databaseSettings group; raw and aggregated data retention use
	   * two distinct keys.
	   */
	  public static final String SW_SETTING_DATABASE_USAGE = "databaseUsage";
	  public static final String SW_SETTING_DATABASE_DATA_RETENTION = "dataRetention";
  public static final String SW_SETTING_DATABASE_AGGREGATED_DATA_RETENTION = "aggregatedDataRetention";
	
	  /** Default value for database usage. */
	  public static final Integer SW_SETTING_DEFAULT_DATABASE_USAGE = 356;
	  
	  /** Default value for data retention. */
	  public static final Integer SW_SETTING_DEFAULT_DATA_RETENTION = 356;
	  
      /**
       * The constant names pair the TTL and LOCATION settings codes with the LOGS_TTL and
       * LOGS_HOME property names; nothing else in this class links them, so a rename must keep
       * both sides matching.
       */
      public static final String SW_SETTINGS_LOG_FILE_SETTINGS = "logFileSettings";
      public static final String SW_SETTINGS_LOG_FILE_TTL_CODE = "logsRetention";
      public static final String SW_SETTINGS_LOG_FILE_LOCATION_CODE = "logFileLocation";
      public static final String SW_SETTINGS_LOG_FILE_TTL_PROP = "LOGS_TTL";
      public static final String SW_SETTINGS_LOG_FILE_LOCATION_PROP = "LOGS_HOME";
      /**
       * This is a relative folder name, resolved against the working directory when used as a
       * path. The three log config paths below are built from it with the platform separator; for
       * example, the services path becomes lda-properties/services_logback_config.properties on
       * Unix-like systems.
       */
      public static final String PROPERTIES_FOLDER = "lda-properties";
      public static final String SERVICES_LOG_CONFIG_FILE = PROPERTIES_FOLDER + File.separator + "services_logback_config.properties";
      public static final String DACQ_LOG_CONFIG_FILE = PROPERTIES_FOLDER + File.separator + "dacq_logback_config.properties";
      public static final String AAP_LOG_CONFIG_FILE = PROPERTIES_FOLDER + File.separator + "aap_logback_config.properties";
 
      /** Setting data types. */
	  public static final String SW_SETTING_INTEGER_DATA_TYPE = "Integer";
	  public static final String SW_SETTING_FLOAT_DATA_TYPE = "Float";
	  public static final String SW_SETTING_STRING_DATA_TYPE = "String";
	  public static final String SW_SETTING_ENUM_DATA_TYPE = "Enum";
	  public static final String SW_SETTING_DAYS = "daysLabel";
	
	  /** User-defined data types (UDF, UDS, UDI). */
	  
	  public static final String SW_SETTING_FLOAT_UDF_DATA_TYPE = "UDF";
	  public static final String SW_SETTING_STRING_UDS_DATA_TYPE = "UDS";
	  public static final String SW_SETTING_INTEGER_UDI_DATA_TYPE = "UDI";
	  
	  /**
	   * Each type option has a code and a display label, MAX_LENGTH with Max Length and PRECISION
	   * with Precision. Because they differ in case and spacing, neither can be derived from the
	   * other.
	   */
	  public static final String SETTINGS_UDF_TYPE_OPTION_CODE_MAX_LENGTH = "MAX_LENGTH";
	  public static final String SETTINGS_UDF_TYPE_OPTION_LABEL_MAX_LENGTH = "Max Length";
	  
	  public static final String SETTINGS_UDF_TYPE_OPTION_CODE_PRECISION = "PRECISION";
	  public static final String SETTINGS_UDF_TYPE_OPTION_LABEL_PRECISION = "Precision";
	  
	  /**
	   * Keys for lower and upper bounds and a pattern on a setting value; these are lowercase,
	   * unlike the option codes above.
	   */
	  public static final String SW_SETTING_MIN_CODE = "min";
	  public static final String SW_SETTING_MAX_CODE = "max";
	  public static final String SW_SETTING_REGEX_CODE = "regex";
	
	  public static final String SW_SETTING_ACTION_UPDATE = "update";
	  public static final String SW_SETTING_ACTION_DELETE = "delete";
	  /**
	   * These keys use snake_case, unlike the camelCase settings keys above.
	   */
	  public static final String SYSTEM_NAME = "system_name";
	  public static final String SYSTEM_LABEL = "system_label";
	  public static final String GROUP_NAME = "group_name";
	  public static final String DEVICE_GROUP_NAME ="device_group_name";
	  
	  public static final String CONDITION_ID = "condition_id";
	  public static final String CONDITION_LEVEL = "condition_level";
	  /**
	   * This key and DEVICE_NAME contain a space where the other keys here use an underscore, so
	   * lookups must use the exact spelling.
	   */
	  public static final String STATISTIC_NAME = "statistic name";
	  public static final String STATISTIC_ID = "statistic_id";
	  public static final String DEVICE_NAME = "device name";
	  public static final String STATISTIC_THRESHOLD = "statistic_threshold";
	  public static final String NO_OF_DAYS_OF_EVALUATION = "no_of_days";
	  public static final String DEVICE_NO_READ_THRESHOLD = "device_noread_threshold";
	  public static final String DEVICE_GROUP_NO_READ_THRESHOLD = "device_group_noread_threshold";
	  /**
	   * Unlike the other device group keys, this value carries no prefix and is just devices.
	   */
	  public static final String DEVICE_GROUP_ASSIGNED_DEVICES = "devices";
	  public static final String SYSTEM_EVENT_PROPS_EXPECTED_VALUE = "expected";
	  public static final String SYSTEM_EVENT_PROPS_ACTUAL_VALUE = "actual";

	  public static final String SYSTEM_CURRENT_SHIFT_AVG_READ_RATE = "CurrentShiftAvgReadRate";
	  public static final String SYSTEM_MOVING_AVG_READ_RATE = "MovingAverageReadRate";

      	/**
      	 * The facility id and name are both strings with different values, 1 and 01, so one cannot
      	 * stand in for the other.
      	 */
      	public static final String DEFAULT_FACILITY_ID = "1";
      	public static final String DEFAULT_FACILITY_NAME = "01";
        /**
         * These keys are human-readable with spaces. The threshold key says Consecutive No Read
         * Threshold (singular Read), while the value key says Consecutive No Reads.
         */
        public static final String CONSECUTIVE_NO_READS_THRESHOLD_PROPERTY_KEY = "Consecutive No Read Threshold";
        public static final String CONSECUTIVE_NO_READ_VALUE_PROPERTY_KEY = "Consecutive No Reads";
	  /** Generic Separator. */
	  public static final String COMMA = ",";
	
	  /**
	   * A caret separates device configuration fields. In a regular expression the caret is an
	   * anchor, so "a^b".split("^") returns the whole string; String.split needs "\\^" or
	   * Pattern.quote.
	   */
	  public static final String DEVICE_CONFIGURATION_SEPARATOR = "^";
	  
	  public static final String EXPORT_SETTING_CSV_CODE = "csv";
	  public static final String EXPORT_SETTING_TRACE_CODE = "trace";
	  public static final String EXPORT_SETTING_THUMBNAILS_CODE = "thumbnail";
	  public static final String EXPORT_SETTING_FULL_RESOLUTION_IMAGES_CODE ="fullsize";
	  public static final String EXPORT_SETTING_PLY_FILES_CODE ="ply";
	  public static final String EXPORT_SETTING_IMAGE_METADATA_XML_CODE ="image_metadata";
    private static final String EXPORT_SETTING_LABEL_PREFIX = "!!!export-settings:";
    private static final String EXPORT_SETTING_LABEL_SUFFIX = "!!!";

    /**
     * Each label wraps its code in the private prefix and suffix. The CSV label is therefore
     * !!!export-settings:csv!!!, and the metadata label is !!!export-settings:image_metadata!!!;
     * changing a code changes its label too.
     */
    public static final String EXPORT_SETTING_CSV_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_CSV_CODE + EXPORT_SETTING_LABEL_SUFFIX;
    public static final String EXPORT_SETTING_TRACE_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_TRACE_CODE + EXPORT_SETTING_LABEL_SUFFIX;
    public static final String EXPORT_SETTING_THUMBNAILS_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_THUMBNAILS_CODE + EXPORT_SETTING_LABEL_SUFFIX;
    public static final String EXPORT_SETTING_FULL_RESOLUTION_IMAGES_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_FULL_RESOLUTION_IMAGES_CODE + EXPORT_SETTING_LABEL_SUFFIX;
    public static final String EXPORT_SETTING_PLY_FILES_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_PLY_FILES_CODE + EXPORT_SETTING_LABEL_SUFFIX;
    public static final String EXPORT_SETTING_IMAGE_METADATA_XML_LABEL =EXPORT_SETTING_LABEL_PREFIX + EXPORT_SETTING_IMAGE_METADATA_XML_CODE + EXPORT_SETTING_LABEL_SUFFIX;
   
    /**
     * Public device type names. ICR890-4 contains a hyphen and MSC/SIM contains a slash, and that
     * slash would act as a separator if the name were used in a file path.
     */
    public static final String DEVICE_TYPE_LECTOR = "LECTOR";
    public static final String DEVICE_TYPE_ICR = "ICR";
    public static final String DEVICE_TYPE_ICR890_4 = "ICR890-4";
    //one direct text file
    private static final String DEVICE_TYPE_IPCAM_ONE_TEXT_FILE = "IPCam";
    //two direct text files
    private static final String DEVICE_TYPE_IPCAM_TWO_TEXT_FILE = "IPCam2Text";
    //udp stream
    private static final String DEVICE_TYPE_IPCAM_UDS = "IPCamUDS";
    public static final String DEVICE_TYPE_CLV = "CLV";
    public static final String DEVICE_TYPE_MSC_SIM = "MSC/SIM";
    public static final String DEVICE_TYPE_CONTROLLER = "Controller";
    public static final String DEVICE_TYPE_VMS = "VMS";
    public static final String DEVICE_TYPE_OTHER = "Other";
    public static final String DEVICE_TYPE_LMS = "LMS";
    /**
     * These are the two image-server names that getDeviceType translates: IP1TEXTFILE becomes
     * IPCam and IP2TEXTFILE becomes IPCam2Text.
     */
    private static final String IMG_SERVER_IPCAM_HARDWARE = "IP2TEXTFILE";
    private static final String IMG_SERVER_IPCAM_SOFTWARE = "IP1TEXTFILE";

    /**
     * Capability flag names in lowercase snake_case. CONTROLLER here is controller, which is
     * distinct from DEVICE_TYPE_CONTROLLER, Controller.
     */
    public static final String READS_BARCODE = "reads_barcode";
    public static final String CAPTURES_IMAGES = "captures_images";
    public static final String MATRIX_IMAGES = "matrix_images";
    public static final String GENERATES_OVERLAY = "generates_overlay";
    public static final String GENERATES_PLY = "generates_ply";
    public static final String GENERATES_MEDIA = "generates_media";
    public static final String SAMBA_PROTOCOL = "samba_protocol";
    public static final String CONTROLLER = "controller";
    public static final String GENERATES_VIDEOS = "generates_videos";
    public static final String GENERATES_LIVE_STREAM = "generates_live_stream";
    public static final String GENERATES_POINT_CLOUD = "generates_point_cloud";
    public static final String GENERATES_METADATA = "generates_metadata";
    public static final String ENABLED = "ENABLED";
    public static final String DISABLED = "DISABLED";
    
    public static final String OBJECTDATA_DIMENTIONS_LENGTH = "OBJECT_LENGTH";
    public static final String OBJECTDATA_DIMENTIONS_WIDTH = "OBJECT_WIDTH";
    public static final String OBJECTDATA_DIMENTIONS_HEIGHT = "OBJECT_HEIGHT";
    
    /**
     * Ports are kept as strings and must be parsed, for example with Integer.parseInt, before
     * numeric use; the HTTP default is 8084.
     */
    public static final String DEFAULT_HTTP_PORT = "8084";
    public static final String DEFAULT_HTTPS_PORT = "443";

	public static final String UNKNOWN = "UNKNOWN";
	/**
	 * A literal label including the less-than sign and a space, not a parsed version, so it only
	 * matches as text.
	 */
	public static final String OLD_MS_VERSION = "< 1.3.1";
    
    public static final int HOURLY_PARTITION_LENGTH = 72;
    
    /**
     * The array holds six types: ICR, ICR890-4, LECTOR and the three IPCam variants. CLV, VMS, LMS
     * and the other types are absent. getDeviceTypes returns this array itself, so writing into
     * the returned array changes it for every later caller.
     */
    private static final String[] CONNECTION_POSSIBLE_DEVICE_TYPES = {DEVICE_TYPE_ICR, DEVICE_TYPE_ICR890_4, 
    														  DEVICE_TYPE_LECTOR, DEVICE_TYPE_IPCAM_ONE_TEXT_FILE, 
													  DEVICE_TYPE_IPCAM_UDS, DEVICE_TYPE_IPCAM_TWO_TEXT_FILE};
    /**
     * Arrays.asList makes a fixed-size list: set writes through to the backing array, while add
     * and remove throw UnsupportedOperationException. It holds the same three IPCam types as the
     * array above, in a different order.
     */
    private static final List<String> IPCAM_DEVICE_TYPES_FACILITY = Arrays.asList(new String[]{DEVICE_TYPE_IPCAM_UDS, DEVICE_TYPE_IPCAM_ONE_TEXT_FILE, DEVICE_TYPE_IPCAM_TWO_TEXT_FILE});

    
    /**
     * Not called.
     */
    private CommonConstants() {
    }
    
    /**
	 * Gets the string array.
	 * 
	 * @return the string array
	 */
	public static final String[] getDeviceTypes()
	{
		return CONNECTION_POSSIBLE_DEVICE_TYPES;
	}
	
	public static final List<String> getIPCamDeviceTypes() {
		return IPCAM_DEVICE_TYPES_FACILITY;
	}
    
    /**
     * Returns the input unchanged unless it is one of the two image-server names. IP1TEXTFILE
     * gives IPCam and IP2TEXTFILE gives IPCam2Text, while LECTOR or null comes back as is, because
     * equals is called on the constants and never on the argument.
     */
    public static String getDeviceType (String deviceType) {
    	String result = deviceType;
        if (IMG_SERVER_IPCAM_SOFTWARE.equals(deviceType)) {
        	result =  DEVICE_TYPE_IPCAM_ONE_TEXT_FILE;
        } else if (IMG_SERVER_IPCAM_HARDWARE.equals(deviceType)) {
        	result = DEVICE_TYPE_IPCAM_TWO_TEXT_FILE;
        }
        return result;
    }
    
    public static final String OBJECT_SHAPE_FEATURE = "OBJECT_SHAPE";
    public static final String OBJECT_SHAPE_KEY = "objectShape";
    public static final String OBJECT_SHAPE_DEFAULT_VALUE = "cuboid";
    
  
    public static final String OBJECT_DETAILS = "OBJECT_DETAILS";

    /**
     * This tag uses an underscore (en_US). LOCALE_MAP, an immutable Map.ofEntries of 18 tags
     * mapped to their own-language names, uses hyphens (en-US) or bare language tags (ja, pl, sv),
     * so this value is not one of its keys.
     */
    public static final String DEFAULT_LOCALIZED_LANGUAGE = "en_US";

    /**
     * The leading ./ makes this relative to the working directory. It names the same
     * lda-properties folder as PROPERTIES_FOLDER, but it is written out separately and with a
     * forward slash.
     */
    public static final String LOCALIZED_MESSAGE_FILE_LOCATION = "./lda-properties/messages";

  public static final String DOT_SEPARATOR = ".";

      /**
       * Two error source names, then error ids held as strings numbered consecutively from 9990 to
       * 9996, so a new id must avoid all seven.
       */
      public static final String APP_GENERATED_ERROR = "AnalyticsGenerated";
      public static final String SERVICES_GENERATED_ERROR = "ServicesGenerated";
      public static final String SYSTEM_DISCONNECTED_ERROR_ID = "9990";
      public static final String SYSTEM_OBJECT_LENGTH_DEVIATED_ERROR_ID = "9991";
      public static final String SYSTEM_OBJECT_WIDTH_DEVIATED_ERROR_ID = "9992";
      public static final String SYSTEM_OBJECT_HEIGHT_DEVIATED_ERROR_ID = "9993";
      public static final String SYSTEM_OBJECT_WEIGHT_DEVIATED_ERROR_ID = "9994";
      public static final String SYSTEM_DEVICE_DEVIATED_ERROR_ID = "9995";
      public static final String IMG_SERVER_DISCONNECTED_ERROR_ID = "9996";

      public static final String IMAGE_SERVERS = "image-servers";
      public static final String MEDIA_SERVER_DOWN = "Media Server Not Reachable";

      public static final String INTEGRATED_APP_SERVERS = "integrated-app-servers";
      public static final String LOCALE = "locale";
      /**
       * API prefixes appear three times in this class (API_V2 and API_V3 further down), and all
       * share /fa/api/.
       */
      public static final String API_V1 = "/fa/api/v1";

  /** Statistics service names. */
  public static final String DEVICE_STATISTICS_SERVICE = "deviceStatisticsService";
  public static final String DEVICE_EXCLUSIVE_STATISTICS_SERVICE = "deviceExclusiveStatisticsService";
  public static final String DEVICE_GROUP_STATISTICS_SERVICE = "deviceGroupStatisticsService";
  public static final String DEVICE_GROUP_EXCLUSIVE_STATISTICS_SERVICE = "deviceGroupExclusiveStatisticsService";
  
  public static final String NO_HEARTBEAT_FROM_SYSTEM = "No Heartbeat from system";
  public static final String LIST_GROUP = "LIST_GROUP";
  public static final String CREATE_USER = "CREATE_USER";
  public static final String MODIFY_USER = "MODIFY_USER";
  public static final String API_V2 = "/fa/api/v2";

  public static final String LOCALHOST = "localhost";
  public static final String LOCAL_IP = "127.0.0.1";
  public static final String DEFAULT_IP = "0.0.0.0";
  
  
  
  public static final String HTTP = "http://";
  public static final String HTTPS = "https://";

  
  public static final String SYSTEM_CONFIG = "system-config";
  public static final String BARCODE_COUNT = "barcodeCount";
  public static final String INVALID_BARCODE_COUNT = "INVALID_BARCODE_COUNT";
  /**
   * The bounds 0 and 500 are ints stored beside the barcodeCount key; which side is inclusive is
   * up to the code that checks them.
   */
  public static final int MIN_BARCODE_COUNT = 0;
  public static final int MAX_BARCODE_COUNT = 500;
  public static final String EXPORT_SETTINGS = "export-settings";
  public static final String GUEST_SETTINGS = "GuestSettings";
  
  
  
  /**
   * Redundancy modes come in three spellings: display form (Active, Passive, Non-Redundant),
   * hyphenated lowercase (active-active, active-passive) and camelCase (activeActive,
   * activePassive, nonRedundant). A value in one form never equals the same mode in another.
   */
  public static final String ACTIVE = "Active";
  public static final String PASSIVE = "Passive";
  public static final String NON_REDUNDANT = "Non-Redundant";
  public static final String ACTIVE_ACTIVE = "active-active";
  public static final String ACTIVE_PASSIVE = "active-passive";
  public static final String ACTIVEACTIVE = "activeActive";
  public static final String ACTIVEPASSIVE = "activePassive";
  public static final String NONREDUNDANT = "nonRedundant";
  public static final String CONVENTIONAL = "CONVENTIONAL";
  public static final String INVALID_PARAMS = "INVALID_PARAMS";
  public static final String SYSTEM_NAME_ALREADY_EXSITS = "systemNameAlreadyExsits";
  public static final String SETUP_NAME_ALREADY_EXSITS = "setupNameAlreadyExsits";
  public static final String SYSTEM_SUCCESSFULLY_ADDED = "systemSuccessfullyAdded";
  public static final String SYSTEM_SUCCESSFULLY_DELETED = "systemSuccessfullyDeleted";
  public static final String SYSTEM_SUCCESSFULLY_UPDATED = "systemSuccessfullyUpdated";
  /**
   * The value equals BIP_SERVICES plus .properties but is a separate literal, so changing one does
   * not change the other.
   */
  public static final String BIP_SERVICES_PROPERTIES_FILE = "bip-services.properties";
  public static final String TIMELINE = "TIMELINE";
  /**
   * Keys for date-range checks: a start after the end, or a system or system group created after
   * the end date.
   */
  public static final String START_DATE_AFTER_END_DATE = "startDateAfterEndDate";
  public static final String SYSTEM_CREATED_AFTER_END_DATE = "systemCreatedAfterEndDate";
  public static final String SYSTEM_GROUP_CREATED_AFTER_END_DATE = "systemGroupCreatedAfterEndDate";
  public static final String API_V3 = "/fa/api/v3";
  /**
   * Key for decimal precision in sw settings table.
   */
  public static final String SW_SETTING_DECIMAL_PRECISION = "decimalPrecision";


    /** Map of locales supported by Applications. The value is the "self" language name. */
    public static final Map<String, String> LOCALE_MAP = Map.ofEntries(entry("en-US", "English (US)"),
            entry("de-DE", "Deutsch"), entry("sr-CS", "Srpski"), entry("da-DK", "Dansk"), entry("es-ES", "Español"),
            entry("fi-FI", "Suomi"), entry("fr-FR", "Français"), entry("it-IT", "Italiano"), entry("ja", "日本語"),
            entry("ko-KR", "한국어"), entry("nl-NL", "Nederlands"), entry("pl", "Polski"), entry("pt-BR", "Português (Brasil)"),
            entry("ru-RU", "Русский"), entry("sv", "Svenska"), entry("tr-TR", "Türkçe"), entry("zh-CN", "中文（简体）"),
            entry("zh-TW", "中文（繁體）"));

    /**
     * Message keys for device type and error translation operations.
     * SC_DEVICE_TYPE_ERROR_TRANSLATION is the only kebab-case value, and
     * ADDED_NEW_DEVICE_TYPE_SUCCESS is the only one starting with a capital letter.
     */
    public static final String SC_DEVICE_TYPE_ERROR_TRANSLATION = "deviceTypes-ErrorTranslations";
    public static final String DEVICE_TYPE_ALREADY_EXISTS = "deviceTypeAlreadyExists";
    public static final String ILLEGAL_DEVICE_TYPE_NAME = "illegalDeviceTypeName";
    public static final String CONFIGURED_DEVICE_TYPE_DELETE_NOT_ALLOWED = "configuredDeviceTypeDeleteNotAllowed";
    public static final String SCRIPT_DEVICE_TYPE_DELETE_NOT_ALLOWED = "scriptDeviceTypeDeleteNotAllowed";
    public static final String DEVICE_TYPE_NOT_EXISTS = "deviceTypeNotExists";
    public static final String DELETED_DEVICE_TYPE_SUCCESS = "deletedDeviceTypeSuccess";
    public static final String UPDATED_DEVICE_TYPE_SUCCESS = "updatedDeviceTypeSuccess";
    public static final String ADDED_NEW_DEVICE_TYPE_SUCCESS = "AddedDeviceTypeSuccess";
    public static final String ADDED_NEW_ERROR_TRANSLATION_SUCCESS = "errorTranslationAddMsg";
    public static final String UPDATE_ERROR_TRANSLATION_SUCCESS = "errorTranslationUpdateMsg";
    public static final String DELETE_ERROR_TRANSLATION_SUCCESS = "errorTranslationDeleteMsg";
    public static final String ALREADY_EXIST_ERROR_TRANSLATION_SUCCESS = "errorTranslationAlreadyExists";
    public static final String ILLEGAL_ERROR_CODE = "illegalErrorCode";
    public static final String JSON_FILTER = "jsonFilter";
}
