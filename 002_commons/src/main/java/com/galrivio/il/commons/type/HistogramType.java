package com.galrivio.il.commons.type;

/**
 * The object measures that get a histogram: the three dimensions and the gap to the previous
 * object.
 */
public enum HistogramType {
	HEIGHT,
	LENGTH,
	WIDTH,
	GAP
}
