/*
 * Robolectric tests of the partners (合作商) and friend trade (友商贸易) modules, opened and read through
 * StatementsTest's openModule, settle, column and text helpers. shownFragmentView finds the
 * visible fragment hosted directly in fragment_container. tapTab clicks a child of the round menu
 * and settles. Together they let each check read the list of whichever tab is current, after the
 * data for that tab has loaded.
 */
package com.vellenia.cmc.tttw.business;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.business.HomeFriendActivity;
import com.vellenia.cmc.tttw.activity.business.HomeFriendBusinessActivity;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.vellenia.cmc.tttw.statements.StatementsTest.column;
import static com.vellenia.cmc.tttw.statements.StatementsTest.openModule;
import static com.vellenia.cmc.tttw.statements.StatementsTest.settle;
import static com.vellenia.cmc.tttw.statements.StatementsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 合作商 lists by company type, and 友商贸易's stock filter and order tabs. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * Returns the view of the first visible fragment whose parent is fragment_container. Visible
     * fragments in other containers are skipped, and null is returned when none match.
     */
    static View shownFragmentView(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment.getView().getParent() != null
                    && ((View) fragment.getView().getParent()).getId() == R.id.fragment_container) {
                return fragment.getView();
            }
        }
        return null;
    }

    static void tapTab(FragmentActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.ll_parent_round_menu)).getChildAt(index).performClick();
        settle();
    }

    @Test
    public void partnersListTowerFactoriesAndSteelMillsAndOpenCompanyDetail() {
        HomeFriendActivity partners = openModule("zhangjun", "合作商");
        settle();
        // The first tab lists tower factories. getRefreshableView yields the ListView inside the
        // pull-to-refresh wrapper.
        ListView towers = ((PullToRefreshListView) shownFragmentView(partners).findViewById(R.id.lv_friend)).getRefreshableView();
        assertEquals(Arrays.asList("江苏华塔电力铁塔有限公司", "山东鲁源电力铁塔有限公司"), column(towers, R.id.tv_companyName));

        tapTab(partners, 1);
        ListView mills = ((PullToRefreshListView) shownFragmentView(partners).findViewById(R.id.lv_friend)).getRefreshableView();
        assertEquals(Arrays.asList("C002", "C004", "C005"), column(mills, R.id.tv_companyId));
        // Header rows come before data in the adapter, so the header count is the position of the
        // first data row, company C002.
        View row = mills.getAdapter().getView(mills.getHeaderViewsCount(), null, mills);
        assertEquals("李娜", text(row, R.id.tv_companyLinker));
        assertEquals("0311-8765432", text(row, R.id.tv_companyPhone));

        // The detail button starts CompanyInfoActivity with the company's UserBean as the
        // serialized "mUserBean" extra.
        row.findViewById(R.id.tv_btnFriendDetail).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.vellenia.cmc.tttw.activity.account.CompanyInfoActivity", intent.getComponent().getClassName());
        UserBean user = (UserBean) intent.getSerializableExtra("mUserBean");
        assertEquals("河北恒远钢铁有限公司", user.companyInfo.companyName);
        assertEquals("河北省唐山市丰南区钢城路6号", user.companyInfo.addressInfo);
    }

    @Test
    public void friendStockFilterOffersServerOptionsAndSavesAndOrderTabsOpen() {
        HomeFriendBusinessActivity trade = openModule("zhangjun", "友商贸易");
        settle();
        View stock = shownFragmentView(trade);
        ListView rows = ((PullToRefreshListView) stock.findViewById(R.id.lv_stock)).getRefreshableView();
        assertEquals(10, column(rows, R.id.tv_standard).size());

        // Tapping the title opens the filter popup. Its type grid has five options from the
        // server, and choosing the second and saving closes the popup, with the list still at ten
        // rows.
        stock.findViewById(R.id.ll_title).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        GridView types = (GridView) filter.getContentView().findViewById(R.id.gv_producttype);
        assertEquals(5, types.getAdapter().getCount());
        assertEquals("等边角钢", text(types.getAdapter().getView(1, null, types), R.id.tv_val));
        assertEquals("国标", text(((GridView) filter.getContentView().findViewById(R.id.gv_tol)).getAdapter()
                .getView(1, null, types), R.id.tv_val));
        shadowOf(types).performItemClick(1);
        filter.getContentView().findViewById(R.id.tv_save).performClick();
        settle();
        assertFalse(filter.isShowing());
        assertEquals(10, column(rows, R.id.tv_standard).size());

        // The second tab shows the orders fragment, with four pager pages and ten rows on the
        // first.
        tapTab(trade, 1);
        View orders = shownFragmentView(trade);
        assertEquals(4, ((ViewPager) orders.findViewById(R.id.pager)).getAdapter().getCount());
        ListView firstTab = ((PullToRefreshListView) orders.findViewById(R.id.lv_chidorder)).getRefreshableView();
        assertEquals(10, column(firstTab, R.id.tv_btnFriendOrderDetail).size());
    }
}
