// Stand-in for MPAndroidChart 3.0.x written for this app: draws the slices of the first data
// set of PieData as a ring around a hole with the centre text, the entry labels inside the
// slices, the value labels inside or outside them, and the legend below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

	private static final float HOLE_RADIUS = 0.5f;

	private CharSequence centerText = "";
	private float centerTextSize = 12f;
	private boolean drawEntryLabels = true;
	private int entryLabelColor = Color.WHITE;
	private float entryLabelTextSize = 13f;
	private float rotationAngle = 270f;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(CharSequence text) {
		centerText = text == null ? "" : text;
		invalidate();
	}

	/** Sets the centre text size in dp. */
	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	/** Whether the entry labels are drawn inside the slices. */
	public void setDrawSliceText(boolean enabled) {
		drawEntryLabels = enabled;
	}

	public void setEntryLabelColor(int color) {
		entryLabelColor = color;
	}

	/** Sets the entry label size in dp. */
	public void setEntryLabelTextSize(float size) {
		entryLabelTextSize = size;
	}

	/** Sets where the first slice starts, in degrees clockwise from the right. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
		invalidate();
	}

	@Override
	protected void addLegendEntries(List<Integer> colors, List<String> labels) {
		if (data.getDataSetCount() == 0) {
			return;
		}
		IPieDataSet set = data.getDataSetByIndex(0);
		for (int i = 0; i < set.getEntryCount(); i++) {
			String label = set.getEntryForIndex(i).getLabel();
			colors.add(set.getColor(i));
			labels.add(label == null ? "" : label);
		}
	}

	@Override
	protected void drawChart(Canvas canvas) {
		float legendHeight = drawLegend(null, 0);
		drawLegend(canvas, getHeight() - legendHeight);
		if (data.getDataSetCount() == 0) {
			return;
		}
		IPieDataSet set = data.getDataSetByIndex(0);
		boolean valuesOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
		paint.setTextSize(dp(set.getValueTextSize()));
		float valueHeight = paint.descent() - paint.ascent();
		float left = dp(extraLeftOffset) + dp(5);
		float right = getWidth() - dp(extraRightOffset) - dp(5);
		float top = dp(extraTopOffset) + dp(5);
		float bottom = getHeight() - dp(extraBottomOffset) - dp(5) - legendHeight;
		float radius = Math.min(right - left, bottom - top) / 2f - (valuesOutside ? dp(8) + valueHeight : 0f);
		if (radius <= 0) {
			return;
		}
		float cx = (left + right) / 2f;
		float cy = (top + bottom) / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float total = 0f;
		for (int i = 0; i < set.getEntryCount(); i++) {
			total += Math.abs(set.getEntryForIndex(i).getValue());
		}

		// Slices, separated by lines of the slice space width.
		float angle = rotationAngle;
		for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
			float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);
			if (set.getSliceSpace() > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(dp(set.getSliceSpace()));
				paint.setColor(Color.WHITE);
				canvas.drawArc(oval, angle, sweep, true, paint);
			}
			angle += sweep;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius * HOLE_RADIUS, paint);

		// Entry labels in the middle of the ring; values there too or just outside the slice.
		angle = rotationAngle;
		float ringMiddle = radius * (1f + HOLE_RADIUS) / 2f;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
			PieEntry e = set.getEntryForIndex(i);
			float sweep = Math.abs(e.getValue()) / total * 360f;
			double middle = Math.toRadians(angle + sweep / 2f);
			float cos = (float) Math.cos(middle);
			float sin = (float) Math.sin(middle);
			boolean labelDrawn = drawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty();
			if (labelDrawn) {
				paint.setTextSize(dp(entryLabelTextSize));
				paint.setColor(entryLabelColor);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(e.getLabel(), cx + cos * ringMiddle, cy + sin * ringMiddle - paint.descent(), paint);
			}
			String value = set.getValueFormatter().getFormattedValue(e.getValue(), e, 0, viewPortHandler);
			paint.setTextSize(dp(set.getValueTextSize()));
			paint.setColor(set.getValueTextColor());
			if (valuesOutside) {
				float r = radius + dp(6);
				paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
				canvas.drawText(value, cx + cos * r, cy + sin * r - (paint.ascent() + paint.descent()) / 2f, paint);
			} else {
				paint.setTextAlign(Paint.Align.CENTER);
				float y = cy + sin * ringMiddle + (labelDrawn ? -paint.ascent() : -(paint.ascent() + paint.descent()) / 2f);
				canvas.drawText(value, cx + cos * ringMiddle, y, paint);
			}
			angle += sweep;
		}

		// Centre text, one line per line break.
		String[] lines = centerText.toString().split("\n");
		paint.setTextSize(dp(centerTextSize));
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		float lineHeight = paint.descent() - paint.ascent();
		float y = cy - lines.length * lineHeight / 2f - paint.ascent();
		for (String line : lines) {
			canvas.drawText(line, cx, y, paint);
			y += lineHeight;
		}
	}
}
