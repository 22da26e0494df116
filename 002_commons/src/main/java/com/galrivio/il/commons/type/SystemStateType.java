package com.galrivio.il.commons.type;

/**
 * Severity of a system state reported by the heartbeat, from the most to the least severe. The
 * constant names are stored as the severity of health events and read back with valueOf; the level
 * is the severity as the status API shows it.
 */
public enum SystemStateType {
	FATALERROR("Fatal Error"),
	ERROR("Error"),
	WARNING("Warning"),
	INFORMATION("Information");

	private final String level;

	SystemStateType(String level) {
		this.level = level;
	}

	public String getLevel() {
		return level;
	}
}
