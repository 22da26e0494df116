/*
 * Holds the fixed description texts used to label API responses and operations, grouped by the
 * area of the API they describe (general responses, model queries, controller settings, read
 * rates, search). Every field is an interface constant, so it is implicitly public, static and
 * final. Because each value is a compile-time String constant, it can be used as an annotation
 * attribute, and it is copied into the class files of the code that reads it. A changed text
 * therefore only appears in callers after they are recompiled.
 */
package com.galrivio.il.commons.util;

/**
 * Declared as an interface with no methods, so a class can implement it to use the names
 * unqualified, or callers can write ResponseMessageConstant.NAME; nothing here holds state or
 * needs an instance.
 */
public interface ResponseMessageConstant {

	// swagger constants
	
	public static final String SWAGGER_BAD_REQUEST_MSG = "Request is not in correct format";
	/**
	 * Together with the lines around it, these texts describe the general outcome of a call (bad
	 * request, unauthorized, forbidden, not found, unexpected, internal error, success), not any
	 * single operation.
	 */
	public static final String SWAGGER_UNAUTHRIZED_MSG = "Unauthorized";
	public static final String SWAGGER_FORBIDDEN_MSG = "Accessing the resource you were trying to reach is forbidden";
	public static final String SWAGGER_NOT_FOUND_MSG = "The resource you were trying to reach is not found";
	public static final String SWAGGER_UNEXPECTED_MSG = "Unexpected error";
	public static final String SWAGGER_INTERNAL_SERVER_MSG = "Internal server error";
	public static final String SWAGGER_SUCCESS_MSG = "Success";

	// FHS model apis
	
	public static final String GET_ABOUT_DATA = "Get About Data";
	/**
	 * The wording states that the barcode result depends on an object id plus further parameters,
	 * so a caller reading the label knows the id alone does not fix the result.
	 */
	public static final String GET_BARCODE_DATA = "Get barcode data depends on object id and additional Params";

	/**
	 * Exclusive statistics come in a device form and a device-group form; the constants below
	 * repeat that split across time periods.
	 */
	public static final String GET_DEVICE_EXCLUSIVE_STATISTICS_DATA = "Get device exclusive statistics data";
	public static final String GET_DEVICE_GROUP_EXCLUSIVE_STATISTICS_DATA = "Get deviceGroup exclusive statistics data";
	
	/**
	 * For each period (hourly, shift level, daily) there is a plain constant and an AGGREGATED_
	 * constant, so the label tells apart per-group figures from combined ones.
	 */
	public static final String GET_HOURLY_DEVICE_GROUP_STATISTICS_DATA = "Get hourly device group statistics data";
	public static final String GET_AGGREGATED_HOURLY_DEVICE_GROUP_STATISTICS_DATA = "Get Aggregated Hourly Device Group Statistics Data";
	public static final String GET_SHIFT_LEVEL_DEVICE_GROUP_STATISTICS_DATA = "Get Shift Level Device Group Statistics Data";
	public static final String GET_AGGREGATED_SHIFT_LEVEL_DEVICE_GROUP_STATISTICS_DATA = "Get Aggregated Hourly Device Group Statistics Data";
	public static final String GET_DAILY_DEVICE_GROUP_STATISTICS_DATA = "Get Daily  Device Group Statistics Data";
	public static final String GET_AGGREGATED_DAILY_DEVICE_GROUP_STATISTICS_DATA = "Get daily device droup statistics data";

	/**
	 * The granularity texts come in two forms: one for all devices and one narrowed by a device
	 * id.
	 */
	public static final String GET_DEVICE_EXCLUSIVE_STATISTICS_DATA_BY_GRANULARITY = "Get Device Exclusive Statistics Data By Granularity";
	public static final String GET_DEVICE_EXCLUSIVE_STATISTICS_DATA_BY_DEVICEID_AND_GRANULARITY = "Get Device Exclusive Statistics Data By DeviceId and Granuality";

	/**
	 * Same split as the device constants above, here for aggregated device-group statistics: by
	 * granularity alone, or by device id and granularity.
	 */
	public static final String GET_AGGREGATED_DEVICE_GROUP_STATISTICS_DATA_BY_GRANULARITY = "Get Aggregated Device Group Statistics Data By Granularity";
	public static final String GET_AGGREGATED_DEVICE_GROUP_STATISTICS_DATA_BY_DEVICEID_AND_GRANULARITY = "Get Aggregated  Device Group Statistics Data By DeviceId and Granuality";

	public static final String GET_AGGREGATED_HOURLY_DEVICE_EXCLUSIVE_STATISTICS_DATA = "Get Aggrerated Hourly Device Exclusive Statistics Data";
	public static final String GET_SHIFT_LEVEL_DEVICE_EXCLUSIVE_STATISTICS_DATA = "Get Shift Level Device Exclusive Statistics Data";
	public static final String GET_AGGREGATED_SHIFT_LEVEL_DEVICE_EXCLUSIVE_STATISTICS_DATA = "Get Aggregated Shift Level Device Exclusive Statistics Data";

	/**
	 * Long-term exclusive statistics have their own label, separate from the period-based ones
	 * above.
	 */
	public static final String GET_LONG_TERM_DEVICE_EXCLUSIVE_STATISTICS_DATA = "Get long term device exclusive statistics data";

	public static final String GET_DAILY_FACILITY_STATISTICS_DATA = "Get daily facility statistics data";
	public static final String GET_HOURLY_FACILITY_STATISTICS_DATA = "Get hourly facility statistics data";
	public static final String GET_CURRENT_SHIFT_DATA = "Get current shift data";

	/**
	 * Current facility status has a get text only, with no matching reset text.
	 */
	public static final String GET_CURRENT_FACILITY_STATUS_DATA = "Get current facility status data";

	/**
	 * Health status and event status each come as a get/reset pair, so the read and reset calls on
	 * the same data carry separate labels.
	 */
	public static final String GET_HEALTH_STATUS_DATA = "Get heath status data";
	public static final String RESET_HEALTH_STATUS_DATA = "Reset heath status data";

	public static final String GET_EVENT_STATUS_DATA = "Get event status data";
	public static final String RESET_EVENT_STATUS_DATA = "Reset event status data";

	public static final String GET_CURRENT_SYSTEM_STATUS_DATA = "Get current system status data";

	/**
	 * System statistics are labelled for each period with an aggregated and a plain variant, plus
	 * a variant for the new timeline and an overall daily one.
	 */
	public static final String GET_AGGREGATED_SYSTEM_STATISTICS_DATA = "Get aggregated system statistics data";
	public static final String GET_AGGREGATED_SYSTEM_STATISTICS_DATA_NEW_TIMELINE = "Get aggregated system statistics data for new timeline";
	public static final String GET_AGGREGATED_DAILY_SYSTEM_STATISTICS_DATA = "Get aggregated daily system statistics data";
	public static final String GET_OVERALL_DAILY_SYSTEM_STATISTICS_DATA = "Get overall daily system statistics data";
	public static final String GET_LONG_TERM_DAILY_STATISTICS_DATA = "Get long term daily statistics data";
	public static final String GET_AGGREGATED_SHIFT_LEVEL_SYSTEM_STATISTICS_DATA = "Get aggregated shift level system statistics data";
	public static final String GET_SHIFT_LEVEL_SYSTEM_STATISTICS_DATA = "Get shift level system statistics data";
	public static final String GET_AGGREGATED_HOURLY_SYSTEM_STATISTICS_DATA = "Get aggregated hourly system statistics data";
	public static final String GET_HOURLY_SYSTEM_STATISTICS_DATA = "Get hourly system statistics data";

	/**
	 * Configuration lookups for systems: groups, all systems, one system's config, and one system
	 * by id.
	 */
	public static final String GET_USER_DEFINED_FIELDS_DATA = "Get user defined fields data";
	public static final String GET_ALL_SYSTEM_GROUPS_DATA = "Get all system groups data";
	public static final String GET_ALL_SYSTEM_DATA = "Get all systems data";
	public static final String GET_SYSTEM_CONFIG_DATA = "Get system config data";
	public static final String GET_SYSTEM_DATA_BY_ID = "Get system data by id";

	/**
	 * Image servers have get-all and get-by-id texts only, while integrated application servers
	 * below also have a save text.
	 */
	public static final String GET_ALL_IMAGE_SERVERS ="Get all image servers";
	public static final String GET_IMAGE_SERVER_BY_ID ="Get image server by id";

	public static final String GET_ALL_INTEGRATED_APP_SERVERS ="Get all integrated application servers";
	public static final String GET_INTEGRATED_APP_SERVER_BY_ID ="Get integrated application server by id";
	public static final String SAVE_INTEGRATED_APP_SERVER ="Save integrated application server";

	/**
	 * Facility, overlay, device group and device lookups are labelled here, separate from the
	 * statistics texts.
	 */
	public static final String GET_FACILITY_DATA = "Get facility data";
	public static final String GET_USER_DEFINED_FIELDS_SETTINGS_DATA = "Get user defined fields settings data";
	public static final String GET_OVERLAYS_DATA = "Get overlays data";
	public static final String GET_SYSTEM_DEVICE_GROUPS_DATA = "Get system device groups data";
	public static final String GET_ALL_DEVICES_DATA = "Get all devices data";

	/**
	 * Refresh texts label calls that reload cached configuration, one for each of system,
	 * facility, system group and media server cache.
	 */
	public static final String REFRESH_SYSTEM_CONFIGURATIONS = "Refresh system configurations";
	public static final String REFRESH_FACILITY_CONFIGURATIONS = "Refresh facility configurations";
	public static final String REFRESH_SYSTEM_GROUP_CONFIGURATIONS = "Refresh system group configurations";
	public static final String REFRESH_MEDIA_SERVER_CACHE = "Refresh media server cache";

	public static final String GET_SYSTEM_CONDITIONS = "Get system conditions";
	/**
	 * Object details by id and user-defined fields are labelled separately from the settings
	 * variant further up.
	 */
	public static final String GET_OBJECT_DETAILS_BY_ID = "Get object details by id";
	public static final String GET_USER_DEFINED_FIELDS = "Get user defined fields";
	public static final String GET_DEVICE_GROUP_EXCLUSIVE_EXCLUSIVE_DATA = "Get daily exclusive data";
	public static final String GET_AGGREGATED_DAILY_SYSTEM_EXCLUSIVE_STATISTICS_DATA = "Get aggregated daily system exclusive statistics data";
	public static final String GET_DEVICE_EXCLUSIVE_STATISTICS_DATA_BY_DEVICEID = "Get Device Exclusive Statistics Data By DeviceId";
	public static final String GET_LONG_TERM_READRATE_DEVICE_DATA = "";
	public static final String GET_SYSTEM_LIST_DATA = "";
	public static final String GET_PRODUCT_HELP_MANUAL_DATA = "Get product help manaul data";

	/**
	 * Histogram texts for barcode, object dimension and object gap data.
	 */
	public static final String GET_BARCODE_HISTOGRAM_DATA = "Get histogram data";
	public static final String GET_OBJECT_DIMENSION_HISTOGRAM_DATA = "Get object dimension histogram data";
	public static final String GET_OBJECT_GAP_HISTOGRAM_DATA = "Get object gap histogram dto";

	/**
	 * Localized labels have a get text and a clear text, so fetching and clearing the labels are
	 * told apart.
	 */
	public static final String GET_LOCALIZED_LABELS_DATA = "Get localized labels data";
	public static final String GET_CLEAR_LOCALIZED_LABELS_DATA = "Get clear localized labels data";
	
	public static final String  GET_EXPORT_SETTINGS_DATA ="Get export settings data";

	/**
	 * Media retrieval is labelled per format: xml, PLY (3D) and image variants, plus generic
	 * get-one-by-id and get-all texts.
	 */
	public static final String GET_MEDIA_XML_DATA="Get media xml data";
	public static final String GET_MEDIA_PLY_DATA="Get media PLY (3D) data";
	public static final String GET_MEDIA_IMG_SM_DATA ="Get media img sm data";
	public static final String GET_ONE_BY_DATA="Get one by id data";
	public static final String GET_ALL_DATA="Get all data";
	public static final String GET_MEDIA_IMG_MD_DATA="Get media img md data";

	// CONTROLLER
	public static final String GET_OPTIONS_DATA = "Get options data";
	/**
	 * Texts for controller settings and options: export options, login privileges, shifts,
	 * software and log settings, object shape and device events.
	 */
	public static final String GET_EXPORT_OPTIONS_DATA = "Get export options data";
	public static final String GET_LOGIN_PRIVILEGES_CONSTANTS_DATA = "Get login privileges constants data";
	public static final String GET_ALL_FACILITY_SHIFTS_DATA = "Get all facility shifts data";
	public static final String GET_SOFTWARE_SETTINGS_DATA = "Get software settings data";
	public static final String GET_LOG_CONFIG_SETTINGS_DATA = "Get log config settings data";
	public static final String GET_OBJECT_SHAPE_DATA = "Get object shape data";
	public static final String GET_MAX_LENGTH_OF_SHIFT_DATA = "Get max length of shift data";
	public static final String GET_DEVICE_EVENTS_DATA = "Get device events data";
	public static final String GET_SHIFT_LIST_DATA = "Get shift list data";
	/**
	 * The dashboard shift list has its own label, distinct from the plain shift list text.
	 */
	public static final String GET_SHIFT_LIST_DATA_DASHBOARD= "Get shift list data for dashboard";
	
	// LAYOUT
	public static final String GET_HOURLY_READ_RATE_DATA = "Get hourly read rate data";
	/**
	 * The read-rate texts follow the same period pattern as the statistics texts (hourly, shift
	 * level, daily, long term), with aggregated and per-device variants.
	 */
	public static final String GET_AGGREGATED_HOURLY_READ_RATE_DATA = "Get aggregated hourly read rate data";	
	public static final String GET_SHIFTLEVEL_READ_RATE_DATA = "Get shift level read rate data";
	public static final String GET_AGGREGATED_SHIFT_LEVEL_SYSTEM_READ_DATA = "Get aggregated shift level system read data";
	public static final String GET_LONG_TERM_READRATE_DATA="Get long term readrate data";
	public static final String GET_AGGREGATED_DAILY_SYSTEM_READRATE_DATA="Get aggregated daily system read rate data";
	public static final String GET_STATISTICS_READ_RATE_DEVICE_DATA="Get statistics read rate device data";
	public static final String GET_STATISTIC_AGGREGATED_READ_RATE_DATA="Get statistics aggregated read rate data";
	public static final String GET_AGGREGATED_READ_RATE_BY_DEVICE_ID="Get aggregated read rate by device id data";
	public static final String GET_AGGREGATED_READRATE_DATA="Get aggregated read rate data";
	public static final String GET_READ_RATE_BY_DEVICEID_DATA="Get read rate by device id data";
	public static final String GET_READ_RATE_DATA="Get read rate data";


	/**
	 * Heartbeat data has a get text and an add text, one for reading and one for recording.
	 */
	public static final String GET_HEARTBEAT_DATA = "Get Heartbeat data";
	public static final String ADD_HEARTBEAT_DATA = "Add Heartbeat data";

	/**
	 * Controller parameters and guest user settings are labelled as read/write pairs: get and
	 * update for parameters, get and put for guest settings.
	 */
	public static final String GET_ALL_PARAMETERS = "Get All Parameters from the Controller";
	public static final String UPDATE_APP_PARAMETERS = "Update Application Parameters for the Controller";
	public static final String GET_GUEST_USER_SETTINGS = "Get the guest user settings";
	public static final String PUT_GUEST_USER_SETTINGS = "Put the guest user settings";



	// Search
	public static final String GET_AGGREGATED_SYSTEM_STATISTICS_DATA_BY_TIMEFRAME = "Get aggregated system statistics data by timeframe";
	/**
	 * The search texts select system statistics by timeframe, aggregated or plain, and current
	 * system status by system name.
	 */
	public static final String GET_SYSTEM_STATISTICS_DATA_BY_TIMEFRAME = "Get system statistics data by timeframe";
	public static final String GET_CURRENT_SYSTEM_STATUS_DATA_BY_NAME = "Get current system status data by system name";

}
