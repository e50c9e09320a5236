// Stand-in for MPAndroidChart 3.0.x written for this app: what the charts read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

	int getEntryCount();

	T getEntryForIndex(int index);

	String getLabel();

	/** The colour for entry index; the colours repeat when there are fewer colours than entries. */
	int getColor(int index);

	IValueFormatter getValueFormatter();

	float getValueTextSize();

	int getValueTextColor();
}
