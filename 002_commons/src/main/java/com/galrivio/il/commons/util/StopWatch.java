package com.galrivio.il.commons.util;

/**
 * Measures the time elapsed since start, up to stop when stopped.
 */
public class StopWatch {

	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	public void start() {
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}

	public void stop() {
		this.stopTime = System.currentTimeMillis();
		this.running = false;
	}

	/**
	 * @return the elapsed milliseconds, 0 when never started
	 */
	public long getElapsedTime() {
		if (startTime == 0) {
			return 0;
		}
		return (running ? System.currentTimeMillis() : stopTime) - startTime;
	}

	/**
	 * @return the elapsed whole seconds
	 */
	public long getElapsedTimeSecs() {
		return getElapsedTime() / 1000;
	}

	@Override
	public String toString() {
		return "StopWatch [running=" + running + ", elapsedTime=" + getElapsedTime() + "ms]";
	}
}
