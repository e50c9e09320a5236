// Stand-in for MPAndroidChart 3.0.x written for this app.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	/**
	 * The library also has BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE.
	 */
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private float labelRotationAngle;
	private XAxisPosition position = XAxisPosition.TOP;

	public void setLabelRotationAngle(float angle) {
		labelRotationAngle = angle;
	}

	public float getLabelRotationAngle() {
		return labelRotationAngle;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public XAxisPosition getPosition() {
		return position;
	}
}
