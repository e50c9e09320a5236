// Stand-in for MPAndroidChart 3.0.x written for this app: the data sets one chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

	private final List<T> dataSets;

	protected ChartData(List<T> dataSets) {
		this.dataSets = new ArrayList<>(dataSets);
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	/** Does nothing: the stand-in charts never highlight touched values. */
	public void setHighlightEnabled(boolean enabled) {
	}
}
