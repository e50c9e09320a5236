// Stand-in for MPAndroidChart 3.0.x written for this app.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {

	float getSliceSpace();

	PieDataSet.ValuePosition getYValuePosition();
}
