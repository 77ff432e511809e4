/*
 * Robolectric tests that drive the order screens reached from the home hub, checking what they
 * render from the server tables held by StandIn. Each test calls StandIn.start() in setUp. It then
 * logs in, opens the 订单 module and reads pager fragments, list rows and text views, often after
 * editing table rows first so the screen loads the changed data. The helpers do several jobs: they
 * locate pager pages, unwrap list adapters and build row views straight from the adapter. They
 * also capture a started screen either as a built activity (click) or as a raw Intent (clicked),
 * so a test can build it itself with an ActivityController and later recreate it.
 */
package com.vellenia.cmc.tttw.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsGoodsActivity;
import com.vellenia.cmc.tttw.activity.order.ConsignmentGoodsFragment;
import com.vellenia.cmc.tttw.activity.order.HomeOrderActivity;
import com.vellenia.cmc.tttw.activity.order.HomeOrderDtailActivity;
import com.vellenia.cmc.tttw.activity.order.LogisticsParentFragment;
import com.vellenia.cmc.tttw.activity.order.OrderChildActivity;
import com.vellenia.cmc.tttw.activity.order.OrderProcessActivity;
import com.vellenia.cmc.tttw.activity.order.QualityGoodFragment;
import com.vellenia.cmc.tttw.activity.order.WaitOrderGoodFragment;
import com.vellenia.cmc.tttw.activity.pay.ReceivePayDetailctivity;
import com.vellenia.cmc.tttw.activity.quality.CheckResultActivity;
import com.vellenia.cmc.tttw.activity.quality.ConsignmentExceptionsActivity;
import com.vellenia.cmc.tttw.adapter.FragmentAdapter;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.OrderBean;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.widget.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.vellenia.cmc.tttw.statements.StatementsTest.column;
import static com.vellenia.cmc.tttw.statements.StatementsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: lists, child orders, detail, goods progress and logistics, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Runs before every test, so each test begins with StandIn.start() before it logs in or
     * touches any table.
     */
    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Logs in, opens the home hub and taps its 订单 module. */
    private <T extends Activity> T openOrders(String account) {
        // The generic return is an unchecked cast chosen by the caller's variable. For zhangjun
        // the module yields a HomeOrderActivity, but for gcsales it is assigned to an
        // OrderChildActivity; a mismatch would surface as a ClassCastException at the assignment.
        StandIn.loginAs(account);
        return StandIn.openModule("订单");
    }

    private static Fragment tab(Activity activity, int index) {
        // Returns the adapter's fragment for that index; callers go on to read its view, so the
        // page must already have been created, which is why later pages are first chosen with
        // selectTab.
        return ((FragmentAdapter) ((ViewPager) activity.findViewById(R.id.order_pager)).getAdapter()).getItem(index);
    }

    private static void selectTab(Activity activity, int index) {
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.order_menuview);
        // Clicks the title of the menu entry rather than swiping the pager, then idles so the page
        // switch and its load finish before anything is read.
        menu.getChildAt(index).findViewById(R.id.tv_title).performClick();
        StandIn.idle();
    }

    private static PullToRefreshListView list(Fragment fragment, int id) {
        // Fails with a NullPointerException if the fragment has no view yet.
        return (PullToRefreshListView) fragment.getView().findViewById(id);
    }

    private static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // The refreshable ListView may hold a HeaderViewListAdapter around the data adapter;
        // unwrapping it makes getCount() the number of data rows only, e.g. 5 orders rather than 5
        // plus header and footer rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(PullToRefreshListView list, int position) {
        // Builds a fresh row view with a null convertView instead of reading an on-screen child,
        // so rows far down the list (row 14 of 15 in the paging test) can be checked without
        // scrolling.
        return rows(list).getView(position, null, list.getRefreshableView());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The activity's own title (its pages hold hidden title bars of their own). */
    private static String title(Activity activity) {
        // Goes up from baseContent to its parent and takes child 1, so the lookup stays inside the
        // activity's bar instead of matching the first title_name_txt found in the whole tree.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.baseContent).getParent();
        return text(root.getChildAt(1), R.id.title_name_txt);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls, String arg, String value) {
        // Starts the search at the activity's support fragment manager.
        return fragment(activity.getSupportFragmentManager(), cls, arg, value);
    }

    /** The first fragment of this class (with this argument) held by the manager or nested in its fragments. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls, String arg, String value) {
        // Depth-first: each fragment is tested before its children are searched, so a match at an
        // outer level wins over one nested inside it.
        for (Fragment f : manager.getFragments()) {
            // With arg null any instance of the class matches; otherwise the named argument must
            // equal value. This is how the two ConsignmentGoodsFragment pages are told apart by
            // consignmentStatus "YSZ" and "YJH". A match with arg set but no arguments Bundle
            // would throw.
            if (cls.isInstance(f) && (arg == null || value.equals(f.getArguments().getString(arg)))) {
                return cls.cast(f);
            }
            // Null entries in the manager's list, and child managers whose fragment list is null,
            // are skipped rather than searched.
            T nested = f == null || f.getChildFragmentManager().getFragments() == null ? null : fragment(f.getChildFragmentManager(), cls, arg, value);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The activity a row's button starts, built with the Intent the app hands on. */
    private static <T extends Activity> T click(View row, int id) {
        // Clicks the button and hands back whatever StandIn.next() yields; the caller's variable
        // type again decides the cast.
        row.findViewById(id).performClick();
        return StandIn.next();
    }

    private static Intent clicked(View view, int id) {
        view.findViewById(id).performClick();
        // Takes the next started Intent from the application shadow without building its activity,
        // for tests that inspect extras or need their own controller to recreate the screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void orderModuleListsOrdersByTabWithTheirFigures() {
        HomeOrderActivity orders = openOrders("zhangjun");
        PullToRefreshListView all = list(tab(orders, 0), R.id.lv_order);
        // zhangjun sees five orders in the first tab; the figures below are asserted as the row
        // formats them, e.g. a weight with three decimals and 吨, a price in 万.
        assertEquals(5, rows(all).getCount());
        View first = row(all, 0);
        assertEquals("XQ20240301001", text(first, R.id.tv_orderid));
        assertEquals("执行中", text(first, R.id.tv_orderstatus));
        assertEquals("80.000吨", text(first, R.id.tv_totalweight));
        assertEquals("60.000吨", text(first, R.id.tv_totalgetweight));
        assertEquals("75%", text(first, R.id.tv_compliancerate));
        assertEquals("92.5%", text(first, R.id.tv_timearrivalrate));
        assertEquals("50%", text(first, R.id.tv_passrate));
        assertEquals("33.8万", text(first, R.id.tv_totalprice));
        // The child-order button is shown for this account; the tcbuyer test checks the same row
        // with it gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_btnOrderchild).getVisibility());

        // Tab 2 is selected before it is read because its page and list only exist once chosen;
        // tab 1 follows for the same reason.
        selectTab(orders, 2);
        PullToRefreshListView done = list(tab(orders, 2), R.id.lv_order);
        assertEquals(2, rows(done).getCount());
        for (int i = 0; i < 2; i++) {
            // Both finished orders show 完结 and a 100% compliance rate.
            assertEquals("完结", text(row(done, i), R.id.tv_orderstatus));
            assertEquals("100%", text(row(done, i), R.id.tv_compliancerate));
        }
        selectTab(orders, 1);
        assertEquals(3, rows(list(tab(orders, 1), R.id.lv_order)).getCount());
    }

    @Test
    public void orderListPagesUntilTheTotal() {
        // Clones the fifth orders row ten times with ids XQ20230901000 to XQ20230901009, giving 15
        // orders in all, so the first load (10 rows) cannot show everything.
        for (int i = 0; i < 10; i++) {
            JSONObject order = (JSONObject) StandIn.server.table("orders").getJSONObject(4).clone();
            order.put("requirementid", "XQ2023090100" + i);
            StandIn.server.table("orders").add(order);
        }
        HomeOrderActivity orders = openOrders("zhangjun");
        PullToRefreshListView all = list(tab(orders, 0), R.id.lv_order);
        assertEquals(10, rows(all).getCount());
        // Mode BOTH after the first page means pulling up for more is still offered.
        assertEquals(PullToRefreshBase.Mode.BOTH, all.getMode());

        // The listener is read by reflection from the private mOnRefreshListener2 field and called
        // directly, instead of simulating a drag gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(all, "mOnRefreshListener2");
        pull.onPullUpToRefresh(all);
        StandIn.idle();
        // The second page appends the remaining 5, making 15, and the last row is the last clone,
        // XQ20230901009.
        assertEquals(15, rows(all).getCount());
        assertEquals("XQ20230901009", text(row(all, 14), R.id.tv_orderid));
        // With all 15 loaded the list drops to PULL_FROM_START, so no further pull-up is offered.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, all.getMode());

        // Pulling down reloads from the first page: the count returns to 10 and BOTH is restored.
        pull.onPullDownToRefresh(all);
        StandIn.idle();
        assertEquals(10, rows(all).getCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, all.getMode());
    }

    @Test
    public void childOrderButtonOnlyForPtLeader() {
        HomeOrderActivity orders = openOrders("tcbuyer");
        PullToRefreshListView all = list(tab(orders, 0), R.id.lv_order);
        assertEquals(5, rows(all).getCount());
        // Same five orders as zhangjun sees, but this account's rows hide the child-order button.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.tv_btnOrderchild).getVisibility());
    }

    @Test
    public void childOrdersOfAnOrderAndOfASteelMill() {
        // Sets the second child order of the first order to DQR before anything is opened, so the
        // second row below shows 待确认.
        StandIn.server.find(StandIn.server.table("orderChildren"), "inquiryId", "XJ20240301001B").put("orderChildStatus", "DQR");
        HomeOrderActivity orders = openOrders("zhangjun");
        OrderChildActivity children = click(row(list(tab(orders, 0), R.id.lv_order), 0), R.id.tv_btnOrderchild);
        assertEquals("子订单", title(children));
        PullToRefreshListView all = list(tab(children, 0), R.id.lv_order);
        // The first order has two child orders; the first row's figures are its own, e.g. 24.8万
        // against the parent's 33.8万.
        assertEquals(2, rows(all).getCount());
        View first = row(all, 0);
        assertEquals("XJ20240301001A", text(first, R.id.tv_orderid));
        assertEquals("执行中", text(first, R.id.tv_orderstatus));
        assertEquals("60吨", text(first, R.id.tv_totalweight));
        assertEquals("66.67%", text(first, R.id.tv_compliancerate));
        assertEquals("24.8万", text(first, R.id.tv_totalprice));
        assertEquals("待确认", text(row(all, 1), R.id.tv_orderstatus));

        // 付款详情 shows each child order's own paid payments
        ReceivePayDetailctivity pay = click(first, R.id.tv_btnPayDetail);
        assertEquals("付款详情", title(pay));
        assertEquals("XJ20240301001A", text(pay.getWindow().getDecorView(), R.id.consignmentId));
        assertEquals("24.8万", text(pay.getWindow().getDecorView(), R.id.header_amount));
        // The first child order's payments, taken from the tv_paymentTime field of its payment
        // rows in list order.
        assertEquals(Arrays.asList("2024-03-05 10:20:00", "2024-03-20 15:00:00"), column((ListView) pay.findViewById(R.id.lv_receivepay), R.id.tv_paymentTime));
        pay = click(row(all, 1), R.id.tv_btnPayDetail);
        // The second child order lists only its own single payment, not the first one's two.
        assertEquals(Arrays.asList("2024-03-06 11:00:00"), column((ListView) pay.findViewById(R.id.lv_receivepay), R.id.tv_paymentTime));

        // For gcsales the 订单 module opens OrderChildActivity directly, titled 我的订单, with three
        // orders, one of them finished.
        OrderChildActivity mill = openOrders("gcsales");
        assertEquals("我的订单", title(mill));
        assertEquals(3, rows(list(tab(mill, 0), R.id.lv_order)).getCount());
        selectTab(mill, 2);
        PullToRefreshListView done = list(tab(mill, 2), R.id.lv_order);
        assertEquals(1, rows(done).getCount());
        assertEquals("XJ20231120003A", text(row(done, 0), R.id.tv_orderid));
    }

    @Test
    public void orderDetailShowsHeaderAndGoodsTable() {
        // Raises goods line D1 to 103.45 before opening, which the detail table should reflect:
        // 30.00 delivered of 103.45 is 0.28999…, asserted below as 29.0%.
        StandIn.server.find(StandIn.server.table("orderGoods"), "requirementDetailId", "D1").put("totalWeight", 103.45);
        HomeOrderActivity orders = openOrders("zhangjun");
        // Built through its own controller from the clicked Intent so the same screen can later be
        // recreated.
        ActivityController<HomeOrderDtailActivity> screen = Robolectric.buildActivity(HomeOrderDtailActivity.class, clicked(row(list(tab(orders, 0), R.id.lv_order), 0), R.id.tv_btnOrderDetail)).setup();
        StandIn.idle();
        HomeOrderDtailActivity detail = screen.get();
        assertEquals("XQ20240301001", ((TextView) detail.findViewById(R.id.tv_orderid)).getText().toString());
        assertEquals("执行中", ((TextView) detail.findViewById(R.id.tv_orderstatus)).getText().toString());
        assertEquals("张北500kV输电线路工程", ((TextView) detail.findViewById(R.id.tv_projectname)).getText().toString());
        assertEquals("60.45万", ((TextView) detail.findViewById(R.id.tv_totalprice)).getText().toString());

        LinearLayout left = (LinearLayout) detail.findViewById(R.id.both_left_rows);
        LinearLayout right = (LinearLayout) detail.findViewById(R.id.both_right_rows);
        // Each of the three goods lines gives one name view in the left column and one figure row
        // in the right column, so both counts match.
        assertEquals(3, left.getChildCount());
        assertEquals(3, right.getChildCount());
        assertEquals("角钢∠140×10", ((TextView) left.getChildAt(0)).getText().toString());
        View line = right.getChildAt(0);
        assertEquals("热轧等边角钢", text(line, R.id.tv_standard));
        assertEquals("240", text(line, R.id.tv_steelcount));
        assertEquals("30.00", text(line, R.id.tv_deliveryAmount));
        // Worked from the edited weight: 30.00 / 103.45 ≈ 0.2900, shown to one decimal as 29.0%.
        assertEquals("29.0%", text(line, R.id.tv_performanceRate));
        assertEquals("钢板-10", ((TextView) left.getChildAt(2)).getText().toString());
        assertEquals("100.0%", text(right.getChildAt(2), R.id.tv_performanceRate));

        // recreated, e.g. on rotation, it shows the one restored table
        screen.recreate();
        StandIn.idle();
        // Exactly one child in fragment_container shows that the restored table is not joined by a
        // second, newly added one.
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.fragment_container)).getChildCount());
        assertEquals(3, ((LinearLayout) screen.get().findViewById(R.id.both_left_rows)).getChildCount());
    }

    private OrderProcessActivity openProgress(String account) {
        HomeOrderActivity orders = openOrders(account);
        // Opens the goods progress of the first order in the all tab.
        return click(row(list(tab(orders, 0), R.id.lv_order), 0), R.id.tv_btnOrderProcess);
    }

    @Test
    public void goodsProgressRingsOpenTheirLists() {
        OrderProcessActivity progress = openProgress("zhangjun");
        // Expected content and unit of each ring; the first three percentages add up to 100 (6.25
        // + 18.75 + 75.0), while the fail ring counts batches in 批.
        String[][] rings = {{"6.25", "%"}, {"18.75", "%"}, {"75.0", "%"}, {"1", "批"}};
        int[] ids = {R.id.pgbar_wait, R.id.pgbar_ing, R.id.pgbar_complete, R.id.pgbar_fail};
        for (int i = 0; i < 4; i++) {
            CircleProgressBar ring = (CircleProgressBar) progress.findViewById(ids[i]);
            // content and unit are private fields of CircleProgressBar, read by reflection.
            assertEquals(rings[i][0], ReflectionHelpers.getField(ring, "content"));
            assertEquals(rings[i][1], ReflectionHelpers.getField(ring, "unit"));
        }

        // 未到货: only the line with weight neither arrived nor on its way
        View waiting = fragment(progress, WaitOrderGoodFragment.class, null, null).getView();
        LinearLayout right = (LinearLayout) waiting.findViewById(R.id.both_right_rows);
        assertEquals(1, right.getChildCount());
        assertEquals("5.000", text(right.getChildAt(0), R.id.tv_whfweight));

        progress.findViewById(R.id.pgbar_ing).performClick();
        StandIn.idle();
        // The pgbar_ing ring brings up a ConsignmentGoodsFragment with consignmentStatus "YSZ";
        // the filter keeps it apart from the "YJH" one shown by pgbar_complete.
        right = (LinearLayout) fragment(progress, ConsignmentGoodsFragment.class, "consignmentStatus", "YSZ").getView().findViewById(R.id.both_right_rows);
        assertEquals(2, right.getChildCount());
        assertEquals("P2403201", text(right.getChildAt(0), R.id.tv_steelbatchno));
        assertEquals("10.000", text(right.getChildAt(0), R.id.tv_totalWeight));

        progress.findViewById(R.id.pgbar_complete).performClick();
        StandIn.idle();
        right = (LinearLayout) fragment(progress, ConsignmentGoodsFragment.class, "consignmentStatus", "YJH").getView().findViewById(R.id.both_right_rows);
        assertEquals(3, right.getChildCount());

        progress.findViewById(R.id.pgbar_fail).performClick();
        StandIn.idle();
        // The pgbar_fail ring shows a QualityGoodFragment listing one failed batch, T2403113.
        PullToRefreshListView failed = list(fragment(progress, QualityGoodFragment.class, null, null), R.id.lv_goodsprogress);
        assertEquals(1, rows(failed).getCount());
        View batch = row(failed, 0);
        assertEquals("T2403113", text(batch, R.id.tv_steel_batchno));
        // Its report button's Intent is only inspected, not built; QualityTest builds
        // CheckResultActivity from the same extras ("BHG" and consignment HY20240314002).
        Intent report = clicked(batch, R.id.tv_btnReport);
        assertEquals(CheckResultActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("BHG", report.getStringExtra("result"));
        assertEquals("HY20240314002", ((ConsignmentBean) report.getSerializableExtra("consignmentBean")).consignmentId);
    }

    private static LogisticsParentFragment openLogistics(OrderProcessActivity progress) {
        ((ViewGroup) progress.findViewById(R.id.ll_parent_round_menu)).getChildAt(1).performClick();
        StandIn.idle();
        return fragment(progress, LogisticsParentFragment.class, null, null);
    }

    private static View page(LogisticsParentFragment logistics, int index) {
        ViewPager pager = (ViewPager) logistics.getView().findViewById(R.id.logistics_pager);
        // Returns the view of the pager's page at that index; it is null if that page has not been
        // created yet.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void logisticsTabShowsEachConsignmentAndOpensGoodsAndExceptions() {
        OrderProcessActivity progress = openProgress("zhangjun");
        LogisticsParentFragment logistics = openLogistics(progress);
        // The page counter total matches the adapter's three consignments.
        assertEquals("3", text(logistics.getView(), R.id.tv_allPage));
        assertEquals(3, ((ViewPager) logistics.getView().findViewById(R.id.logistics_pager)).getAdapter().getCount());

        View first = page(logistics, 0);
        assertEquals("HY20240325001", text(first, R.id.tv_consignmentId));
        assertEquals("15吨", text(first, R.id.tv_consignmentWeight));
        assertEquals("汽运", text(first, R.id.tv_trafficMode));
        assertEquals(3, ((ListView) first.findViewById(R.id.lv_process)).getAdapter().getCount());
        // The exception button is visible on the first consignment; the second page, checked at
        // the end, hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_btnConsignmentDetailStatus).getVisibility());

        Intent exceptions = clicked(first, R.id.tv_btnConsignmentDetailStatus);
        assertEquals(ConsignmentExceptionsActivity.class.getName(), exceptions.getComponent().getClassName());
        // Both buttons hand on the consignment as a LogisticsBean extra, checked here by id and
        // below by weight.
        assertEquals("HY20240325001", ((LogisticsBean) exceptions.getSerializableExtra("logisticsBean")).consignmentId);
        Intent goods = clicked(first, R.id.tv_btnGoodsDetail);
        assertEquals(LogisticsGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(15.0, ((LogisticsBean) goods.getSerializableExtra("logisticsBean")).consignmentWeight, 0.001);

        ((ViewPager) logistics.getView().findViewById(R.id.logistics_pager)).setCurrentItem(1);
        StandIn.idle();
        // The current-page counter is one-based and zero-padded, "02" for index 1; compare "11"
        // for index 10 in the paging test.
        assertEquals("02", text(logistics.getView(), R.id.tv_currentPage));
        // Page 1 exists to be read because it is the current item.
        assertEquals(View.GONE, page(logistics, 1).findViewById(R.id.tv_btnConsignmentDetailStatus).getVisibility());
    }

    @Test
    public void recreatedProgressShowsGoodsAndLogisticsOnTop() {
        HomeOrderActivity orders = openOrders("zhangjun");
        ActivityController<OrderProcessActivity> progress = Robolectric.buildActivity(OrderProcessActivity.class,
                clicked(row(list(tab(orders, 0), R.id.lv_order), 0), R.id.tv_btnOrderProcess)).setup();
        // Logistics is put on top before recreating to see what the restored screen shows.
        openLogistics(progress.get());
        progress.recreate();
        settle();
        ViewGroup container = (ViewGroup) progress.get().findViewById(R.id.fragment_container);
        // The container's last child is the topmost page view; after recreation it is the goods
        // table with the single waiting line seen in the rings test.
        View top = container.getChildAt(container.getChildCount() - 1);
        assertEquals(1, ((LinearLayout) top.findViewById(R.id.both_right_rows)).getChildCount());
        openLogistics(progress.get());
        settle();
        // Opening logistics again on the recreated screen puts the first consignment's page on
        // top.
        top = container.getChildAt(container.getChildCount() - 1);
        assertEquals("HY20240325001", text(top, R.id.tv_consignmentId));
    }

    @Test
    public void logisticsFetchesTheNextPageAtTheLastConsignment() {
        // Clones the second consignment nine times, giving 3 + 9 = 12 consignments, so the first
        // fetch of 10 leaves two unloaded.
        for (int i = 0; i < 9; i++) {
            JSONObject consignment = (JSONObject) StandIn.server.table("consignments").getJSONObject(1).clone();
            consignment.put("consignmentId", "HY2024099900" + i);
            StandIn.server.table("consignments").add(consignment);
        }
        LogisticsParentFragment logistics = openLogistics(openProgress("zhangjun"));
        ViewPager pager = (ViewPager) logistics.getView().findViewById(R.id.logistics_pager);
        // Only the first 10 consignments are loaded before the last page is reached.
        assertEquals(10, pager.getAdapter().getCount());
        // Moving to index 9, the last loaded page, fetches the rest; the pager then holds all 12
        // and ends on index 10, shown as 11 of 12.
        pager.setCurrentItem(9);
        StandIn.idle();
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(10, pager.getCurrentItem());
        assertEquals("11", text(logistics.getView(), R.id.tv_currentPage));
        assertEquals("12", text(logistics.getView(), R.id.tv_allPage));
    }

    @Test
    public void badExtrasCloseWithParamError() {
        StandIn.loginAs("zhangjun");
        Class<?>[] screens = {OrderChildActivity.class, HomeOrderDtailActivity.class, OrderProcessActivity.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            Bundle extras = new Bundle();
            // Each screen gets only orderType "Order" and no other extra, which must yield the
            // 参数异常 toast and a finishing activity.
            extras.putString("orderType", "Order");
            intent.putExtras(extras);
            Activity activity = (Activity) Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get();
            assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
            // The screen's simple name is the failure message, so a failing assertion shows which
            // of the three screens did not finish.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
        // an unknown order type leaves the goods table without an id: it says so and loads nothing
        ShadowToast.reset();
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), HomeOrderDtailActivity.class)
                .putExtra("id", "XQ20240301001").putExtra("orderType", "Plan").putExtra("orderBean", new OrderBean());
        Robolectric.buildActivity(HomeOrderDtailActivity.class, unknown).setup();
        // The toast is checked only after idling, once the goods table has had its turn to run.
        StandIn.idle();
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
