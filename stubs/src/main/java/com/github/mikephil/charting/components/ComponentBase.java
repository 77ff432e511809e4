package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's chart part (legend, axis): keeps whether it is shown and its
 * text colour.
 */
public class ComponentBase {

    protected boolean enabled = true;
    protected int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
