// Stand-in for MPAndroidChart 3.0.x written for this app: draws the bars of BarData with
// value labels, both value axes and the x-axis labels from the axis formatter. A zoomed chart
// shows part of the x range and can be dragged sideways.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.util.List;

public class BarChart extends Chart<BarData> {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final XAxisRenderer rendererXAxis = new XAxisRenderer();
	private int maxVisibleValueCount = 100;
	// View state in x-axis units: zoom factor, limits of the visible width and its left edge.
	private float zoomX = 1f;
	private float visibleXRangeMinimum;
	private float visibleXRangeMaximum = Float.MAX_VALUE;
	private float viewLeft = Float.NaN;
	private float pixelsPerUnit;
	private boolean scrollable;
	private float lastTouchX;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the data and resets zoom, visible range and scroll position. */
	@Override
	public void setData(BarData data) {
		fitScreen();
		visibleXRangeMinimum = 0f;
		visibleXRangeMaximum = Float.MAX_VALUE;
		super.setData(data);
	}

	public BarData getBarData() {
		return data;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxisRenderer getRendererXAxis() {
		return rendererXAxis;
	}

	/** Groups the bars of all data sets; see BarData.groupBars. */
	public void groupBars(float fromX, float groupSpace, float barSpace) {
		data.groupBars(fromX, groupSpace, barSpace);
		invalidate();
	}

	/** Scrolls so the visible part starts at x (kept inside the axis range). */
	public void moveViewToX(float x) {
		viewLeft = x;
		invalidate();
	}

	/** Limits the visible width in x-axis units: never below minXRange nor above maxXRange. */
	public void setVisibleXRange(float minXRange, float maxXRange) {
		visibleXRangeMinimum = minXRange;
		visibleXRangeMaximum = maxXRange;
		invalidate();
	}

	public void setVisibleXRangeMinimum(float minXRange) {
		visibleXRangeMinimum = minXRange;
		invalidate();
	}

	/** Value labels are drawn only while fewer entries than this are visible. */
	public void setMaxVisibleValueCount(int count) {
		// Here the count is compared with the entries inside the visible x range only;
		// MPAndroidChart compares all entries with this count times the x scale.
		maxVisibleValueCount = count;
	}

	/** Zooms x by scaleX; y is never zoomed. */
	public void zoomToCenter(float scaleX, float scaleY) {
		// Each call multiplies the x zoom, and scaleY is ignored in this stub, whereas
		// MPAndroidChart zooms the y axis by it as well.
		zoomX *= scaleX;
		invalidate();
	}

	public void fitScreen() {
		zoomX = 1f;
		viewLeft = Float.NaN;
		invalidate();
	}

	/** Does nothing: the stand-in has no pinch zoom. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** Does nothing: the stand-in has no pinch zoom. */
	public void setScaleXEnabled(boolean enabled) {
	}

	/** Does nothing: the stand-in has no pinch zoom. */
	public void setScaleYEnabled(boolean enabled) {
	}

	/**
	 * Only sideways dragging of a zoomed chart is handled, and false is returned otherwise;
	 * MPAndroidChart also highlights tapped bars and zooms on pinch and double tap.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null || !scrollable) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			viewLeft -= (event.getX() - lastTouchX) / pixelsPerUnit;
			invalidate();
		}
		lastTouchX = event.getX();
		return true;
	}

	@Override
	protected void addLegendEntries(List<Integer> colors, List<String> labels) {
		for (int s = 0; s < data.getDataSetCount(); s++) {
			IBarDataSet set = data.getDataSetByIndex(s);
			colors.add(set.getColor(0));
			labels.add(set.getLabel() == null ? "" : set.getLabel());
		}
	}

	@Override
	protected void drawChart(Canvas canvas) {
		// Data ranges; x includes the bar widths.
		float half = data.getBarWidth() / 2f;
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
		for (int s = 0; s < data.getDataSetCount(); s++) {
			IBarDataSet set = data.getDataSetByIndex(s);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				minX = Math.min(minX, e.getX() - half);
				maxX = Math.max(maxX, e.getX() + half);
				minY = Math.min(minY, e.getY());
				maxY = Math.max(maxY, e.getY());
			}
		}
		if (minX > maxX) {
			minX = 0f;
			maxX = 1f;
		}
		float xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : minX;
		float xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : maxX;
		if (xMax <= xMin) {
			xMax = xMin + 1f;
		}
		float[] leftRange = yRange(axisLeft, minY, maxY);
		float[] rightRange = yRange(axisRight, minY, maxY);

		// Visible part of the x range.
		float full = xMax - xMin;
		float visible = Math.min(Math.min(Math.max(full / zoomX, visibleXRangeMinimum), visibleXRangeMaximum), full);
		if (Float.isNaN(viewLeft)) {
			viewLeft = xMin;
		}
		viewLeft = Math.max(xMin, Math.min(viewLeft, xMax - visible));
		float viewRight = viewLeft + visible;
		scrollable = visible < full;

		// Value labels are drawn above the bars when few enough bars show: keep room for them.
		int visibleEntries = 0;
		float valueSpace = 0f;
		for (int s = 0; s < data.getDataSetCount(); s++) {
			IBarDataSet set = data.getDataSetByIndex(s);
			paint.setTextSize(dp(set.getValueTextSize()));
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				if (e.getX() + half >= viewLeft && e.getX() - half <= viewRight) {
					visibleEntries++;
					valueSpace = Math.max(valueSpace, dp(3) + paint.descent() - paint.ascent());
				}
			}
		}
		if (visibleEntries >= maxVisibleValueCount) {
			valueSpace = 0f;
		}

		// Content area: room for axis labels, offsets and the legend.
		paint.setTextSize(dp(axisLeft.getTextSize()));
		float yTextHeight = paint.descent() - paint.ascent();
		float left = dp(extraLeftOffset) + dp(5) + yAxisWidth(axisLeft, leftRange);
		float right = getWidth() - dp(extraRightOffset) - dp(5) - yAxisWidth(axisRight, rightRange);
		pixelsPerUnit = (right - left) / visible;

		Paint labelPaint = rendererXAxis.getPaintAxisLabels();
		labelPaint.setTextSize(dp(xAxis.getTextSize()));
		labelPaint.setColor(xAxis.getTextColor());
		float step = xAxis.isGranularityEnabled() && xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
		step = Math.max(step, visible / 100f);
		float firstLabel = (float) Math.ceil(viewLeft / step - 0.001f) * step;
		double angle = Math.toRadians(xAxis.getLabelRotationAngle());
		float labelHeight = labelPaint.descent() - labelPaint.ascent();
		float labelSpace = 0f;
		if (xAxis.isEnabled()) {
			for (float v = firstLabel; v <= viewRight + 0.001f; v += step) {
				labelSpace = Math.max(labelSpace, rotatedHeight(xLabel(v), labelPaint, labelHeight, angle));
			}
			labelSpace += dp(4);
		}
		boolean labelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
		float legendHeight = drawLegend(null, 0);
		float top = dp(extraTopOffset) + dp(5) + yTextHeight / 2f + valueSpace + (labelsOnTop ? labelSpace : 0f);
		float bottom = getHeight() - dp(extraBottomOffset) - dp(5) - yTextHeight / 2f - legendHeight
				- (labelsOnTop ? 0f : labelSpace);
		if (right <= left || bottom <= top) {
			return;
		}

		// Grid lines and axis lines.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(0.5f));
		paint.setColor(Color.LTGRAY);
		if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
			for (float v : ticks(leftRange)) {
				float y = toY(v, leftRange, top, bottom);
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
			for (float v = firstLabel; v <= viewRight + 0.001f; v += step) {
				float x = left + (v - viewLeft) * pixelsPerUnit;
				canvas.drawLine(x, top, x, bottom, paint);
			}
		}
		paint.setColor(Color.GRAY);
		if (xAxis.isEnabled()) {
			float y = labelsOnTop ? top : bottom;
			canvas.drawLine(left, y, right, y, paint);
		}
		if (axisLeft.isEnabled()) {
			canvas.drawLine(left, top, left, bottom, paint);
		}
		if (axisRight.isEnabled()) {
			canvas.drawLine(right, top, right, bottom, paint);
		}

		// Value axis labels.
		paint.setStyle(Paint.Style.FILL);
		drawYLabels(canvas, axisLeft, leftRange, left - dp(4), Paint.Align.RIGHT, top, bottom);
		drawYLabels(canvas, axisRight, rightRange, right + dp(4), Paint.Align.LEFT, top, bottom);

		// Bars, clipped to the content area.
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < data.getDataSetCount(); s++) {
			IBarDataSet set = data.getDataSetByIndex(s);
			for (int i = 0; i < set.getEntryCount(); i++) {
				BarEntry e = set.getEntryForIndex(i);
				if (e.getX() + half < viewLeft || e.getX() - half > viewRight) {
					continue;
				}
				float zero = toY(Math.max(leftRange[0], Math.min(0f, leftRange[1])), leftRange, top, bottom);
				float y = toY(e.getY(), leftRange, top, bottom);
				paint.setColor(set.getColor(i));
				canvas.drawRect(left + (e.getX() - half - viewLeft) * pixelsPerUnit, Math.min(y, zero),
						left + (e.getX() + half - viewLeft) * pixelsPerUnit, Math.max(y, zero), paint);
			}
		}
		canvas.restore();

		// Value labels above (or below negative) bars.
		if (visibleEntries < maxVisibleValueCount) {
			paint.setTextAlign(Paint.Align.CENTER);
			for (int s = 0; s < data.getDataSetCount(); s++) {
				IBarDataSet set = data.getDataSetByIndex(s);
				paint.setTextSize(dp(set.getValueTextSize()));
				paint.setColor(set.getValueTextColor());
				for (int i = 0; i < set.getEntryCount(); i++) {
					BarEntry e = set.getEntryForIndex(i);
					if (e.getX() < viewLeft || e.getX() > viewRight) {
						continue;
					}
					String text = set.getValueFormatter().getFormattedValue(e.getY(), e, s, viewPortHandler);
					float y = toY(e.getY(), leftRange, top, bottom);
					y = e.getY() >= 0 ? y - dp(3) - paint.descent() : y + dp(3) - paint.ascent();
					canvas.drawText(text, left + (e.getX() - viewLeft) * pixelsPerUnit, y, paint);
				}
			}
		}

		// X-axis labels, rotated around their centre and kept clear of the axis line.
		if (xAxis.isEnabled()) {
			for (float v = firstLabel; v <= viewRight + 0.001f; v += step) {
				String label = xLabel(v);
				if (label == null || label.isEmpty()) {
					continue;
				}
				float h = rotatedHeight(label, labelPaint, labelHeight, angle) / 2f + dp(4);
				canvas.save();
				canvas.translate(left + (v - viewLeft) * pixelsPerUnit, labelsOnTop ? top - h : bottom + h);
				canvas.rotate(xAxis.getLabelRotationAngle());
				canvas.drawText(label, 0, -(labelPaint.ascent() + labelPaint.descent()) / 2f, labelPaint);
				canvas.restore();
			}
		}

		drawLegend(canvas, getHeight() - legendHeight);
	}

	private String xLabel(float value) {
		return xAxis.getValueFormatter().getFormattedValue(value, xAxis);
	}

	private static float rotatedHeight(String label, Paint labelPaint, float height, double angle) {
		if (label == null || label.isEmpty()) {
			return 0f;
		}
		float width = labelPaint.measureText(label);
		return (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
	}

	/** The axis range: the custom minimum and maximum, or the data range with 10% room on top. */
	private static float[] yRange(YAxis axis, float dataMin, float dataMax) {
		float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin;
		float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax + 0.1f * (dataMax - min);
		if (max <= min) {
			max = min + 1f;
		}
		return new float[] {min, max};
	}

	/** About five round tick values inside the range. */
	private static float[] ticks(float[] range) {
		double raw = (range[1] - range[0]) / 5.0;
		double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = magnitude * (raw / magnitude > 5 ? 10 : raw / magnitude > 2 ? 5 : raw / magnitude > 1 ? 2 : 1);
		double first = Math.ceil(range[0] / step) * step;
		int count = (int) Math.floor((range[1] - first) / step + 1e-6) + 1;
		float[] ticks = new float[Math.max(count, 0)];
		for (int i = 0; i < ticks.length; i++) {
			ticks[i] = (float) (first + i * step);
		}
		return ticks;
	}

	private static float toY(float value, float[] range, float top, float bottom) {
		return bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
	}

	private float yAxisWidth(YAxis axis, float[] range) {
		if (!axis.isEnabled()) {
			return 0f;
		}
		paint.setTextSize(dp(axis.getTextSize()));
		float width = 0f;
		for (float v : ticks(range)) {
			width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
		}
		return width + dp(4);
	}

	private void drawYLabels(Canvas canvas, YAxis axis, float[] range, float x, Paint.Align align, float top, float bottom) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setTextSize(dp(axis.getTextSize()));
		paint.setColor(axis.getTextColor());
		paint.setTextAlign(align);
		for (float v : ticks(range)) {
			canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), x,
					toY(v, range, top, bottom) - (paint.ascent() + paint.descent()) / 2f, paint);
		}
	}
}
