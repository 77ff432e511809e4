package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's y axis (left or right).
 */
public class YAxis extends AxisBase {
}
