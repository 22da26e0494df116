/*
 * Converts search request inputs into the forms other code reads. Paging and sorting values become
 * a string map keyed by SearchConstants names, and a search type code becomes the name of the
 * matching SearchTypeEnum constant. Both methods are static and keep no state.
 */
package com.galrivio.il.commons.util;

import com.galrivio.il.commons.model.global.enums.SearchTypeEnum;

import java.util.HashMap;
import java.util.Map;

public class SearchUtil {

	/**
	 * Builds a fresh HashMap on each call. size and offset are unboxed by Integer.toString(int),
	 * so a null for either throws NullPointerException, while null sort values are stored as is,
	 * since HashMap allows null values. For example, (50, 0, "date", "asc") gives size="50",
	 * offset="0", sortAttribute="date" and sortDirection="asc".
	 */
	public static Map<String, String> getParamMap(Integer size, Integer offset, String sortAttribute, String sortDirection){

		Map<String, String> result = new HashMap<>();

		result.put(SearchConstants.SIZE, Integer.toString(size));
		result.put(SearchConstants.OFFSET, Integer.toString(offset));
		result.put(SearchConstants.SORT_ATTRIBUTE, sortAttribute);
		result.put(SearchConstants.SORT_DIRECTION, sortDirection);
		return result;
	}

	/**
	 * Switching on a null String throws NullPointerException, and any code without a case returns
	 * null, so callers must handle a null result. The match is exact and case-sensitive: "byGap"
	 * returns "BY_GAP", but "bygap" returns null. TYPE_OVER_MAX maps to BY_OVERMAX, whose name is
	 * "BY_OVERMAX".
	 */
	public static String getSearchTypeKey(String searchTypeCode) {
		
		switch(searchTypeCode) {
		
		case SearchConstants.TYPE_DIMENSION:
			return SearchTypeEnum.BY_DIMENSIONS.name();
		case SearchConstants.TYPE_NO_READS:
			return SearchTypeEnum.BY_NO_READS.name();
		case SearchConstants.TYPE_GAP:
			return SearchTypeEnum.BY_GAP.name();
		case SearchConstants.TYPE_DATE:
			return SearchTypeEnum.BY_DATE.name();
		case SearchConstants.TYPE_OBJECT_ID:
			return SearchTypeEnum.BY_OBJECT_ID.name();
		case SearchConstants.TYPE_CUSTOMER_ID:
			return SearchTypeEnum.BY_CUSTOMER_ID.name();
		case SearchConstants.TYPE_SEQUENCE_NUMBER:
			return SearchTypeEnum.BY_SEQUENCE_NUMBER.name();
		case SearchConstants.TYPE_UNASSIGNED_OBJECT:
			return SearchTypeEnum.BY_UNASSIGNED_OBJECT.name();
		case SearchConstants.TYPE_OBJECT_INDEX:
			return SearchTypeEnum.BY_OBJECT_INDEX.name();
		case SearchConstants.TYPE_BOX_FACTOR:
			return SearchTypeEnum.BY_BOX_FACTOR.name();
		case SearchConstants.TYPE_ANGLE:
			return SearchTypeEnum.BY_ANGLE.name();
		case SearchConstants.TYPE_BARCODE:
			return SearchTypeEnum.BY_BARCODE.name();
		case SearchConstants.TYPE_USERDEFINED_FIELD:
			return SearchTypeEnum.BY_USERDEFINED_FIELD.name();
		case SearchConstants.TYPE_NORCA:
			return SearchTypeEnum.BY_NORCA.name();
		case SearchConstants.TYPE_CONDITIONS:
			return SearchTypeEnum.BY_CONDITIONS.name();
		case SearchConstants.TYPE_OVER_MAX:
			return SearchTypeEnum.BY_OVERMAX.name();
		default :
			return null;
		}
		
	}

}
