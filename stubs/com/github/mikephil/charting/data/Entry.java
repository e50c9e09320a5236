// Stand-in for MPAndroidChart 3.0.x written for this app: one data point.
package com.github.mikephil.charting.data;

public class Entry {

	private float x;
	private final float y;

	public Entry(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	/** Used by BarData.groupBars, which moves the bars of each group side by side. */
	void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}
}
