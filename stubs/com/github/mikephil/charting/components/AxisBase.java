// Stand-in for MPAndroidChart 3.0.x written for this app: axis range, granularity and label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

	private IAxisValueFormatter valueFormatter;
	private float granularity = 1f;
	private boolean granularityEnabled;
	private boolean drawGridLines = true;
	private Float axisMinimum;
	private Float axisMaximum;

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** Returns the formatter the labels are drawn with; a plain number format when none was set. */
	public IAxisValueFormatter getValueFormatter() {
		if (valueFormatter == null) {
			final DecimalFormat format = new DecimalFormat("###,###,##0.##");
			valueFormatter = (value, axis) -> format.format(value);
		}
		return valueFormatter;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public float getGranularity() {
		return granularity;
	}

	public void setGranularityEnabled(boolean enabled) {
		granularityEnabled = enabled;
	}

	public boolean isGranularityEnabled() {
		return granularityEnabled;
	}

	/** Does nothing: labels are drawn at every granularity step of the visible range. */
	public void setLabelCount(int count) {
	}

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setAxisMinimum(float min) {
		axisMinimum = min;
	}

	public void setAxisMaximum(float max) {
		axisMaximum = max;
	}

	public void resetAxisMaximum() {
		axisMaximum = null;
	}

	public boolean isAxisMinCustom() {
		return axisMinimum != null;
	}

	public boolean isAxisMaxCustom() {
		return axisMaximum != null;
	}

	/** The minimum set with setAxisMinimum, or 0 when none is set. */
	public float getAxisMinimum() {
		return axisMinimum == null ? 0f : axisMinimum;
	}

	/** The maximum set with setAxisMaximum, or 0 when none is set. */
	public float getAxisMaximum() {
		return axisMaximum == null ? 0f : axisMaximum;
	}
}
