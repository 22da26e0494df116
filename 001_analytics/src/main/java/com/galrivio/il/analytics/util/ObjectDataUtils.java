/*
 * Builds a CustomObjectData from an incoming ObjectData, copying its fields across and creating
 * the nested General, SorterState and Speed parts it needs.
 */
package com.galrivio.il.analytics.util;

import com.jcabi.aspects.Loggable;
import com.galrivio.il.analytics.model.CustomObjectData;
import com.galrivio.il.commons.objects.ObjectData;

/**
 * Utility class for object data operations.
 *
 */
public class ObjectDataUtils {

  /**
   * Private so the class is used only through its static method.
   */
  private ObjectDataUtils() {

  }

  /**
   * Constructs DAQ model.
   * 
   * @param dacqObj incoming object data
   * @return object data model
   */
  @Loggable(value = Loggable.DEBUG, name = "profiler", skipResult = true, logThis = true, skipArgs = true)
  public static CustomObjectData constructObjectDataModel(ObjectData dacqObj) {
    CustomObjectData obj = new CustomObjectData();

    // General must exist before the object index is written through getGeneral() below.
    obj.setGeneral(new CustomObjectData.General());
    // dacqObj must not be null, since its getters are called without a check.
    obj.setTimestamp(dacqObj.getObjectScanTime());
    obj.setHostmessage(dacqObj.getObjectHostMessage());
    obj.setCondition(dacqObj.getObjectConditions());
    obj.getGeneral().setOi(dacqObj.getObjectIndex());
    obj.setDevicename(dacqObj.getDeviceName());
    obj.setBarcode(dacqObj.getBarCodes());
    CustomObjectData.SorterState sorterState = new CustomObjectData.SorterState();
    CustomObjectData.Speed speed = new CustomObjectData.Speed();
    // The speed is stored as its string form and paired with its unit in a Speed nested inside a
    // new SorterState.
    speed.setValue(String.valueOf(dacqObj.getObjectSpeed()));
    speed.setUnit(dacqObj.getObjectSpeedUnit());
    sorterState.setSpeed(speed);
    obj.setSorterstate(sorterState);
    obj.setObjectDimensions(dacqObj.getObjectDimensions());
    obj.setObjectDimensionsUnit(dacqObj.getObjectDimensionsUnit());
    obj.setObjectGapUnit(dacqObj.getObjectGapUnit());
    obj.setObjectGapValue(dacqObj.getObjectGapValue());
    obj.setSeqnb(dacqObj.getSeqnb());

    return obj;
  }

}
