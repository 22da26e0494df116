/*
 * Holds the fixed names used around the Panda feature: heartbeat attribute keys, measurement and
 * tag names, a bucket name, property-file paths, a license feature name and JSON field names. It
 * also maps heartbeat components to display names. The class cannot be instantiated, so all access
 * goes through static members.
 */
package com.galrivio.il.commons.model.global.panda.constant;

import com.galrivio.il.commons.model.global.panda.PandaKey;

import java.io.File;
import java.util.Map;

public class PandaConstant {

    /**
     * Throwing rather than staying empty means even reflective construction fails.
     */
    private PandaConstant() {
        throw new IllegalStateException();
    }

    public enum OBJECT_STATUS_TYPE {
        CUSTOM,
        OBJECT,
        VERIFY,
        PRINTER
    }

    /**
     * This inner class is not static, but its members are static constants, so
     * HEARTBEAT_ATTR.CONTROLLER is read without any instance.
     */
    public class HEARTBEAT_ATTR {
        public static final String CONTROLLER = "controller";
        public static final String CONVEYOR = "conveyor";
        public static final String CONNECTIONS = "connections";
        public static final String TRIGGER = "trigger";
        public static final String APPLICATOR = "applicator";
        public static final String BELT_SPEED = "beltSpeed";
        public static final String BELT_SPEED_UNIT = "beltSpeedUnit";
        public static final String TIMESTAMP = "timestamp";
    }

    /**
     * Holds display names for five of the eight heartbeat keys; beltSpeed, beltSpeedUnit and
     * timestamp have no entry, so get returns null for them. Map.of makes the map immutable, but
     * the field itself can still be reassigned.
     */
    public static Map<String, String> componentNameMap = Map.of(
            HEARTBEAT_ATTR.CONTROLLER, "Controller",
            HEARTBEAT_ATTR.CONVEYOR, "Conveyor",
            HEARTBEAT_ATTR.CONNECTIONS, "Connections",
            HEARTBEAT_ATTR.TRIGGER, "Trigger",
            HEARTBEAT_ATTR.APPLICATOR, "Applicator");

    public static final String OBJECT_MEASUREMENT_4_6 = "OBJECT-TIMESERIES";
    public static final String OBJECT_MEASUREMENT = "PANDA-DATA";
    public static final String HEARTBEAT_MEASUREMENT = "HEARTBEAT-TIMESERIES";
    public static final String STATE_MEASUREMENT = "STATE-MEASUREMENT";
    public static final String STATE_TIMESERIES = "STATE-TIMESERIES";
    /**
     * This is not a compile-time constant, because its value comes from PandaKey.SYSTEM.toString()
     * when this class initializes; other classes read it at run time rather than inlining it.
     */
    public static final String SYSTEM_TAG = PandaKey.SYSTEM.toString();
    public static final String APPLICATOR_TAG = PandaKey.APPLICATOR.toString();
    public static final String LEVEL = "LEVEL";
    public static final String OBJECT_STATUS_TYPE_TAG = "OBJECT_STATUS_TYPE";
    public static final String ALARM = "alarm";
    public static final String PANDA_BUCKET_NAME = "panda";
    public static final String OK_STATUS = "OK";

    /**
     * These are relative paths joined with the platform separator, under the same lda-properties
     * folder as CommonConstants.PROPERTIES_FOLDER but written out separately here.
     */
    public static final String PANDA_SYSTEM_PROPERTIES = "lda-properties" + File.separator + "panda_systems.properties";
    public static final String PANDA_PROPERTIES = "lda-properties" + File.separator + "panda_config.properties";
    public static final String PROPERTY_NAME = "panda.system.name";

    public static final String PANDA_LICENSE_FEATURE = "PANDA";

    public static final String NAME = "name";
    public static final String STATE = "state";
    public static final String MESSAGE = "message";
    public static final String ALARMS = "alarms";
    public static final String SEVERITY = "severity";
    public static final String ALARM_MSG = "alarmMsg";
    public static final String COMPONENT = "component";
    public static final String TYPE = "type";
    
}
