// Stand-in for MPAndroidChart 3.0.x written for this app. The legend is drawn centred below
// the chart; sizes and spaces are in dp.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	/** Does nothing: the legend is always drawn centred below the chart. */
	public void setPosition(LegendPosition position) {
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	/** Does nothing: legend entries always wrap onto new lines. */
	public void setWordWrapEnabled(boolean enabled) {
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public float getXEntrySpace() {
		return xEntrySpace;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}
}
