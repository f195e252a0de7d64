package com.nordaDex;

/**
 * Captions shown under a value cell in the detail screens of a campaign sample.
 */
public final class F407_F607Constants {

	public static final String MIN = "Min";
	public static final String AVG = "Avg";
	public static final String MAX = "Max";
	public static final String PEAK_P = "Peak+";
	public static final String PEAK_M = "Peak-";

	private F407_F607Constants() {}
}
