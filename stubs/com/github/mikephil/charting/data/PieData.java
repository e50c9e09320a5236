// Stand-in for MPAndroidChart 3.0.x written for this app.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {

	public PieData(IPieDataSet dataSet) {
		super(Collections.singletonList(dataSet));
	}
}
