// Stand-in for MPAndroidChart 3.0.x written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends BaseDataSet<PieEntry> implements IPieDataSet {

	/** Where the value labels of the slices are drawn. */
	public enum ValuePosition {
		INSIDE_SLICE, OUTSIDE_SLICE
	}

	private float sliceSpace;
	private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

	public PieDataSet(List<PieEntry> values, String label) {
		super(values, label);
	}

	/** Sets the gap between slices, in dp. */
	public void setSliceSpace(float space) {
		sliceSpace = space;
	}

	@Override
	public float getSliceSpace() {
		return sliceSpace;
	}

	public void setYValuePosition(ValuePosition position) {
		yValuePosition = position;
	}

	@Override
	public ValuePosition getYValuePosition() {
		return yValuePosition;
	}
}
