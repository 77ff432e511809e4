package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend.
 */
public class Legend extends ComponentBase {
}
