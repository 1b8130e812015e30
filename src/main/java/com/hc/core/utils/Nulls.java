package com.hc.core.utils;

/**
 * The double that stands for "no value": Double.MIN_VALUE, the marker JspHelper.getDouble treats
 * as empty.
 */
public class Nulls {

	public static double getNullDouble() {
		return Double.MIN_VALUE;
	}

	public static boolean isNull(double value) {
		return value == getNullDouble();
	}
}
