package com.alvoza.utils;

/**
 * The numbers min..max as WheelView items, each formatted with format ("%02d" gives 00, 01, ...).
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		return String.format(format, minValue + index);
	}
}
