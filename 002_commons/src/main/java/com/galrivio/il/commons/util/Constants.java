/*
 * Holds only string constants, grouped by role: a schema namespace name, bare table names, names
 * prefixed udt_, PascalCase names that mirror the histogram and read-rate tables, and paired
 * element and JSON key names for device parameter data. Every value is a literal, so changing one
 * changes every place that reads it at once. A private constructor keeps the class from being
 * instantiated from outside.
 */
package com.galrivio.il.commons.util;

public class Constants {

    /**
     * The table name constants below hold bare names with no namespace prefix, so this value is
     * not part of any of them.
     */
    public static final String KEYSPACE_NAME = "sick_il";

    public static final String OBJECT_DATA_TABLE = "system_objectdata";
    public static final String SYSTEM_OBJECT_CONDITION_TABLE = "system_object_condition";
    public static final String SYSTEM_OBJECT_UDF_TABLE = "system_object_udf";
    public static final String SYSTEM_OBJECT_IMAGES_TABLE = "system_object_images";

    /**
     * Object and barcode tables follow a system_<entity>_<aspect> pattern, except the main data
     * tables, whose values join the words as in system_objectdata and system_barcodedata.
     */
    public static final String BARCODE_DATA_TABLE = "system_barcodedata";
    public static final String SYSTEM_BARCODE_CONDITION_TABLE = "system_barcode_condition";
    public static final String SYSTEM_BARCODE_NORCA_TABLE = "system_barcode_norca";
    public static final String SYSTEM_BARCODE_POSITION_TABLE = "system_barcode_position";
    public static final String SYSTEM_BARCODE_DEVICE_TABLE = "system_barcode_device";

    public static final String SYSTEM_RAW_DATA_TABLE = "system_raw_data";
    public static final String SYSTEM_RAW_DATA_HOST_INFO_TABLE = "system_raw_data_host_info";
    /**
     * The constant name says OVERMAX_DATA, but its value sits in the object group:
     * system_object_overmax.
     */
    public static final String SYSTEM_OVERMAX_DATA_TABLE = "system_object_overmax";

    public static final String SYSTEM_HEARTBEAT_DATA = "system_heartbeat_data";
    /**
     * The value is system_heartbeat_data_states, an extension of the SYSTEM_HEARTBEAT_DATA value
     * rather than a separate prefix.
     */
    public static final String SYSTEM_HEARTBEAT_STATES = "system_heartbeat_data_states";

	// Interval Read rate Tables
	public static final String INTERVAL_SYSTEM_GROUP_READ_RATE_TABLE = "interval_system_group_read_rate";
	/**
	 * Constant names use SHIFT_ while every shift value spells shift_level_, so
	 * SHIFT_SYSTEM_GROUP_READ_RATE_TABLE yields shift_level_system_group_read_rate; searching by
	 * value needs the longer form.
	 */
	public static final String SHIFT_SYSTEM_GROUP_READ_RATE_TABLE = "shift_level_system_group_read_rate";
	public static final String HOURLY_SYSTEM_GROUP_READ_RATE_TABLE = "hourly_system_group_read_rate";
	public static final String DAILY_SYSTEM_GROUP_READ_RATE_TABLE = "daily_system_group_read_rate";

    /**
     * System and device read-rate tables come in five granularities (realtime, interval, shift,
     * hourly, daily), while the system group set above has no realtime entry.
     */
    public static final String REALTIME_SYSTEM_READ_RATE_TABLE = "realtime_system_read_rate";
    public static final String INTERVAL_SYSTEM_READ_RATE_TABLE = "interval_system_read_rate";
    public static final String SHIFT_SYSTEM_READ_RATE_TABLE = "shift_level_system_read_rate";
    public static final String HOURLY_SYSTEM_READ_RATE_TABLE = "hourly_system_read_rate";
    public static final String DAILY_SYSTEM_READ_RATE_TABLE = "daily_system_read_rate";


    public static final String REALTIME_DEVICE_READ_RATE_TABLE = "realtime_device_read_rate";
    public static final String INTERVAL_DEVICE_READ_RATE_TABLE = "interval_device_read_rate";
    public static final String HOURLY_DEVICE_READ_RATE_TABLE = "hourly_device_read_rate";
    public static final String DAILY_DEVICE_READ_RATE_TABLE = "daily_device_read_rate";
    public static final String SHIFT_DEVICE_READ_RATE_TABLE = "shift_level_device_read_rate";

    // Realtime
    public static final String REALTIME_DEVICE_GROUP_READ_RATE_TABLE = "realtime_device_group_read_rate";
    // Interval
    public static final String INTERVAL_DEVICE_GROUP_READ_RATE_TABLE = "interval_device_group_read_rate";
    // Others
    public static final String HOURLY_DEVICE_GROUP_READ_RATE_TABLE = "hourly_device_group_read_rate";
    public static final String DAILY_DEVICE_GROUP_READ_RATE_TABLE = "daily_device_group_read_rate";
    public static final String SHIFT_DEVICE_GROUP_READ_RATE_TABLE = "shift_level_device_group_read_rate";

    // PMS
    public static final String REALTIME_SYSTEM_PERFORMANCE_EVENTS = "realtime_system_performance_events";
    public static final String SHIFT_SYSTEM_PERFORMANCE_EVENTS = "shift_level_system_performance_events";
    /**
     * Unlike the neighbouring performance event tables, these two shift tables carry no realtime_
     * or shift_level_ prefix.
     */
    public static final String SHIFT_HISTORY_TABLE_NAME = "shift_history";
    public static final String CURRENT_DAY_SHIFTS_TABLE = "current_day_shifts";
    
    
    //-------------Health Tables-----------
    public static final String REALTIME_SYSTEM_HEALTH_EVENTS = "realtime_system_health_events";
    /**
     * Mirrors the performance events pair above, with health in place of performance in both
     * values.
     */
    public static final String SHIFT_SYSTEM_HEALTH_EVENTS = "shift_level_system_health_events";
    
    
    //------------Facility table changes-----------
	public static final String FACILITY_CONFIG_TABLE = "facility";
	//------------- System table changes ----------
	public static final String SYSTEM_TABLE = "system";
	 //------------- System Group table changes ----------
	public static final String SYSTEM_GROUP_TABLE = "system_groups";
	
    //Histogram Bucket
    public static final String SHIFT_LEVEL_BARCODE_HISTOGRAM = "shift_level_barcode_histogram";
    public static final String SHIFT_LEVEL_BARCODE_BUCKET = "shift_level_barcode_bucket";
    public static final String SHIFT_LEVEL_OBJECT_HISTOGRAM = "shift_level_object_histogram";
    public static final String SHIFT_LEVEL_OBJECT_BUCKET = "shift_level_object_bucket";

    /**
     * All UDT_ values start with udt_, and most repeat the constant's suffix in lower case;
     * exceptions include UDT_OBJECT_OVERLAY_TYPE (udt_overlay) and UDT_SYSTEM_HEARTBEAT_STATES
     * (udt_system_health_states), so look these up by value, not by constant name.
     */
    public static final String UDT_ASSIGNED_STATISTIC = "udt_assigned_statistic";
    public static final String UDT_ASSIGNED_CONDITION = "udt_assigned_condition";
    public static final String UDT_ASSIGNED_SYSTEM = "udt_assigned_system";
    public static final String UDT_SHIFT = "udt_shift";
    public static final String UDT_SETTING = "udt_setting";
    public static final String UDT_VALIDATION = "udt_validation";
    public static final String UDT_ASSIGNED_DEVICE = "udt_assigned_device";
    public static final String UDT_ASSIGNED_GROUP = "udt_assigned_group";
    public static final String UDT_ASSIGNED_DEVICE_GROUP = "udt_assigned_device_group";
    public static final String UDT_SYSTEM_HEARTBEAT_STATES = "udt_system_health_states";
    public static final String UDT_CONDITION = "udt_condition";
    public static final String UDT_POSITION = "udt_position";
    public static final String UDT_UDF = "udt_udf";
    public static final String UDT_UDF_OPTION = "udt_udf_option";
    public static final String UDT_DEVICE_TYPE = "udt_device_type";
    public static final String UDT_NORCA = "udt_norca";
    public static final String UDT_OBJECT_OVERLAY_TYPE = "udt_overlay";
    public static final String UDT_BOX_POSITION = "udt_box_position";
    /**
     * The constant name is spelled HITOGRAM while the value is udt_histogram_bucket.
     */
    public static final String UDT_HITOGRAM_BUCKET = "udt_histogram_bucket";

    public static final String ACTION_NEXT = "next";
    public static final String EMPTY_STR = "";
    public static final String FORWARD_SLASH = "/";

    /**
     * Y_STRING and N_STRING are single upper-case letters, so comparisons against them with equals
     * are case sensitive.
     */
    public static final String Y_STRING = "Y";
    public static final String N_STRING = "N";

    /**
     * Holds only a file name, with no directory part.
     */
    public static final String INSTALLATION_INFO_FILE_NAME = "installation.conf";

    /**
     * Each bean name is the PascalCase form of a table value above, e.g. shift_level_object_bucket
     * becomes ShiftLevelObjectBucket, so keep both in step when renaming either.
     */
    public static final String SHIFT_LEVEL_OBJECT_BUCKET_BEAN = "ShiftLevelObjectBucket";
    public static final String SHIFT_LEVEL_OBJECT_HISTOGRAM_BEAN = "ShiftLevelObjectHistogram";
    public static final String SHIFT_LEVEL_BARCODE_BUCKET_BEAN = "ShiftLevelBarcodeBucket";
    public static final String SHIFT_LEVEL_BARCODE_HISTOGRAM_BEAN = "ShiftLevelBarcodeHistogram";


    //interval read rate ST
    public static final String INTERVAL_SYSTEM_GROUP_READ_RATE = "IntervalSystemGroupReadRate";
    public static final String HOURLY_SYSTEM_GROUP_READ_RATE = "HourlySystemGroupReadRate";
    public static final String SHIFT_LEVEL_SYSTEM_GROUP_READ_RATE = "ShiftLevelSystemGroupReadRate";
    public static final String DAILY_SYSTEM_GROUP_READ_RATE = "DailySystemGroupReadRate";

    public static final String INTERVAL_SYSTEM_READ_RATE = "IntervalSystemReadRate";
    public static final String HOURLY_SYSTEM_READ_RATE = "HourlySystemReadRate";
    public static final String SHIFT_LEVEL_SYSTEM_READ_RATE = "ShiftLevelSystemReadRate";
    public static final String DAILY_SYSTEM_READ_RATE = "DailySystemReadRate";

    public static final String INTERVAL_DEVICE_READ_RATE = "IntervalDeviceReadRate";
    public static final String HOURLY_DEVICE_READ_RATE = "HourlyDeviceReadRate";
    public static final String SHIFT_LEVEL_DEVICE_READ_RATE = "ShiftLevelDeviceReadRate";
    public static final String DAILY_DEVICE_READ_RATE = "DailyDeviceReadRate";

    public static final String INTERVAL_DEVICE_GROUP_READ_RATE = "IntervalDeviceGroupReadRate";
    public static final String HOURLY_DEVICE_GROUP_READ_RATE = "HourlyDeviceGroupReadRate";
    public static final String SHIFT_LEVEL_DEVICE_GROUP_READ_RATE = "ShiftLevelDeviceGroupReadRate";
    public static final String DAILY_DEVICE_GROUP_READ_RATE = "DailyDeviceGroupReadRate";
    //interval read rate ED

    // device group ST
    public static final String DEVICE_GROUP_MAPPER_TABLE = "device_group_mapper";
    // device group ED
    
    public static final String SYSTEM_GROUP_MAPPER_TABLE = "system_group_mapper";
    
    /**
     * FACILITY_ID and SYSTEM_ID hold descriptive sentences, not identifiers; the path variable
     * name itself is FACILITY_ID_PATH, whose value is facilityId.
     */
    public static final String FACILITY_ID = "The id of Facility";
    public static final String FACILITY_ID_PATH = "facilityId"; 
    public static final String SYSTEM_ID = "The id of System";
    public static final String LOCALE = "locale";

	public static final String UNDERSCORE = "_";

	/**
	 * Private, so the class serves only as a holder of static values.
	 */
	private Constants(){
    	
    }

	// ST - String constants for PE/License Info-controller
    public static final String DEVICES = "/devices/";
    public static final String MESSAGE = "message";
    public static final String APPLICATION = "ApplicationParameters";
    public static final String APP_VERSION = "ApplicationVersion";
    public static final String APP_NAME = "ApplicationName";
    public static final String OPERATION_HOURS = "OperationHours";
    public static final String CURRENT_TEMPERATURE = "CurrentTemperature";
    public static final String MAX_TEMPERATURE = "MaxTemperature";
    public static final String DEVICE_ID_ENT = "DeviceIdent";
    public static final String LOCATION_NAME = "LocationName";
    public static final String SERIAL_NUMBER = "SerialNumber";
    public static final String ORDER_NUMBER = "OrderNumber";
    public static final String IP_ADDRESS = "IPAddress";
    /**
     * Most keys below come in pairs of an abbreviated or PascalCase element name and a camelCase
     * JSON key, e.g. VARIABLE (Var) with VARIABLE_JSON (appParams) and VARIABLE_TYPE (Tp) with
     * VARIABLE_TYPE_JSON (paramType).
     */
    public static final String PARAMETER_GROUP = "ParamGroup";
    public static final String PARAMETER_GROUP_JSON = "appParamGroups";
    public static final String PARAM_GROUP_DESC = "Description";
    public static final String PARAM_GROUP_DESC_JSON = "description";
    public static final String PARAM_GROUP_NAME = "Name";
    public static final String NAME_JSON = "name";
    public static final String VARIABLE = "Var";
    public static final String VARIABLE_JSON = "appParams";
    /**
     * VARIABLE_NAME has no _JSON partner here, unlike its neighbours.
     */
    public static final String VARIABLE_NAME = "Nm";
    public static final String VARIABLE_LEVEL = "AccLvl";
    public static final String VARIABLE_LEVEL_JSON = "accLvl";
    public static final String TYPE = "Type";
    public static final String TYPE_JSON = "type";
    public static final String VARIABLE_TYPE = "Tp";
    public static final String VARIABLE_TYPE_JSON = "paramType";
    public static final String VARIABLE_DEFAULT_VALUE = "DefVal";
    public static final String VARIABLE_DEFAULT_VALUE_JSON = "defaultValue";
    public static final String VALUE = "Val";
    public static final String VALUE_JSON = "value";
    public static final String CONSTRAINT = "Constraint";
    public static final String CONSTRAINT_JSON = "constraints";


    /**
     * APPID and the attribute pairs below name an element and its attributes: the XML Schema
     * instance namespace declaration, a UID attribute with the fixed value AUniqueID, and a
     * no-namespace schema location naming APPPD_CID.xsd.
     */
    public static final String APPID = "APPID";
    public static final String APPID_NS_ATTR_NAME = "xmlns:xsi";
    public static final String APPID_NS_ATTR_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String APPID_ID_ATTR_NAME = "UID";
    public static final String APPID_ID_ATTR_VALUE = "AUniqueID";
    public static final String APPID_NSSL_ATTR_NAME = "xsi:noNamespaceSchemaLocation";
    public static final String APPID_NSSL_ATTR_VALUE = "APPPD_CID.xsd";
    /**
     * Two type values, Enum and Scalar, are followed by element names in the same short style as
     * Nm and Tp.
     */
    public static final String VAR_TYPE_ENUM = "Enum";
    public static final String VAR_TYPE_SCALAR = "Scalar";
    public static final String ENUM_CHOICE = "Choice";
    public static final String MIN_VAL = "Min";
    public static final String MAX_VAL = "Max";
    public static final String MAX_LENGTH = "MxLn";

    // END - Strings constants for PE/License Info-controller

}
