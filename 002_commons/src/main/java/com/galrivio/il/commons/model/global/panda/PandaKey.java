package com.galrivio.il.commons.model.global.panda;

/**
 * Ordinals follow declaration order: SYSTEM is 0 and APPLICATOR is 1.
 */
public enum PandaKey {
	SYSTEM,
	APPLICATOR
}
