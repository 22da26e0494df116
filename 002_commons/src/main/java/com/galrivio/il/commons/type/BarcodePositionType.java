package com.galrivio.il.commons.type;

/**
 * The axes of a barcode position, each with its own barcode position histogram.
 */
public enum BarcodePositionType {
	X,
	Y,
	Z
}
