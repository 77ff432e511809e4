/*
 * A Robolectric test of the home hub's steel price line chart. It checks the button labels in
 * order, the x labels as dates, and the first data set's values both for the default type and
 * after tapping the third button. prices reads data set 0 and asserts that each entry's x index
 * equals its position, so the values come out in x-label (date) order.
 */
package com.vellenia.cmc.tttw.home;

import android.widget.Button;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The home hub's steel price chart: type buttons from the prices, the chosen type's prices in date order. */
@RunWith(RobolectricTestRunner.class)
public class SteelPriceChartTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.loginAs("zhangjun");
    }

    @Test
    public void chartShowsChosenTypesPricesInDateOrder() {
        HomeActivity home = StandIn.launch();
        LineChart chart = (LineChart) home.findViewById(R.id.lc_steel_price);
        LinearLayout buttons = (LinearLayout) home.findViewById(R.id.vp_hlayout);
        List<String> types = new ArrayList<String>();
        // Each child of vp_hlayout holds one btn_hscroll button labelled with a type.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            types.add(((Button) buttons.getChildAt(i).findViewById(R.id.btn_hscroll)).getText().toString());
        }
        assertEquals(Arrays.asList("螺纹钢", "热轧卷板", "冷轧卷板", "中厚板"), types);
        List<String> dates = Arrays.asList("06-03", "06-04", "06-05", "06-06", "06-07");
        assertEquals(dates, chart.getData().getXVals());
        // Before any tap, the chart shows the first type's prices.
        assertEquals(Arrays.asList(3820f, 3850f, 3835f, 3880f, 3900f), prices(chart.getData()));

        // Child 2 is the third type. The dates stay the same and only the values change.
        buttons.getChildAt(2).findViewById(R.id.btn_hscroll).performClick();
        assertEquals(dates, chart.getData().getXVals());
        assertEquals(Arrays.asList(4520f, 4550f, 4540f, 4580f, 4600f), prices(chart.getData()));
    }

    private static List<Float> prices(LineData data) {
        ILineDataSet set = data.getDataSetByIndex(0);
        List<Float> prices = new ArrayList<Float>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            assertEquals(i, set.getEntryForIndex(i).getXIndex());
            prices.add(set.getEntryForIndex(i).getVal());
        }
        return prices;
    }
}
