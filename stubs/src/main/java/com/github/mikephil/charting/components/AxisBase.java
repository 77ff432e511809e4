package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's axis: keeps the grid and axis line settings it is given.
 */
public class AxisBase extends ComponentBase {

    protected boolean drawGridLines = true;
    protected int gridColor;
    protected int axisLineColor;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }
}
