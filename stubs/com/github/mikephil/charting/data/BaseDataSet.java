// Stand-in for MPAndroidChart 3.0.x written for this app: the entries of one data set with
// their colours and value label settings. Text sizes are in dp.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {

	private final List<T> values;
	private final String label;
	private List<Integer> colors = new ArrayList<>();
	private IValueFormatter valueFormatter;
	private float valueTextSize = 9f;
	private int valueTextColor = Color.BLACK;

	public BaseDataSet(List<T> values, String label) {
		this.values = values == null ? new ArrayList<T>() : values;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getValues() {
		return values;
	}

	@Override
	public int getEntryCount() {
		return values.size();
	}

	@Override
	public T getEntryForIndex(int index) {
		return values.get(index);
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors = new ArrayList<>();
		colors.add(color);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public List<Integer> getColors() {
		return colors;
	}

	@Override
	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public void setValueFormatter(IValueFormatter formatter) {
		valueFormatter = formatter;
	}

	/** Returns the formatter the value labels are drawn with; a plain number format when none was set. */
	@Override
	public IValueFormatter getValueFormatter() {
		if (valueFormatter == null) {
			final DecimalFormat format = new DecimalFormat("###,###,##0.0");
			valueFormatter = (value, entry, dataSetIndex, viewPortHandler) -> format.format(value);
		}
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	@Override
	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	@Override
	public int getValueTextColor() {
		return valueTextColor;
	}
}
