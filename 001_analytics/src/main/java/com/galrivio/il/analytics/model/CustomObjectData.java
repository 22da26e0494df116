/*
 * Holds one object record read from JSON through Jackson, with nested static types for general
 * info, sorter state and speed, and volumetric readings made of a metric, a size and a polygon.
 * The outer class and each of its seven nested classes ignore unknown JSON properties. Nested
 * values are plain beans, so a missing JSON block leaves its field null, and a missing primitive
 * leaves 0.0. Only getBarcodeConditions does more than get or set: it reads the barcode's
 * valid-code list and merges their conditions into one set.
 */
package com.galrivio.il.analytics.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galrivio.il.commons.objects.BarCode;
import com.galrivio.il.commons.objects.CodeValid;
import com.galrivio.il.commons.util.CommonUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ignoring unknown properties means extra JSON fields are dropped instead of failing the whole
 * object's deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomObjectData {

	/**
	 * set sequence no of object
	 */
	private Integer seqnb;

	/**
	 * general object info
	 */
	private General general;
	
	/**
	 * Timestamp of object
	 */
	private Date timestamp;

	/**
	 * host message for object
	 */
	private String hostmessage;

	/**
	 * condition list.
	 */
	private Set<String> condition;

	/**
	 * Name of the device.
	 */
	private String devicename;

	/**
	 * Sorter state info
	 */
	private SorterState sorterstate;

	/**
	 * volumetric info.
	 */
	private Volumetric volumetric;

	/**
	 * Barcode info.
	 */
	private BarCode barcode;
	
	
	/**
	 * Object dimensions info.
	 */
	private Map<String,Float> objectDimensions = new HashMap<String,Float>();

	/**
	 * Object dimensions units used in ObjectDimensions.
	 */
	private String objectDimensionsUnit;
	
	/**
	 * Object gap value.
	 */
	private Float objectGapValue;
	
	/**
	 * Object gap units used in ObjectGap
	 */
	private String objectGapUnit;

	public Integer getSeqnb() {
		return seqnb;
	}

	public void setSeqnb(Integer seqnb) {
		this.seqnb = seqnb;
	}

	public General getGeneral() {
		return general;
	}

	public void setGeneral(General general) {
		this.general = general;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getHostmessage() {
		return hostmessage;
	}

	public void setHostmessage(String hostmessage) {
		this.hostmessage = hostmessage;
	}

	/**
	 * The condition set has no initializer, so this returns null until a setter or deserialization
	 * fills it, unlike objectDimensions.
	 */
	public Set<String> getCondition() {
		return condition;
	}

	public void setCondition(Set<String> condition) {
		this.condition = condition;
	}

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public SorterState getSorterstate() {
		return sorterstate;
	}

	public void setSorterstate(SorterState sorterstate) {
		this.sorterstate = sorterstate;
	}

	public Volumetric getVolumetric() {
		return volumetric;
	}

	public void setVolumetric(Volumetric volumetric) {
		this.volumetric = volumetric;
	}

	public BarCode getBarcode() {
		return barcode;
	}

	public void setBarcode(BarCode barcode) {
		this.barcode = barcode;
	}
	
	/**
	 * Returns the live map, not a copy; it starts as an empty HashMap, so callers can add to it
	 * directly unless a setter has replaced it.
	 */
	public Map<String, Float> getObjectDimensions() {
		return objectDimensions;
	}

	/**
	 * Replaces the default map outright; passing null makes getObjectDimensions return null.
	 */
	public void setObjectDimensions(Map<String, Float> objectDimensions) {
		this.objectDimensions = objectDimensions;
	}

	public String getObjectDimensionsUnit() {
		return objectDimensionsUnit;
	}

	public void setObjectDimensionsUnit(String objectDimensionsUnit) {
		this.objectDimensionsUnit = objectDimensionsUnit;
	}

	/**
	 * Boxed Float, so an absent gap stays null rather than 0.
	 */
	public Float getObjectGapValue() {
		return objectGapValue;
	}

	public void setObjectGapValue(Float objectGapValue) {
		this.objectGapValue = objectGapValue;
	}

	public String getObjectGapUnit() {
		return objectGapUnit;
	}

	public void setObjectGapUnit(String objectGapUnit) {
		this.objectGapUnit = objectGapUnit;
	}

	/**
	 * The nested types are Serializable with a fixed serialVersionUID of 1, although the outer
	 * class itself does not implement Serializable.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class General implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Object index
		 */
		private Integer oi;

		/**
		 * list of devices
		 */
		private String devicelist;

		public Integer getOi() {
			return oi;
		}

		public void setOi(Integer oi) {
			this.oi = oi;
		}

		public String getDevicelist() {
			return devicelist;
		}

		public void setDevicelist(String devicelist) {
			this.devicelist = devicelist;
		}

		@Override
		public String toString() {
			return "General [oi=" + oi + ", devicelist=" + devicelist + "]";
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class SorterState implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Kept as a raw String; no set of allowed states is checked here.
		 */
		private String state;

		/**
		 * Current sorter system speed
		 */
		private Speed speed;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public Speed getSpeed() {
			return speed;
		}

		public void setSpeed(Speed speed) {
			this.speed = speed;
		}

		@Override
		public String toString() {
			return "SorterState [state=" + state + ", speed=" + speed + "]";
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Speed implements Serializable {
		private static final long serialVersionUID = 1L;

		private String unit;
		/**
		 * The speed value is held as a String, so callers must parse it before doing arithmetic.
		 */
		private String value;
		
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		@Override
		public String toString() {
			return "Speed [unit=" + unit + ", value=" + value + "]";
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Volumetric implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Estimated volumetric detection value
		 */
		private DoubleMetric oa;

		/**
		 * Estimated object size
		 */
		private Size size;

		/**
		 * Calculated polygon points
		 */
		private Polygon polygon;

		public DoubleMetric getOa() {
			return oa;
		}

		public void setOa(DoubleMetric oa) {
			this.oa = oa;
		}

		public Size getSize() {
			return size;
		}

		public void setSize(Size size) {
			this.size = size;
		}

		public Polygon getPolygon() {
			return polygon;
		}

		public void setPolygon(Polygon polygon) {
			this.polygon = polygon;
		}

		@Override
		public String toString() {
			return "Volumetric [oa=" + oa + ", size=" + size + ", polygon=" + polygon + "]";
		}
		
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class DoubleMetric implements Serializable {
		private static final long serialVersionUID = 1L;
		private String unit;
		/**
		 * Primitive double: a JSON block without a value reads as 0.0, so a missing value cannot
		 * be told apart from a real zero.
		 */
		private double value;
		
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public double getValue() {
			return value;
		}
		public void setValue(double value) {
			this.value = value;
		}
		@Override
		public String toString() {
			return "DoubleMetric [unit=" + unit + ", value=" + value + "]";
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Size implements Serializable {
		private static final long serialVersionUID = 1L;
		private String unit;
		/**
		 * All three extents are primitive doubles in the given unit and default to 0.0 when
		 * absent.
		 */
		private double owi;
		// Length
		private double ole;
		// Height
		private double ohe;
		
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public double getOwi() {
			return owi;
		}
		public void setOwi(double owi) {
			this.owi = owi;
		}
		public double getOle() {
			return ole;
		}
		public void setOle(double ole) {
			this.ole = ole;
		}
		public double getOhe() {
			return ohe;
		}
		public void setOhe(double ohe) {
			this.ohe = ohe;
		}
		@Override
		public String toString() {
			return "Size [unit=" + unit + ", owi=" + owi + ", ole=" + ole + ", ohe=" + ohe + "]";
		}
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Polygon implements Serializable {
		private static final long serialVersionUID = 1L;
		private String unit;

		/**
		 * Twelve primitive doubles grouped by index 1 to 4 and by x, y, z suffix, all in the one
		 * unit field; any coordinate left out of the JSON stays 0.0.
		 */
		private double oc1x;
		private double oc1y;
		private double oc1z;
		private double oc2x;
		private double oc2y;
		private double oc2z;
		private double oc3x;
		private double oc3y;
		private double oc3z;
		private double oc4x;
		private double oc4y;
		private double oc4z;
		
		public String getUnit() {
			return unit;
		}
		
		public void setUnit(String unit) {
			this.unit = unit;
		}
		
		public double getOc1x() {
			return oc1x;
		}
		public void setOc1x(double oc1x) {
			this.oc1x = oc1x;
		}
		public double getOc1y() {
			return oc1y;
		}
		public void setOc1y(double oc1y) {
			this.oc1y = oc1y;
		}
		public double getOc1z() {
			return oc1z;
		}
		public void setOc1z(double oc1z) {
			this.oc1z = oc1z;
		}
		public double getOc2x() {
			return oc2x;
		}
		public void setOc2x(double oc2x) {
			this.oc2x = oc2x;
		}
		public double getOc2y() {
			return oc2y;
		}
		public void setOc2y(double oc2y) {
			this.oc2y = oc2y;
		}
		public double getOc2z() {
			return oc2z;
		}
		public void setOc2z(double oc2z) {
			this.oc2z = oc2z;
		}
		public double getOc3x() {
			return oc3x;
		}
		public void setOc3x(double oc3x) {
			this.oc3x = oc3x;
		}
		public double getOc3y() {
			return oc3y;
		}
		public void setOc3y(double oc3y) {
			this.oc3y = oc3y;
		}
		public double getOc3z() {
			return oc3z;
		}
		public void setOc3z(double oc3z) {
			this.oc3z = oc3z;
		}
		public double getOc4x() {
			return oc4x;
		}
		public void setOc4x(double oc4x) {
			this.oc4x = oc4x;
		}
		public double getOc4y() {
			return oc4y;
		}
		public void setOc4y(double oc4y) {
			this.oc4y = oc4y;
		}
		public double getOc4z() {
			return oc4z;
		}
		public void setOc4z(double oc4z) {
			this.oc4z = oc4z;
		}
		@Override
		public String toString() {
			return "Polygon [unit=" + unit + ", oc1x=" + oc1x + ", oc1y=" + oc1y + ", oc1z=" + oc1z + ", oc2x=" + oc2x
					+ ", oc2y=" + oc2y + ", oc2z=" + oc2z + ", oc3x=" + oc3x + ", oc3y=" + oc3y + ", oc3z=" + oc3z
					+ ", oc4x=" + oc4x + ", oc4y=" + oc4y + ", oc4z=" + oc4z + "]";
		}
	}

	/**
	 * Collects the conditions of all valid barcodes, split by comma.
	 */
	public Set<String> getBarcodeConditions() {
		// A new set is built on each call, so the result is never null: it is empty when there is
		// no barcode or when its valid-code list is null or empty.
		Set<String> barcodeConditions = new HashSet<>();
		if (getBarcode() != null) {
			List<CodeValid> codeValid = getBarcode().getCodevalid();
			if (codeValid != null && !codeValid.isEmpty()) {
				Iterator<CodeValid> validBarCodes = codeValid.iterator();
				while (validBarCodes.hasNext()) {
					CodeValid code = validBarCodes.next();
					// Conditions from every valid code go into one HashSet, so duplicates
					// collapse: if the splitter returns [A, B] for one code and [B, C] for the
					// next, the set holds A, B and C once each.
					barcodeConditions.addAll(CommonUtils.splitConditionsbyComma(code.getCondition()));
				}
			}
		}
		return barcodeConditions;
	}

	@Override
	public String toString() {
		// The text is labelled ObjectData and leaves out seqnb, the dimension map and units, and
		// the gap fields.
		return "ObjectData [general=" + general + ", timestamp=" + timestamp + ", hostmessage=" + hostmessage + ", condition=" + condition + ", devicename=" + devicename + ", sorterstate=" + sorterstate + ", volumetric=" + volumetric + ", barcodes=" + barcode + "]";
	}
}
