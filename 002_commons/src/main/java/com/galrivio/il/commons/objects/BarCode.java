/*
 * Wraps the list of valid barcodes of one object. Jackson ignores unknown JSON properties while
 * binding it, and toString prints the list or the word null.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The barcodes of one object. A new BarCode has no valid codes (null list).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BarCode {

	private List<CodeValid> codevalid;

	public List<CodeValid> getCodevalid() {
		return codevalid;
	}

	public void setCodevalid(List<CodeValid> codevalid) {
		this.codevalid = codevalid;
	}

	@Override
	public String toString() {
		return "BarCode [codevalid=" + codevalid + "]";
	}
}
