package com.github.mikephil.charting.animation;

/**
 * Stand-in for the chart library's easing options (the chart renderer can't be had here).
 * Only the option the app names.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
