/*
 * Robolectric tests for the statements module: logging in as accounts on either side or both,
 * opening the module from home, and checking dashboard totals, due-date lists, transaction rows,
 * child orders and the payment detail screen. Shared helpers drive the main looper and read text
 * out of list rows and pager pages so each test can assert on what would be drawn. Each test
 * begins from StandIn.start(); the tests that check a second account call it again before logging
 * in again.
 */
package com.vellenia.cmc.tttw.statements;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.pay.ReceivePayDetailctivity;
import com.vellenia.cmc.tttw.activity.statements.HomeStatementsActivity;
import com.vellenia.cmc.tttw.activity.statements.OrderChildPayActivity;
import com.vellenia.cmc.tttw.activity.statements.PayTrackFragment;
import com.vellenia.cmc.tttw.activity.statements.ReceiveFragment;
import com.vellenia.cmc.tttw.model.OrderPayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 报表: finance tracking by role, due-date lists, transactions, child orders and payment detail. */
@RunWith(RobolectricTestRunner.class)
public class StatementsTest {

    @Before
    public void setUp() {
        // Runs before every test. financeBoardFollowsUserSide and
        // transactionLabelsFollowTheUserSide also call it mid-test so the second login does not
        // inherit the first account's session.
        StandIn.start();
    }

    /** Logs in, opens home and taps the module with this title; returns the screen it opens. */
    public static <T extends Activity> T openModule(String account, String title) {
        StandIn.loginAs(account);
        return StandIn.openModule(title);
    }

    /** Runs queued work and the next frames, so lists and pagers lay out. */
    public static void settle() {
        // With a paused main looper, advancing the clock 100 ms runs posted tasks and any delayed
        // ones due in that window. Tests call this after every click or launch before reading
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is missing from parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of one view in each row of a list, header and footer rows left out. */
    public static List<String> column(ListView list, int id) {
        // A null adapter yields an empty list rather than failing.
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<String>();
        // Data rows sit between headers and footers. For example, 1 header, 2 rows and 1 footer
        // give getCount() 4, so i runs 1 to 2. Each getView call passes a null convertView, so
        // every row is freshly bound, and visibility and recycling play no part.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    /**
     * Collects the pager's pages in adapter order.
     */
    static List<Fragment> pages(Activity statements) {
        ViewPager pager = (ViewPager) statements.findViewById(R.id.order_pager);
        List<Fragment> pages = new ArrayList<Fragment>();
        // The result is later read through getView(), so this relies on getItem returning the
        // fragments the pager already attached, not new instances.
        for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
            pages.add(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i));
        }
        return pages;
    }

    /**
     * Formats as yyyy-MM-dd from the device clock; day(-3) is three days before today, day(0) is
     * today.
     */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void statementsShowLeaderPayablesAndReceivablesAsTwoTabs() {
        // This account sees both sides, so the pager holds a pay page and a receive page.
        HomeStatementsActivity statements = openModule("zhangjun", "报表");
        settle();
        // the round tabs are 32dp tall and the dashboard fills the screen below them
        assertEquals(64, statements.findViewById(R.id.ll_parent_round_menu).getHeight());
        // The qualifier gives a 640dp-high screen at xhdpi (2 px per dp), 1280 px. A container
        // over 1000 px means the dashboard takes nearly all of it, just as the 32dp tabs measure
        // 64 px.
        assertTrue(statements.findViewById(R.id.fragment_container).getHeight() > 1000);
        List<Fragment> pages = pages(statements);
        assertEquals(2, pages.size());
        assertEquals(PayTrackFragment.class, pages.get(0).getClass());
        assertEquals(ReceiveFragment.class, pages.get(1).getClass());
        View menu = statements.findViewById(R.id.order_menuview);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("应付财务", text(((ViewGroup) menu).getChildAt(0), R.id.tv_title));

        View pay = pages.get(0).getView();
        // These totals come from the data behind this account; the receive page below uses the
        // same views with different figures.
        assertEquals("90.0W", text(pay, R.id.totalPrice));
        assertEquals("27.0W", text(pay, R.id.yfPrice));
        assertEquals("30.0W", text(pay, R.id.yfk));
        assertEquals("8.0W", text(pay, R.id.tv_overdue));
        assertEquals("9.5W", text(pay, R.id.thirtyDay));
        View receive = pages.get(1).getView();
        assertEquals("100.0W", text(receive, R.id.totalPrice));
        assertEquals("38.0W", text(receive, R.id.yfk));
        assertEquals("24.0W", text(receive, R.id.tv_overdue));
        assertEquals("12.0W", text(receive, R.id.moreDay));

        // Tapping the overdue row expands its list; the single row's amount 24.0万 matches the
        // 24.0W overdue total above.
        receive.findViewById(R.id.layout_overdue).performClick();
        settle();
        ListView overdue = (ListView) receive.findViewById(R.id.lv_overdue);
        assertEquals(Arrays.asList("24.0万"), column(overdue, R.id.tv_allPay));
        assertEquals(Arrays.asList("货到付款"), column(overdue, R.id.tv_payPpplication));
        assertEquals(Arrays.asList("2024-03-01"), column(overdue, R.id.tv_createDate));
    }

    @Test
    public void recreatedStatementsShowTheDashboardOnTop() {
        StandIn.loginAs("zhangjun");
        // setup() drives create, start and resume; recreate() then tears the activity down and
        // rebuilds it.
        ActivityController<HomeStatementsActivity> statements = Robolectric.buildActivity(HomeStatementsActivity.class).setup();
        settle();
        statements.recreate();
        settle();
        ViewGroup container = (ViewGroup) statements.get().findViewById(R.id.fragment_container);
        // The last child is drawn on top, so this catches a second fragment stacked over the
        // dashboard after recreation.
        View top = container.getChildAt(container.getChildCount() - 1);
        assertEquals("90.0W", text(top, R.id.totalPrice));
    }

    @Test
    public void financeBoardFollowsUserSide() {
        // A single-side account gets one page and no tab menu; the receive page shows its own
        // total.
        HomeStatementsActivity mill = openModule("gcsales", "报表");
        settle();
        List<Fragment> pages = pages(mill);
        assertEquals(1, pages.size());
        assertEquals(ReceiveFragment.class, pages.get(0).getClass());
        assertEquals(View.GONE, mill.findViewById(R.id.order_menuview).getVisibility());
        assertEquals("65.0W", text(pages.get(0).getView(), R.id.totalPrice));

        StandIn.start();
        // The opposite side gets only the pay page.
        HomeStatementsActivity tower = openModule("tcbuyer", "报表");
        settle();
        pages = pages(tower);
        assertEquals(1, pages.size());
        assertEquals(PayTrackFragment.class, pages.get(0).getClass());
        assertEquals("60.0W", text(pages.get(0).getView(), R.id.totalPrice));
    }

    @Test
    public void eachDueDateRowOpensTheItemsDueInItsDays() {
        HomeStatementsActivity statements = openModule("zhangjun", "报表");
        settle();
        View pay = pages(statements).get(0).getView();
        // Each entry is {row to tap, list it opens, first due-day offset, last due-day offset}.
        // For example, the third expects settlement dates running from day(8) to day(14).
        int[][] rows = {
                {R.id.layout_overdue, R.id.lv_overdue, -3, 0},
                {R.id.rl_one_seven_day, R.id.lv_one_seven_day, 1, 7},
                {R.id.rl_seven_fifteen_day, R.id.lv_seven_fifteen_day, 8, 14},
                {R.id.rl_fifteen_thirty_day, R.id.lv_fifteen_thirty_day, 15, 30},
                {R.id.rl_more_thirty_day, R.id.lv_more_thirty_day, 31, 45}};
        for (int[] row : rows) {
            ListView list = (ListView) pay.findViewById(row[1]);
            // Lists start hidden and appear only after their row is tapped.
            assertEquals(View.GONE, list.getVisibility());
            pay.findViewById(row[0]).performClick();
            settle();
            assertEquals(View.VISIBLE, list.getVisibility());
            // Only the first and last dates are compared because each list holds exactly two rows
            // here.
            assertEquals(Arrays.asList(day(row[2]), day(row[3])), column(list, R.id.tv_settlementDate));
        }
        // Rows of the 15-30 day list keep their order: 5.0万 then 4.5万.
        assertEquals(Arrays.asList("5.0万", "4.5万"), column((ListView) pay.findViewById(R.id.lv_fifteen_thirty_day), R.id.tv_allPay));
        for (int[] row : rows) {
            // each open list shows its own column header row
            ListView list = (ListView) pay.findViewById(row[1]);
            // getChildAt reads laid-out children, which works because every list was opened and
            // settled in the loop above. Child 0 is each list's own column header, and assertSame
            // checks it is attached to that list and not shared.
            assertEquals("订单日期", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
            assertSame(list, list.getChildAt(0).getParent());
        }
        // A second tap on the same row hides its list again.
        pay.findViewById(R.id.layout_overdue).performClick();
        assertEquals(View.GONE, pay.findViewById(R.id.lv_overdue).getVisibility());
    }

    @Test
    public void transactionsOpenChildOrdersAndTheirPaymentTimeline() {
        HomeStatementsActivity statements = openModule("zhangjun", "报表");
        View tabs = statements.findViewById(R.id.ll_parent_round_menu);
        ((ViewGroup) tabs).getChildAt(1).performClick();
        settle();
        // The pull-to-refresh wrapper holds the real ListView; getRefreshableView unwraps it.
        ListView orders = ((PullToRefreshListView) statements.findViewById(R.id.lv_order_pay)).getRefreshableView();
        assertEquals(Arrays.asList("XQ20240301001", "XQ20240315002"), column(orders, R.id.consignmentId));
        // The first data row sits right after any header rows.
        View first = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
        assertEquals("应收总额", text(first, R.id.tv_orderPay_all));
        assertEquals("60.0万", text(first, R.id.totalPrice));
        assertEquals("18.0万", text(first, R.id.yfk));
        assertEquals("500kV输电线路铁塔工程", text(first, R.id.project_name));
        assertEquals("收款详情", text(first, R.id.tv_btnPayDetail));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_btnOrderChild).getVisibility());

        first.findViewById(R.id.tv_btnOrderChild).performClick();
        // StandIn.next() hands back the activity started by the click.
        OrderChildPayActivity children = StandIn.next();
        settle();
        ListView rows = ((PullToRefreshListView) children.findViewById(R.id.lv_orderchild_pay)).getRefreshableView();
        assertEquals(Arrays.asList("XJ20240301001A", "XJ20240301001B"), column(rows, R.id.consignmentId));
        View child = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // Child rows carry the other side's label, unlike the parent row's 应收总额.
        assertEquals("应付总额", text(child, R.id.tv_orderPay_all));
        assertEquals("12.0万", text(child, R.id.yfAmount));

        child.findViewById(R.id.tv_btnPayDetail).performClick();
        ReceivePayDetailctivity detail = StandIn.next();
        settle();
        assertEquals("付款详情", text(detail.getWindow().getDecorView(), R.id.title_name_txt));
        assertEquals("XJ20240301001A", text(detail.getWindow().getDecorView(), R.id.consignmentId));
        assertEquals("30.0万", text(detail.getWindow().getDecorView(), R.id.header_amount));
        // Only the date part of the header timestamp is compared.
        assertEquals("2024-03-04", text(detail.getWindow().getDecorView(), R.id.header_time).substring(0, 10));
        ListView timeline = (ListView) detail.findViewById(R.id.lv_receivepay);
        assertEquals(Arrays.asList("2024-03-05 10:20:00", "2024-03-20 15:00:00"), column(timeline, R.id.tv_paymentTime));
        // The two timeline payments sum to 12.0万, the child row's amount above.
        assertEquals(Arrays.asList("9.0万", "3.0万"), column(timeline, R.id.tv_amount));
        assertEquals("订单生产,订单总额:发货前付款", column(timeline, R.id.tv_createContent).get(1));
    }

    @Test
    public void transactionLabelsFollowTheUserSide() {
        // A single-side account lists child-level orders and hides the child-order button, since
        // these rows have no children to open.
        HomeStatementsActivity mill = openModule("gcsales", "报表");
        ((ViewGroup) mill.findViewById(R.id.ll_parent_round_menu)).getChildAt(1).performClick();
        settle();
        ListView orders = ((PullToRefreshListView) mill.findViewById(R.id.lv_order_pay)).getRefreshableView();
        assertEquals(Arrays.asList("XJ20240301001A", "XJ20240315002A"), column(orders, R.id.consignmentId));
        View row = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
        assertEquals("应收总额", text(row, R.id.tv_orderPay_all));
        assertEquals("实收总额", text(row, R.id.tv_totalAmount));
        assertEquals("收款详情", text(row, R.id.tv_btnPayDetail));
        assertEquals(View.GONE, row.findViewById(R.id.tv_btnOrderChild).getVisibility());

        StandIn.start();
        // The opposite-side account sees only its own order, and its labels switch to the 付款
        // wording.
        HomeStatementsActivity tower = openModule("tcbuyer", "报表");
        ((ViewGroup) tower.findViewById(R.id.ll_parent_round_menu)).getChildAt(1).performClick();
        settle();
        orders = ((PullToRefreshListView) tower.findViewById(R.id.lv_order_pay)).getRefreshableView();
        assertEquals(Arrays.asList("XQ20240301001"), column(orders, R.id.consignmentId));
        row = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
        assertEquals("应付总额", text(row, R.id.tv_orderPay_all));
        assertEquals("付款详情", text(row, R.id.tv_btnPayDetail));
    }

    @Test
    public void paymentDetailChecksItsExtrasAndSurvivesAFailedTimeline() {
        // The detail screen checks its extras before loading. The same intent is reused below, so
        // its extras build up step by step.
        StandIn.loginAs("zhangjun");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceivePayDetailctivity.class);
        ReceivePayDetailctivity bare = Robolectric.buildActivity(ReceivePayDetailctivity.class, intent).setup().get();
        // With no extras, it toasts and finishes at once.
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());

        OrderPayBean unknown = new OrderPayBean();
        unknown.requirementId = "XQ00000000";
        intent.putExtra("orderPayBean", unknown);
        ReceivePayDetailctivity untitled = Robolectric.buildActivity(ReceivePayDetailctivity.class, intent).setup().get();
        // A bean without a title still ends the screen.
        assertTrue(untitled.isFinishing());

        // With both extras the screen stays open. The unknown requirement id gets an error toast,
        // and the timeline is left without an adapter.
        intent.putExtra("title", "收款详情");
        ReceivePayDetailctivity detail = Robolectric.buildActivity(ReceivePayDetailctivity.class, intent).setup().get();
        settle();
        assertEquals("交易不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertNull(((ListView) detail.findViewById(R.id.lv_receivepay)).getAdapter());
    }
}
