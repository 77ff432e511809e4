package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for the chart library's line chart (the chart renderer can't be had here): a plain View
 * that keeps the settings and data it is given and draws each data set as straight segments with
 * the x labels below, or the no-data text. No animation, touch or marker display.
 */
public class LineChart extends View {

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerView markerView;
    private boolean drawBorders;
    private int borderColor;
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private String noDataTextDescription;
    private String noDataText = "";
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int color) {
        this.descriptionColor = color;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public Legend getLegend() {
        return legend;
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

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(11 * density);
        paint.setColor(descriptionColor);
        int count = data == null || data.getDataSetCount() == 0 ? 0 : data.getDataSetByIndex(0).getEntryCount();
        if (count == 0) {
            canvas.drawText(noDataText, 8 * density, getHeight() / 2f, paint);
            return;
        }
        canvas.drawText(description, getWidth() - paint.measureText(description) - 8 * density, getHeight() - 4 * density, paint);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        }
        float left = 16 * density, top = 16 * density, bottom = getHeight() - 32 * density;
        float stepX = (getWidth() - 2 * left) / Math.max(1, data.getXVals().size() - 1);
        float scaleY = max > min ? (bottom - top) / (max - min) : 0;
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), left + i * stepX - paint.measureText(data.getXVals().get(i)) / 2, bottom + 14 * density, paint);
        }
        paint.setStrokeWidth(2 * density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = left + set.getEntryForIndex(i).getXIndex() * stepX;
                float y = bottom - (set.getEntryForIndex(i).getVal() - min) * scaleY;
                canvas.drawCircle(x, y, 3 * density, paint);
                if (i > 0) {
                    canvas.drawLine(left + set.getEntryForIndex(i - 1).getXIndex() * stepX,
                            bottom - (set.getEntryForIndex(i - 1).getVal() - min) * scaleY, x, y, paint);
                }
            }
        }
    }
}
