// Stand-in for MPAndroidChart 3.0.x written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.Arrays;

public class BarData extends ChartData<IBarDataSet> {

	private float barWidth = 0.85f;

	public BarData(IBarDataSet... dataSets) {
		super(Arrays.asList(dataSets));
	}

	/** Sets the bar width in x-axis units. */
	public void setBarWidth(float width) {
		barWidth = width;
	}

	public float getBarWidth() {
		return barWidth;
	}

	/**
	 * Puts the i-th entries of all sets side by side as group i. Each group is
	 * sets * (barWidth + barSpace) + groupSpace wide and the groups follow each other from fromX;
	 * the entries' x values are changed to the bar centres.
	 */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		int groups = 0;
		for (int s = 0; s < getDataSetCount(); s++) {
			groups = Math.max(groups, getDataSetByIndex(s).getEntryCount());
		}
		float groupWidth = getDataSetCount() * (barWidth + barSpace) + groupSpace;
		for (int i = 0; i < groups; i++) {
			float x = fromX + i * groupWidth + groupSpace / 2f;
			for (int s = 0; s < getDataSetCount(); s++) {
				IBarDataSet set = getDataSetByIndex(s);
				if (i < set.getEntryCount()) {
					set.getEntryForIndex(i).setX(x + barSpace / 2f + barWidth / 2f);
				}
				x += barWidth + barSpace;
			}
		}
	}
}
