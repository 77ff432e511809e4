/*
 * Robolectric tests that drive the stock, Taiwan stock and schedule screens through their tables,
 * filter popup and date picker, then compare what they show with rows read straight from the
 * server's tables. Each driver helper (pull, pick, pickDate) acts on the screen and then idles so
 * requests and binding finish. The reader helpers (left, cells, texts) collect the shown
 * TextViews, and stockSpecs, plans and widths compute the expected lists from the same data.
 * Paging is checked as the first ten rows, then all rows after one pull-up, then ten again after a
 * pull-down.
 */
package com.vellenia.cmc.tttw.stock;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.stock.HomeSchedulActivity;
import com.vellenia.cmc.tttw.activity.stock.HomeStockActivity;
import com.vellenia.cmc.tttw.activity.stock.HomeTWStockActivity;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock, Taiwan coil stock and production schedule screens, opened from the home hub, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    /**
     * Runs before every test, because the screens' requests need a started server and a logged-in
     * user.
     */
    @Before
    public void setUp() {
        StandIn.start();
        StandIn.loginAs("zhangjun");
    }

    @Test
    public void stockModuleShowsStockPagedInBothTable() {
        // The first page holds ten rows, so the left column lists only the first ten specs in
        // table order.
        HomeStockActivity stock = openModule(R.string.stock);
        BothListView table = (BothListView) stock.findViewById(R.id.lv_stock);
        List<String> specs = stockSpecs(null, null);
        assertEquals(specs.subList(0, 10), left(table));
        JSONObject first = StandIn.server.table("stock").getJSONObject(0);
        // Length and weight are compared as String.valueOf of a double, so a stored 6 must show as
        // 6.0.
        assertEquals(Arrays.asList(first.getString("steeltypename"), first.getString("steelmaterial"),
                first.getString("steeltoleranceinfo"), String.valueOf(first.getDoubleValue("steellength")),
                String.valueOf(first.getDoubleValue("steelweight")), first.getString("steelcount")),
                cells(table, 0, R.id.tv_standard, R.id.tv_material, R.id.tv_tolerance, R.id.tv_length, R.id.tv_weight, R.id.tv_steelcount));
        // BOTH means pull-up for a further page is still offered while rows remain.
        assertEquals(PullToRefreshBase.Mode.BOTH, table.refreshView.getMode());

        // One pull-up must bring in every remaining row, so the seeded stock has to fit in two
        // pages; with nothing left, the mode drops to PULL_FROM_START.
        pull(table, false);
        assertEquals(specs, left(table));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, table.refreshView.getMode());
        // Pull-down reloads from page one and replaces the rows instead of appending, so the list
        // shrinks back to ten.
        pull(table, true);
        assertEquals(specs.subList(0, 10), left(table));
    }

    @Test
    public void twStockFilterSendsOnlyChosenValuesAndReloadsFromPageOne() {
        HomeTWStockActivity tw = openModule(R.string.twstock);
        BothListView table = (BothListView) tw.findViewById(R.id.lv_stock);
        assertEquals(Arrays.asList("类型", "材质", "公差", "规格"), texts((ViewGroup) tw.findViewById(R.id.main_rl)));
        // Loading the whole unfiltered stock first means the filtered list below only matches if
        // the screen drops the old rows.
        pull(table, false);
        assertEquals(stockSpecs(null, null), left(table));

        tw.findViewById(R.id.tv_filter).performClick();
        // The popup's content view is kept and reused for the second filter, which holds only
        // while the screen shows the same window again.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The all-types entry sets no type condition, which is why expected filters on material
        // and tolerance only.
        pick(popup, R.id.gv_producttype, "所有类型");
        pick(popup, R.id.gv_texture, "Q235B");
        pick(popup, R.id.gv_tol, "国标");
        popup.findViewById(R.id.tv_save).performClick();
        // Saving starts a reload; idle lets it answer before the header and table are read.
        StandIn.idle();
        assertEquals(Arrays.asList("所有类型", "Q235B", "国标", "规格"), texts((ViewGroup) tw.findViewById(R.id.main_rl)));
        List<String> expected = stockSpecs("Q235B", "国标");
        // Fewer than a page, so no pull-up is needed, yet more than two rows, so an empty or
        // unfiltered table cannot pass.
        assertTrue(expected.size() > 2 && expected.size() < 10);
        assertEquals(expected, left(table));

        // 没有库存的组合:表格清空,不留上次的行
        tw.findViewById(R.id.tv_filter).performClick();
        // Tolerance is not picked again. This combination must match no stock row, so the screen
        // shows its no-data toast and must clear the table.
        pick(popup, R.id.gv_producttype, "槽钢");
        pick(popup, R.id.gv_texture, "Q345B");
        popup.findViewById(R.id.tv_save).performClick();
        StandIn.idle();
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), left(table));
    }

    @Test
    public void twStockFilterWaitsForItsOptions() {
        // Built directly instead of through openModule, so the executor override below is in place
        // before the screen starts loading its options.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                HomeTWStockActivity.class.getName());
        final List<Runnable> held = new ArrayList<Runnable>();
        // Every AsyncTask is queued in held instead of run, so the filter options stay unloaded.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        HomeTWStockActivity tw = Robolectric.buildActivity(HomeTWStockActivity.class, intent).setup().get();
        tw.findViewById(R.id.tv_filter).performClick();
        assertEquals("数据暂时未完成,等待数据加载完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Running the held tasks by hand and idling delivers the options, after which the popup
        // opens.
        for (Runnable task : held) {
            task.run();
        }
        StandIn.idle();
        tw.findViewById(R.id.tv_filter).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView types = (GridView) popup.getContentView().findViewById(R.id.gv_producttype);
        assertEquals(Arrays.asList("所有类型", "等边角钢", "槽钢", "工字钢", "H型钢"), items(types));
    }

    @Test
    public void scheduleModuleShowsTodaysPlans() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Eleven plans for today fill the first page of ten and leave one for a next page,
        // whatever the seed holds.
        addPlans(today, 11);
        HomeSchedulActivity schedul = openModule(R.string.schedul);
        BothListView table = (BothListView) schedul.findViewById(R.id.lv_schedul);
        // The initial label pads month and day (MM, dd), unlike the label after a picked date
        // below.
        assertEquals(new SimpleDateFormat("yyyy年/MM月/dd日").format(new Date()),
                ((TextView) schedul.findViewById(R.id.tv_date)).getText().toString());
        // Table order: seeded plans that span today come before the eleven just appended.
        List<JSONObject> plans = plans(today);
        assertEquals(widths(plans).subList(0, 10), left(table));
        JSONObject first = plans.get(0);
        assertEquals(Arrays.asList(first.getString("linetype"), first.getString("steeltypename"), first.getString("steelmaterial"),
                first.getString("steeltolerance"), first.getString("startdate"), first.getString("enddate"), first.getString("remark")),
                cells(table, 0, R.id.tv_lineType, R.id.tv_steelTypeName, R.id.tv_material, R.id.tv_tolerance,
                        R.id.tv_startdate, R.id.tv_enddate, R.id.tv_remark));
        assertEquals(PullToRefreshBase.Mode.BOTH, table.refreshView.getMode());
    }

    @Test
    public void pickingDateReloadsThatDateFromPageOne() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        addPlans(today, 11);
        HomeSchedulActivity schedul = openModule(R.string.schedul);
        BothListView table = (BothListView) schedul.findViewById(R.id.lv_schedul);
        pull(table, false);
        assertEquals(widths(plans(today)), left(table));

        // DatePickerDialog months are zero-based, so 0 is January; the label then shows unpadded
        // 1月/5日.
        pickDate(schedul, 2027, 0, 5);
        assertEquals("2027年/1月/5日", ((TextView) schedul.findViewById(R.id.tv_date)).getText().toString());
        List<String> expected = widths(plans("2027-01-05"));
        // The seeded schedules must hold exactly three plans covering 2027-01-05, fewer than a
        // page, hence PULL_FROM_START.
        assertEquals(3, expected.size());
        assertEquals(expected, left(table));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, table.refreshView.getMode());

        // Month 2 is March; no plan covers 2027-03-01, so the no-data toast and an empty table
        // follow.
        pickDate(schedul, 2027, 2, 1);
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), left(table));
    }

    /** Logs in from the launcher and taps the home module with this title. */
    private static <T extends Activity> T openModule(int title) {
        // T is inferred from the assignment, so a wrong screen type fails with ClassCastException
        // at the caller.
        return StandIn.openModule(RuntimeEnvironment.getApplication().getString(title));
    }

    /** Runs the pull gesture's listener that the screen registered. */
    private static void pull(BothListView table, boolean down) {
        try {
            // The gesture itself is not simulated; the listener the screen registered is read from
            // the library view's private field.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(table.refreshView);
            // down true is pull-down, a reload from page one; false is pull-up, the next page.
            if (down) {
                listener.onPullDownToRefresh(table.refreshView);
            } else {
                listener.onPullUpToRefresh(table.refreshView);
            }
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field surfaces as this unchecked exception and fails the test.
            throw new IllegalStateException(e);
        }
        // The listener only starts the request; idle lets it finish and the rows be bound.
        StandIn.idle();
    }

    private static void pick(View popup, int gridId, String value) {
        GridView grid = (GridView) popup.findViewById(gridId);
        // The grid has no child views until populated, so there would be nothing to click by
        // position.
        shadowOf(grid).populateItems();
        // The position is the value's index in the adapter, so the value must be one of the grid's
        // items.
        shadowOf(grid).performItemClick(items(grid).indexOf(value));
    }

    private static void pickDate(Activity activity, int year, int month, int day) {
        ((View) activity.findViewById(R.id.tv_date).getParent()).performClick();
        // Taken as the latest dialog shown, so it must be the picker this click opened.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Only the positive button applies the date; idle then lets its reload finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idle();
    }

    private static List<String> items(GridView grid) {
        List<String> items = new ArrayList<String>();
        // Reads the adapter, not child views, so items outside the visible area are included too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            items.add((String) grid.getAdapter().getItem(i));
        }
        return items;
    }

    private static List<String> left(BothListView table) {
        return texts((ViewGroup) table.findViewById(R.id.both_left_rows));
    }

    private static List<String> cells(BothListView table, int row, int... ids) {
        // Right-hand rows line up by position with the left column; row 0 is the first shown.
        View rowView = ((ViewGroup) table.findViewById(R.id.both_right_rows)).getChildAt(row);
        List<String> cells = new ArrayList<String>();
        for (int id : ids) {
            cells.add(((TextView) rowView.findViewById(id)).getText().toString());
        }
        return cells;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child must be a TextView, otherwise the cast throws.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** The left-column specs of the stored stock, optionally only one material and tolerance. */
    private static List<String> stockSpecs(String material, String tolerance) {
        List<String> specs = new ArrayList<String>();
        JSONArray stock = StandIn.server.table("stock");
        for (int i = 0; i < stock.size(); i++) {
            JSONObject row = stock.getJSONObject(i);
            // A null argument skips that condition.
            if ((material == null || material.equals(row.getString("steelmaterial")))
                    && (tolerance == null || tolerance.equals(row.getString("steeltoleranceinfo")))) {
                // The spec text is steeltype followed directly by steelstandard, as the left
                // column shows it.
                specs.add(row.getString("steeltype") + row.getString("steelstandard"));
            }
        }
        return specs;
    }

    private static void addPlans(String date, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject plan = new JSONObject();
            plan.put("linetype", "四号线");
            plan.put("startdate", date);
            plan.put("enddate", date);
            plan.put("steeltypename", "等边角钢");
            plan.put("steelmaterial", "Q235B");
            plan.put("steeltolerance", "国标");
            // Widths run from 40 to 40+count-1 (40 to 50 for eleven), so each added row is
            // distinct in the left column.
            plan.put("steelwidth", 40 + i);
            plan.put("remark", "");
            StandIn.server.table("schedules").add(plan);
        }
    }

    private static List<JSONObject> plans(String date) {
        List<JSONObject> plans = new ArrayList<JSONObject>();
        JSONArray all = StandIn.server.table("schedules");
        for (int i = 0; i < all.size(); i++) {
            JSONObject plan = all.getJSONObject(i);
            // Fixed-width yyyy-MM-dd strings sort like dates, so this keeps plans with start on or
            // before date and end on or after it. For example, 2027-01-03 to 2027-01-07 is kept
            // for 2027-01-05.
            if (plan.getString("startdate").compareTo(date) <= 0 && plan.getString("enddate").compareTo(date) >= 0) {
                plans.add(plan);
            }
        }
        return plans;
    }

    private static List<String> widths(List<JSONObject> plans) {
        List<String> widths = new ArrayList<String>();
        for (JSONObject plan : plans) {
            // getString turns the stored integer into its text, 40 into "40", as the cells show
            // it.
            widths.add(plan.getString("steelwidth"));
        }
        return widths;
    }
}
