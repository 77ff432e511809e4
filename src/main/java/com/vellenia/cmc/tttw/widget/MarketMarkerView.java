/*
 * Marker view for the price chart; it inflates the given layout through MarkerView and adds no
 * behavior of its own.
 */
package com.vellenia.cmc.tttw.widget;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 钢材行情图上选中点的标记视图
 */
public class MarketMarkerView extends MarkerView {

    public MarketMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }
}
