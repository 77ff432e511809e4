package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's x axis: keeps its position.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
