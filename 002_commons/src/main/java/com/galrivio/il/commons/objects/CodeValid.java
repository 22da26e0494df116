/*
 * Binds one read barcode from JSON, dropping unknown properties. condition packs several
 * conditions into one string, so a reader must split it on commas to test a single one. readlist
 * is kept exactly as the message sent it.
 */
package com.galrivio.il.commons.objects;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galrivio.as.models.common.v1.BarcodePosition;

/**
 * One valid barcode read on an object: its conditions (comma separated), the encoded list of the
 * devices that read it and its position.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CodeValid {

	private String condition;

	private String readlist;

	private BarcodePosition barcodePos;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getReadlist() {
		return readlist;
	}

	public void setReadlist(String readlist) {
		this.readlist = readlist;
	}

	public BarcodePosition getBarcodePos() {
		return barcodePos;
	}

	public void setBarcodePos(BarcodePosition barcodePos) {
		this.barcodePos = barcodePos;
	}

	@Override
	public String toString() {
		// Prints all three fields, null ones as null.
		return "CodeValid [condition=" + condition + ", readlist=" + readlist + ", barcodePos=" + barcodePos + "]";
	}
}
