/*
 * Robolectric tests for the message center, the message lists, the home badge, the push client id
 * and the push notification path. Each test starts StandIn and logs in before building screens.
 * Several tests then change StandIn.server's tables directly, to check that the screens reload
 * what the server now holds. The push test sends the broadcast as the push SDK would and follows
 * the notification's intent through the chain of activities it starts.
 */
package com.vellenia.cmc.tttw.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.activity.LoadingActivity;
import com.vellenia.cmc.tttw.activity.base.PushMsgCommonActivity;
import com.vellenia.cmc.tttw.activity.message.HomeMessageActivity;
import com.vellenia.cmc.tttw.activity.message.MessageListActivity;
import com.vellenia.cmc.tttw.model.message.MessageCountBean;
import com.vellenia.cmc.tttw.model.message.MessageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and push against the stand-in: center, lists, home badge, push client id, push notification. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The application context, used to build intents and to reach the notification service.
     */
    private Context context;

    @Before
    public void setUp() {
        StandIn.start();
        context = RuntimeEnvironment.getApplication();
        StandIn.loginAs("zhangjun");
    }

    /** Home hub -> 消息 module. */
    private HomeMessageActivity openCenter() {
        return StandIn.openModule("消息");
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String date(long ms) {
        // Formats epoch milliseconds in the pattern the center's time fields are expected to show.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    @Test
    public void centerShowsEachTypesLatestUnreadMessage() {
        HomeMessageActivity center = openCenter();
        assertEquals("运单WL20240304012预计明日到货,车牌冀B33445", text(center, R.id.tv_logistics_message));
        assertEquals(date(1710267000000L), text(center, R.id.tv_logistics_time));
        // the newest 订单 message is read: the newest unread one shows
        assertEquals("订单DD20240302001已排产,预计3月8日出钢", text(center, R.id.tv_order_message));
        assertEquals("订单DD20240302001预付款 480000.00 元已到账", text(center, R.id.tv_pay_message));
        // The system type has no unread message, so it shows a placeholder and an empty time.
        assertEquals("暂无新消息", text(center, R.id.tv_system_message));
        assertEquals("", text(center, R.id.tv_system_time));
    }

    @Test
    public void listPagesNewestFirstAndTapMarksRead() throws Exception {
        HomeMessageActivity center = openCenter();
        ((View) center.findViewById(R.id.tv_logistics_message).getParent()).performClick();
        MessageListActivity list = StandIn.next();
        assertEquals("物流消息", text(list, R.id.title_name_txt));
        PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.lv_message);
        ListView lv = ptr.getRefreshableView();
        int headers = lv.getHeaderViewsCount();
        // Data rows are the adapter count minus header and footer views, which gives ten on the
        // first page.
        assertEquals(10, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());
        // populateItems lays out the child views, so getChildAt(headers) returns the first data
        // row.
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(headers);
        assertEquals("在途提醒", text(row, R.id.tv_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_noread_count).getVisibility());

        row.findViewById(R.id.layout_info).performClick();
        StandIn.idle();
        // Tapping the row is expected to hide its unread mark and leave the logistics type with
        // three unread messages on the server.
        assertEquals(View.GONE, row.findViewById(R.id.tv_noread_count).getVisibility());
        List<MessageCountBean> counts = new MessageManager().getUnreadMessageCount(list).toArray(MessageCountBean.class);
        assertEquals("WL", counts.get(0).messageType);
        assertEquals(3, counts.get(0).count);

        // pull up: page 2 is added below, and the row read stays read
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(ptr)).onPullUpToRefresh(ptr);
        StandIn.idle();
        // Pull-up adds 2 rows to the 10 already shown, for 12 in total. The short page then
        // switches pull-up off.
        assertEquals(12, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
        shadowOf(lv).populateItems();
        // The row read earlier keeps its read state after the append, while the row below it stays
        // unread.
        assertEquals(View.GONE, lv.getChildAt(headers).findViewById(R.id.tv_noread_count).getVisibility());
        assertEquals(View.VISIBLE, lv.getChildAt(headers + 1).findViewById(R.id.tv_noread_count).getVisibility());
    }

    @Test
    public void homeBadgeShowsUnreadCountAndFollowsReads() {
        // as LoadingActivity starts it
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class)).setup();
        StandIn.idle();
        GridView grid = (GridView) controller.get().findViewById(R.id.gv_module);
        // Position 9 of the module grid is the 消息 module. Its badge shows 7, and other modules
        // such as position 0 show no badge.
        View message = grid.getAdapter().getView(9, null, grid);
        assertEquals("消息", text(message, R.id.tv_title));
        assertEquals(View.VISIBLE, message.findViewById(R.id.tv_count).getVisibility());
        assertEquals("7", text(message, R.id.tv_count));
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_count).getVisibility());

        // Marks message 11 read on the server. Pausing and resuming the home screen makes it
        // recount, so the badge goes from 7 to 6.
        StandIn.server.table("messages").getJSONObject(11).put("isread", "1");
        controller.pause().resume();
        StandIn.idle();
        assertEquals("6", text(grid.getAdapter().getView(9, null, grid), R.id.tv_count));
    }

    @Test
    public void homeSendsPushClientIdToServer() {
        StandIn.launch();
        String clientId = PushManager.getInstance().getClientid(context);
        // The push SDK must have produced a client id, and home must have sent it to the server as
        // the user's appId.
        assertFalse(clientId.isEmpty());
        JSONObject user = StandIn.server.findUser("zhangjun");
        assertEquals(clientId, user.getString("appId"));
    }

    @Test
    public void pushNotificationTapLeadsThroughLoadingAndHomeToMessageCenter() throws Exception {
        Intent push = new Intent("com.igexin.sdk.action.com.vellenia.cmc.tttw");
        push.setPackage(context.getPackageName());
        // Action 10001 with a JSON payload in UTF-8 bytes is the message shape that the app's
        // receiver turns into a notification.
        push.putExtra("action", 10001);
        push.putExtra("payload", "{\"title\":\"订单消息\",\"templetContent\":\"订单DD20240302001已排产\",\"messageType\":\"2\"}"
                .getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(push);
        // Idling lets the receiver run before the notification manager is inspected.
        StandIn.idle();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("订单消息", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("订单DD20240302001已排产", shadowOf(posted.get(0)).getContentText().toString());

        // Sends the notification's PendingIntent. PushMsgCommonActivity then finishes at once and
        // hands over to LoadingActivity, which in turn hands over to HomeActivity.
        posted.get(0).contentIntent.send();
        PushMsgCommonActivity tapped = StandIn.next();
        assertTrue(tapped.isFinishing());
        assertEquals(LoadingActivity.class, StandIn.next().getClass());
        assertEquals(HomeActivity.class, StandIn.next().getClass());
        // Advances the main looper clock by 500 ms so that the delayed start of the message center
        // fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(HomeMessageActivity.class, StandIn.next().getClass());
    }

    @Test
    public void listWithoutMessageTypeSaysBadParameterAndCloses() {
        MessageListActivity noExtras = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class)).setup().get();
        // With no extras at all, the list toasts 参数异常 and closes.
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(noExtras.isFinishing());

        Bundle other = new Bundle();
        other.putString("type", "WL");
        MessageListActivity noType = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(context, MessageListActivity.class).putExtras(other)).setup().get();
        // Extras that lack the key the list expects also make it close.
        assertTrue(noType.isFinishing());
    }
}
