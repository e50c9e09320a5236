// Stand-in for MPAndroidChart 3.0.x written for this app: the View base of BarChart and
// PieChart with the settings both share. Offsets and text sizes are in dp.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

	protected T data;
	private String noDataText = "No chart data available.";
	private final Legend legend = new Legend();
	protected float extraTopOffset;
	protected float extraBottomOffset;
	protected float extraLeftOffset;
	protected float extraRightOffset;
	protected boolean touchEnabled = true;
	protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** Sets the data to draw; null clears the chart, which then shows the no-data text. */
	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	/** Does nothing: the app only passes null, which means no description is drawn. */
	public void setDescription(Description description) {
	}

	public void setNoDataText(String text) {
		noDataText = text;
		invalidate();
	}

	public Legend getLegend() {
		return legend;
	}

	/** Not animated: the chart is simply redrawn. */
	public void animateY(int durationMillis) {
		invalidate();
	}

	/** Not animated: the chart is simply redrawn. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	public void setExtraTopOffset(float offset) {
		extraTopOffset = offset;
	}

	public void setExtraBottomOffset(float offset) {
		extraBottomOffset = offset;
	}

	public void setExtraLeftOffset(float offset) {
		extraLeftOffset = offset;
	}

	public void setExtraRightOffset(float offset) {
		extraRightOffset = offset;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.GRAY);
			paint.setTextSize(dp(12));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		drawChart(canvas);
	}

	/** Draws the chart; data is not null here. */
	protected abstract void drawChart(Canvas canvas);

	/** Adds a colour and a label for each legend entry. */
	protected abstract void addLegendEntries(List<Integer> colors, List<String> labels);

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/**
	 * Lays out the legend in lines centred across the width, starting at top, and draws it when
	 * canvas is not null. Returns the height it takes (0 when disabled or empty).
	 */
	protected float drawLegend(Canvas canvas, float top) {
		List<Integer> colors = new ArrayList<>();
		List<String> labels = new ArrayList<>();
		if (legend.isEnabled()) {
			addLegendEntries(colors, labels);
		}
		if (labels.isEmpty()) {
			return 0f;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(dp(legend.getTextSize()));
		paint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float form = dp(legend.getFormSize());
		float formGap = dp(4);
		float xSpace = dp(legend.getXEntrySpace());
		float lineHeight = Math.max(form, fm.descent - fm.ascent);
		float maxWidth = getWidth() - dp(10);
		float y = top + dp(4);
		int i = 0;
		while (i < labels.size()) {
			int end = i;
			float lineWidth = 0;
			while (end < labels.size()) {
				float w = form + formGap + paint.measureText(labels.get(end)) + (end > i ? xSpace : 0);
				if (end > i && lineWidth + w > maxWidth) {
					break;
				}
				lineWidth += w;
				end++;
			}
			if (canvas != null) {
				float x = (getWidth() - lineWidth) / 2f;
				float centerY = y + lineHeight / 2f;
				for (int k = i; k < end; k++) {
					paint.setColor(colors.get(k));
					if (legend.getForm() == Legend.LegendForm.CIRCLE) {
						canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
					} else {
						canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
					}
					paint.setColor(legend.getTextColor());
					canvas.drawText(labels.get(k), x + form + formGap, centerY - (fm.ascent + fm.descent) / 2f, paint);
					x += form + formGap + paint.measureText(labels.get(k)) + xSpace;
				}
			}
			y += lineHeight + dp(legend.getYEntrySpace());
			i = end;
		}
		return y - top + dp(4);
	}
}
