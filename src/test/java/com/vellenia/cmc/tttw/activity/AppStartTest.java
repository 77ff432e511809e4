/*
 * Robolectric tests that start the app from its launcher through StandIn and check where it lands.
 * Logged out leads to login; logged in leads to the home hub. Further tests check what a
 * successful login stores, which screen the first home module opens per account, how a wrong
 * password, an expired token and a missing network are handled. loginFromLauncher fills and
 * submits the login form and returns the next activity. screenText flattens the visible text for
 * the printed output.
 */
package com.vellenia.cmc.tttw.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.model.BaseResult;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher against the stand-in: login, home hub, expired login, no network.
 * Run alone with -Dstart.account=... -Dstart.password=... it logs in and prints where it lands.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Context context;

    @Before
    public void setUp() {
        StandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Clears the account field before typing into it, submits, and requires the login screen to
     * finish before taking the next activity.
     */
    private HomeActivity loginFromLauncher(String account, String password) {
        LoginActivity login = StandIn.launch();
        EditText evAccount = (EditText) login.findViewById(R.id.ev_account);
        evAccount.setText("");
        StandIn.type(evAccount, account);
        ((EditText) login.findViewById(R.id.ev_pwd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        StandIn.idle();
        assertTrue(login.isFinishing());
        return StandIn.next();
    }

    @Test
    public void launcherOpensLoginWhenLoggedOut() {
        Activity first = StandIn.launch();
        assertEquals(LoginActivity.class, first.getClass());
        // Without the start.account property the test only checks for the login screen and prints
        // it. With the property, it logs in with start.password, or an empty password if that is
        // unset.
        String account = System.getProperty("start.account");
        if (account != null) {
            first = loginFromLauncher(account, System.getProperty("start.password", ""));
        }
        System.out.println("Landed on " + first.getClass().getSimpleName() + ": " + screenText(first.getWindow().getDecorView()));
    }

    @Test
    public void launcherOpensHomeWhenLoggedIn() {
        StandIn.loginAs("gcsales");
        assertEquals(HomeActivity.class, StandIn.launch().getClass());
    }

    @Test
    public void loginStoresUserAndOpensHomeWhoseModuleOpensItsScreen() {
        HomeActivity home = loginFromLauncher("zhangjun", "123456");
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("zhangjun", BaseUtils.getPreference(context, "account"));
        assertEquals("PT", BaseUtils.getPreference(context, "userType"));
        assertEquals("pt_leader", BaseUtils.getPreference(context, "roleId"));
        // The stored token must be one the server maps back to the same account.
        assertEquals("zhangjun", StandIn.server.tokenAccount(BaseUtils.getPreference(context, "token")));

        GridView grid = (GridView) home.findViewById(R.id.gv_module);
        // populateItems gives the grid child views so the item click can be performed. Position 0
        // opens HomeOrderActivity for zhangjun, while the same position for gcsales opens
        // OrderChildActivity.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals("com.vellenia.cmc.tttw.activity.order.HomeOrderActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderModuleOpensChildOrdersForSteelMill() {
        StandIn.loginAs("gcsales");
        HomeActivity home = StandIn.launch();
        GridView grid = (GridView) home.findViewById(R.id.gv_module);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        assertEquals("com.vellenia.cmc.tttw.activity.order.OrderChildActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = StandIn.launch();
        ((EditText) login.findViewById(R.id.ev_account)).setText("zhangjun");
        ((EditText) login.findViewById(R.id.ev_pwd)).setText("654321");
        login.findViewById(R.id.bt_login).performClick();
        StandIn.idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed login leaves the token preference empty.
        assertEquals("", BaseUtils.getPreference(context, "token"));
    }

    @Test
    public void expiredLoginClearsUserAndOpensLogin() {
        StandIn.loginAs("zhangjun");
        HomeActivity home = StandIn.launch();
        // Replacing the token makes getUserInfo return reCode -2. CommErrorResult treats that as
        // expired login: it clears the stored user, finishes home and opens login.
        BaseUtils.setPreference(context, "token", "stale");
        BaseResult result = new UserManager().getUserInfo(home);
        assertEquals(-2, result.reCode);
        assertFalse(home.CommErrorResult(result));
        assertEquals("登录信息过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", BaseUtils.getPreference(context, "token"));
        assertEquals("", BaseUtils.getPreference(context, "userType"));
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class, StandIn.next().getClass());
    }

    @Test
    public void noNetworkShowsNotice() {
        StandIn.loginAs("zhangjun");
        HomeActivity home = StandIn.launch();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, CommErrorResult(null) returns false and shows the base_notice
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(home.CommErrorResult(null));
        assertEquals(View.VISIBLE, home.findViewById(R.id.base_notice).getVisibility());
    }

    private static String screenText(View view) {
        // Walks the tree depth first, adding the bracketed text of each shown, non-empty TextView
        // in child order.
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(screenText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
