/*
 * Robolectric tests that drive the receiving module's screens through their real views and then
 * check both what is shown and the rows kept in StandIn.server's tables. Each test logs in through
 * setUp, then either opens the center with openCenter or builds one activity directly with build.
 * Every activity reached this way is recorded in opened, so tearDown can take it off the default
 * EventBus. The main path is scan: it taps 扫码收货, types content into the capture screen, confirms,
 * and hands the capture's result back to the center, returning whatever the center started next.
 */
package com.vellenia.cmc.tttw.logistics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mining.app.zxing.activity.MipcaActivityCapture;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.BigImageActivity;
import com.vellenia.cmc.tttw.activity.logistics.DeliveryActivity;
import com.vellenia.cmc.tttw.activity.logistics.DeliveryErrorDetailActivity;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsCenterActivity;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsGoodsActivity;
import com.vellenia.cmc.tttw.activity.logistics.LogisticsProcessActivity;
import com.vellenia.cmc.tttw.activity.logistics.ScanErrorActivity;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.ScanLogisticsBean;
import com.vellenia.cmc.tttw.widget.bothview.BothListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 收货中心 against the stand-in: the list, the scan, receipt, a line's exception, the track and
 * the goods of a consignment.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    /**
     * setUp grants both permissions for every test, and scanWaitsForCameraPermission denies and
     * answers this same pair. Sharing one array keeps the grant, the denial and the answer in step
     * with each other.
     */
    private static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Holds every activity produced by openCenter, next or build, in creation order. tearDown
     * walks this list so that no activity left subscribed in one test is still subscribed when the
     * next test posts events.
     */
    private final List<Activity> opened = new ArrayList<Activity>();
    private Application app;

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from a fresh StandIn.start and the same
        // login before any screen is built.
        StandIn.start();
        StandIn.loginAs("zhangjun");
        app = RuntimeEnvironment.getApplication();
        // Granting up front lets scan go straight to the scanner. The permission test revokes
        // these grants before it opens the center.
        shadowOf(app).grantPermissions(SCAN_PERMISSIONS);
    }

    @After
    public void tearDown() {
        for (Activity activity : opened) {
            // The isRegistered guard skips activities that never subscribed, so unregister is
            // called only for current subscribers.
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    @Test
    public void centerListsConsignmentsToReceivePagedAndOpensTrackAndGoods() throws Exception {
        LogisticsCenterActivity center = openCenter();
        PullToRefreshListView ptr = (PullToRefreshListView) center.findViewById(R.id.lv_lopgistics);
        // The first page holds ten data rows, and BOTH mode leaves pull-up open for a further
        // page.
        assertEquals(10, rowCount(ptr));
        assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
        View first = row(ptr, 0);
        assertEquals("HY20240325001", text(first, R.id.tv_consignmentId));
        assertEquals("汽运", text(first, R.id.tv_trafficMode));
        assertEquals("15.0吨", text(first, R.id.tv_consignmentWeight));
        assertEquals("张北500kV输电线路工程", text(first, R.id.tv_projectName));
        assertEquals("已到达江苏省无锡市惠山区,等待卸货", text(first, R.id.tv_currentLocation));

        // The library's private listener is called directly through reflection instead of
        // simulating a drag. The expected 14 rows are the 10 already shown plus 4 more. Because
        // the second page is shorter than ten, the mode drops to PULL_FROM_START and pull-up is
        // switched off.
        listener2(ptr).onPullUpToRefresh(ptr);
        StandIn.idle();
        assertEquals(14, rowCount(ptr));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

        // getNextStartedActivity consumes the intent it returns. The track intent must therefore
        // be read before the goods button is clicked, so that each read sees its own click.
        row(ptr, 1).findViewById(R.id.tv_btnLogisticsDetail).performClick();
        Intent track = shadowOf(app).getNextStartedActivity();
        assertEquals(LogisticsProcessActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("HY20240405003", track.getStringExtra("consignmentId"));
        row(ptr, 1).findViewById(R.id.tv_btnGoodsDetail).performClick();
        Intent goods = shadowOf(app).getNextStartedActivity();
        assertEquals(LogisticsGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The goods screen receives the whole LogisticsBean as a serializable extra, while the
        // track screen receives only the id string.
        assertEquals("HY20240405003", ((LogisticsBean) goods.getSerializableExtra("logisticsBean")).consignmentId);
    }

    @Test
    public void scanOpensDeliveryForAConsignmentCodeAndScanErrorOtherwise() {
        LogisticsCenterActivity center = openCenter();
        // Only JSON that carries consignmentId leads to DeliveryActivity. Plain text, or JSON
        // without that key, leads to ScanErrorActivity instead.
        assertEquals(DeliveryActivity.class, scan(center, "{\"consignmentId\":\"YD2403002\"}").getClass());
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ScanErrorActivity.class, scan(center, "YD2403002").getClass());
        assertEquals(ScanErrorActivity.class, scan(center, "{\"trafficCourierAccount\":\"13820001111\"}").getClass());

        clickText(center, "扫码收货");
        MipcaActivityCapture capture = next();
        capture.onBackPressed();
        // Backing out of the capture screen leaves RESULT_CANCELED. Handing that result to the
        // center must start no activity at all.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        shadowOf(center).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void scanWaitsForCameraPermission() {
        shadowOf(app).denyPermissions(SCAN_PERMISSIONS);
        LogisticsCenterActivity center = openCenter();
        // Opening the center has already queued a permission request. Answering it with a denial
        // must bring up the hint dialog, whose text sits in android.R.id.message.
        answerPermissions(center, SCAN_PERMISSIONS, PackageManager.PERMISSION_DENIED);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("当前应用缺少相机权限,请到设置中打开", ((TextView) tips.findViewById(android.R.id.message)).getText().toString());

        clickText(center, "扫码收货");
        // The grant is made in the shadow application as well as in the answer, so the result
        // callback and any later permission check agree.
        shadowOf(app).grantPermissions(SCAN_PERMISSIONS);
        answerPermissions(center, SCAN_PERMISSIONS, PackageManager.PERMISSION_GRANTED);
        // The scanner may start only after the granted answer. answerPermissions has already
        // asserted that it had not started before that answer.
        assertTrue(scannerStarted());
    }

    @Test
    public void confirmingReceiptReloadsCenterWithoutTheConsignmentAndLocksIt() {
        LogisticsCenterActivity center = openCenter();
        DeliveryActivity delivery = scan(center, "{\"consignmentId\":\"YD2403001\"}");
        PullToRefreshListView lines = (PullToRefreshListView) delivery.findViewById(R.id.lv_addDelivery);
        // YD2403001 carries two lines. The header shows the count with 支, and the weight in
        // parentheses with two decimals.
        assertEquals(2, rowCount(lines));
        assertEquals("YD2403001", ((TextView) delivery.findViewById(R.id.tv_consignmentId)).getText().toString());
        assertEquals("45支", ((TextView) delivery.findViewById(R.id.tv_consignmentCount)).getText().toString());
        assertEquals("(18.75吨)", ((TextView) delivery.findViewById(R.id.tv_trafficWeight)).getText().toString());

        // Confirming receipt is expected to toast, finish the delivery screen, and set the server
        // row to YJH.
        delivery.findViewById(R.id.bt_add_delivery).performClick();
        StandIn.idle();
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(delivery.isFinishing());
        assertEquals("YJH", consignment("YD2403001").getString("consignmentStatus"));
        PullToRefreshListView list = (PullToRefreshListView) center.findViewById(R.id.lv_lopgistics);
        // The center has reloaded its first page: it still shows ten rows, and row 3 now holds
        // YD2403002.
        assertEquals(10, rowCount(list));
        assertEquals("YD2403002", text(row(list, 3), R.id.tv_consignmentId));

        DeliveryActivity again = scan(center, "{\"consignmentId\":\"YD2403001\"}");
        // Scanning the received consignment again hides the confirm button. The exception detail
        // then opens read-only, with neither submit (tv_btn) nor reset (tv_modify) shown.
        assertEquals(View.GONE, again.findViewById(R.id.bt_add_delivery).getVisibility());
        row((PullToRefreshListView) again.findViewById(R.id.lv_addDelivery), 0).findViewById(R.id.tv_exception).performClick();
        DeliveryErrorDetailActivity readOnly = next();
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_btn).getVisibility());
        assertEquals(View.GONE, readOnly.findViewById(R.id.tv_modify).getVisibility());
    }

    @Test
    public void submittingAnExceptionChecksTheFormStoresItAndMarksTheLine() throws Exception {
        DeliveryActivity delivery = scan(openCenter(), "{\"consignmentId\":\"YD2403001\"}");
        PullToRefreshListView lines = (PullToRefreshListView) delivery.findViewById(R.id.lv_addDelivery);
        row(lines, 1).findViewById(R.id.tv_exception).performClick();
        DeliveryErrorDetailActivity detail = next();
        // For a line that has no exception yet, the reset control is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_modify).getVisibility());

        View submit = detail.findViewById(R.id.tv_btn);
        // Validation is checked one field at a time, in this order: arrive count, then exception
        // count, then image. Each click goes through click() so the next click is not swallowed by
        // debouncing.
        click(submit);
        assertEquals("实际到货数量不能为空", ShadowToast.getTextOfLatestToast());
        StandIn.type((EditText) detail.findViewById(R.id.et_arrive_count), "25");
        click(submit);
        assertEquals("外观异常数量不能为空", ShadowToast.getTextOfLatestToast());
        StandIn.type((EditText) detail.findViewById(R.id.et_exception_count), "3");
        StandIn.type((EditText) detail.findViewById(R.id.et_remark), "三支弯曲");
        click(submit);
        assertEquals("异常图片不能为空", ShadowToast.getTextOfLatestToast());

        pickPhoto(detail);
        click(submit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        JSONObject line = consignment("YD2403001").getJSONArray("consignmentDetails").getJSONObject(1);
        assertEquals("YC", line.getString("exceptionStatus"));
        JSONObject stored = line.getJSONObject("consignmentExceptionDetail");
        assertEquals("25", stored.getString("arriveCount"));
        assertEquals("3", stored.getString("surfaceExceptionCount"));
        // No weight was typed into the form, yet the stored record carries 1.050 alongside the
        // count of 3.
        assertEquals("1.050", stored.getString("surfaceExceptionWeight"));
        assertEquals("三支弯曲", stored.getString("remark"));
        // The stored imagePath must resolve to an image held by the server, which shows that the
        // picked photo was uploaded.
        assertNotNull(StandIn.server.image(stored.getString("imagePath")));
        // The consignment-level status follows its line and also becomes YC.
        assertEquals("YC", consignment("YD2403001").getString("consignmentDetailStatus"));

        assertEquals(color(R.color.yellow), exceptionColor(lines, 1));
        assertEquals(color(R.color.normal_text), exceptionColor(lines, 0));
    }

    @Test
    public void resettingAnExceptionShowsTheLineNormalAgain() {
        DeliveryActivity delivery = scan(openCenter(), "{\"consignmentId\":\"YD2403003\"}");
        PullToRefreshListView lines = (PullToRefreshListView) delivery.findViewById(R.id.lv_addDelivery);
        // The first line of YD2403003 already carries an exception, so the detail screen opens
        // prefilled with its count and remark.
        assertEquals(color(R.color.yellow), exceptionColor(lines, 0));
        row(lines, 0).findViewById(R.id.tv_exception).performClick();
        DeliveryErrorDetailActivity detail = next();
        assertEquals("2", ((EditText) detail.findViewById(R.id.et_exception_count)).getText().toString());
        assertEquals("两支表面锈蚀", ((EditText) detail.findViewById(R.id.et_remark)).getText().toString());

        // tv_modify resets the exception: the line returns to ZC, its exception detail becomes
        // null, and the consignment status follows.
        click(detail.findViewById(R.id.tv_modify));
        assertTrue(detail.isFinishing());
        JSONObject line = consignment("YD2403003").getJSONArray("consignmentDetails").getJSONObject(0);
        assertEquals("ZC", line.getString("exceptionStatus"));
        assertNull(line.get("consignmentExceptionDetail"));
        assertEquals("ZC", consignment("YD2403003").getString("consignmentDetailStatus"));
        assertEquals(color(R.color.normal_text), exceptionColor(lines, 0));
    }

    @Test
    public void pullingDeliveryReloadsTheConsignment() {
        DeliveryActivity delivery = scan(openCenter(), "{\"consignmentId\":\"YD2403002\"}");
        PullToRefreshListView lines = (PullToRefreshListView) delivery.findViewById(R.id.lv_addDelivery);
        // The server row is changed directly, so only a real reload can make the new yellow color
        // appear.
        consignment("YD2403002").getJSONArray("consignmentDetails").getJSONObject(0).put("exceptionStatus", "YC");
        // setRefreshing(false) puts the view into its refreshing state without scrolling. This
        // lets the test check that the app ends the refresh once the reply arrives.
        lines.setRefreshing(false);
        listener(lines).onRefresh(lines);
        StandIn.idle();
        assertFalse(lines.isRefreshing());
        assertEquals(color(R.color.yellow), exceptionColor(lines, 0));
    }

    @Test
    public void albumShowsImagesLargeWithoutTheCameraAndAsksForItBeforeAPhoto() throws Exception {
        // Only the camera is denied, to show that viewing an existing image does not require it.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ScanLogisticsBean line = new ScanLogisticsBean();
        line.consignmentId = "YD2403003";
        line.consignmentDetailId = "YD2403003-1";
        line.steelBatchno = "B240303";
        line.exceptionStatus = "YC";
        // The activity is built directly with a line already marked YC and consignmentStatus YSZ,
        // under the extra keys the screen reads.
        DeliveryErrorDetailActivity detail = build(DeliveryErrorDetailActivity.class, new Intent().putExtra("postion", "0")
                .putExtra("mScanLogisticsBean", line).putExtra("consignmentStatus", "YSZ"));
        GridView album = (GridView) detail.findViewById(R.id.photo_grid);
        shadowOf(album).populateItems();
        // Item 0 is an existing image, and option 0 of the popup opens it large in
        // BigImageActivity.
        shadowOf(album).performItemClick(0);
        popupOption(0);
        assertEquals(BigImageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // a picked photo opens large from its file: neither the Intent nor the saved screen holds the bitmap
        pickPhoto(detail);
        shadowOf(album).populateItems();
        shadowOf(album).performItemClick(1);
        popupOption(0);
        Intent big = shadowOf(app).getNextStartedActivity();
        // A 1000×800 bitmap at four bytes per pixel is 3,200,000 bytes. Staying under 100000 bytes
        // therefore shows that the extras carry a reference to the file, not the bitmap itself.
        assertTrue(parcelSize(big.getExtras()) < 100000);
        ActivityController<BigImageActivity> large = Robolectric.buildActivity(BigImageActivity.class, big).setup();
        // The width of 1000 shows the image was decoded from the file at full size.
        assertEquals(1000, ((BitmapDrawable) ((ImageView) large.get().findViewById(R.id.pic)).getDrawable()).getBitmap().getWidth());
        Bundle state = new Bundle();
        large.saveInstanceState(state);
        // The saved state is held to the same bound, since a large saved Bundle is also parceled.
        assertTrue(parcelSize(state) < 100000);

        // The last grid item is the add slot. There, option 0 takes a photo, which requires the
        // denied camera permission, so a permission request comes first.
        shadowOf(album).performItemClick(album.getAdapter().getCount() - 1);
        popupOption(0);
        answerPermissions(detail, new String[]{Manifest.permission.CAMERA}, PackageManager.PERMISSION_GRANTED);
        // Only after the granted answer does the screen start ACTION_IMAGE_CAPTURE for a result.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
    }

    /**
     * Measures how many bytes a Bundle takes when written to a Parcel, which is how it would cross
     * processes. The Parcel is recycled after its size is read.
     */
    private static int parcelSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void trackShowsTheConsignmentAndItsPoints() {
        // The track screen is built directly from the id, without going through the center.
        LogisticsProcessActivity process = build(LogisticsProcessActivity.class, new Intent().putExtra("consignmentId", "HY20240325001"));
        assertEquals("HY20240325001", ((TextView) process.findViewById(R.id.tv_consignmentId)).getText().toString());
        assertEquals("冀B·36521", ((TextView) process.findViewById(R.id.tv_licensePlate)).getText().toString());
        ListView points = (ListView) process.findViewById(R.id.lv_process);
        // Three track points. The first matches the current location shown on the center's first
        // row.
        assertEquals(3, points.getAdapter().getCount());
        assertEquals("已到达江苏省无锡市惠山区,等待卸货", text(points.getAdapter().getView(0, null, points), R.id.tv_createContent));
        assertEquals(View.VISIBLE, process.findViewById(R.id.tv_btnConsignmentDetailStatus).getVisibility());
    }

    @Test
    public void goodsListAllTheConsignmentLinesAndEndTheirRefresh() throws Exception {
        // twelve lines, more than a page of ten: all come in one answer
        JSONArray lines = consignment("HY20240325001").getJSONArray("consignmentDetails");
        // i runs from 3 to 12, adding ten lines to the two the consignment already has, for twelve
        // in total.
        for (int i = 3; i <= 12; i++) {
            JSONObject line = new JSONObject();
            line.put("consignmentDetailId", "HY20240325001-" + i);
            line.put("requirementDetailId", "D2");
            line.put("steelWeight", 1);
            line.put("steelCount", i);
            lines.add(line);
        }
        LogisticsBean bean = new LogisticsBean();
        bean.consignmentId = "HY20240325001";
        bean.consignmentWeight = 15;
        LogisticsGoodsActivity goods = build(LogisticsGoodsActivity.class, new Intent().putExtra("logisticsBean", bean));
        // The weight of 15 is shown here with three decimals, whereas the center shows 15.0.
        assertEquals("15.000吨", ((TextView) goods.findViewById(R.id.tv_consignmentWeight)).getText().toString());
        BothListView both = (BothListView) goods.findViewById(R.id.lv_orderProcess);
        ViewGroup left = (ViewGroup) both.findViewById(R.id.both_left_rows);
        // Both halves of the BothListView hold all twelve rows from a single answer. Pull-up stays
        // off because the mode is PULL_FROM_START.
        assertEquals(12, left.getChildCount());
        assertEquals("角钢∠140×10", ((TextView) left.getChildAt(0)).getText().toString());
        assertEquals(12, ((ViewGroup) both.findViewById(R.id.both_right_rows)).getChildCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, both.refreshView.getMode());

        both.refreshView.setRefreshing(false);
        // A pull-down reload must end the refreshing state and still show 12 rows, not 24. This
        // means a reload replaces the rows instead of appending them.
        listener2(both.refreshView).onPullDownToRefresh(both.refreshView);
        StandIn.idle();
        assertFalse(both.refreshView.isRefreshing());
        assertEquals(12, left.getChildCount());
    }

    @Test
    public void badExtrasUnknownOrWaitingConsignmentsAreRefused() {
        // Missing or empty extras make each screen finish at once, with the toast 参数异常.
        assertTrue(build(DeliveryActivity.class, new Intent()).isFinishing());
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(build(DeliveryActivity.class, new Intent().putExtra("consignmentId", "")).isFinishing());
        // A position without mScanLogisticsBean counts as bad extras.
        assertTrue(build(DeliveryErrorDetailActivity.class, new Intent().putExtra("postion", "0")).isFinishing());
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        assertTrue(build(LogisticsProcessActivity.class, new Intent().putExtra("consignmentId", "")).isFinishing());

        LogisticsCenterActivity center = openCenter();
        DeliveryActivity unknown = scan(center, "{\"consignmentId\":\"YD9999999\"}");
        assertEquals("运单不存在", ShadowToast.getTextOfLatestToast());
        // An unknown id still opens the delivery screen, but with a toast and no lines.
        assertEquals(0, rowCount((PullToRefreshListView) unknown.findViewById(R.id.lv_addDelivery)));
        DeliveryActivity waiting = scan(center, "{\"consignmentId\":\"HY20240408004\"}");
        waiting.findViewById(R.id.bt_add_delivery).performClick();
        StandIn.idle();
        assertEquals("只能对运行中的运单收货", ShadowToast.getTextOfLatestToast());
        // A refused receipt keeps the delivery screen open.
        assertFalse(waiting.isFinishing());
    }

    // ---- helpers ----

    private LogisticsCenterActivity openCenter() {
        // The center is recorded in opened so that tearDown can clear its EventBus registration.
        LogisticsCenterActivity center = StandIn.openModule("收货中心");
        opened.add(center);
        return center;
    }

    /** Scans text with the stand-in scanner and hands its result back to the center. */
    private <T extends Activity> T scan(LogisticsCenterActivity center, String content) {
        clickText(center, "扫码收货");
        MipcaActivityCapture capture = next();
        StandIn.type((EditText) capture.findViewById(R.id.et_codedContent), content);
        capture.findViewById(R.id.bt_capture_confirm).performClick();
        // Confirming on the capture screen sets its result and finishes it. Robolectric does not
        // hand that result to the caller by itself, so it is passed on with receiveResult.
        assertTrue(capture.isFinishing());
        shadowOf(center).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Returns the activity the center started in response to the scan result.
        return next();
    }

    /** Picks a photo through the album's 选择相片: the gallery hands back a JPEG file. */
    private void pickPhoto(DeliveryErrorDetailActivity detail) throws Exception {
        GridView album = (GridView) detail.findViewById(R.id.photo_grid);
        shadowOf(album).populateItems();
        // The last grid item is the add slot, and option 1 of its popup opens the gallery.
        shadowOf(album).performItemClick(album.getAdapter().getCount() - 1);
        popupOption(1);
        Intent gallery = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = new File(app.getCacheDir(), "picked.jpg");
        // Writes a real 1000×800 JPEG into the cache directory and returns its file Uri with
        // RESULT_OK, as a gallery would.
        ImageIO.write(new BufferedImage(1000, 800, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Taps an option of the album's SelectPopWindow. */
    private void popupOption(int position) {
        // The popup is the latest one the shadow application recorded. Its option row is built
        // from the adapter, and the click is sent to that row's tv_pop.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView options = (ListView) pop.getContentView().findViewById(R.id.lv_pop);
        options.getAdapter().getView(position, null, options).findViewById(R.id.tv_pop).performClick();
    }

    /** Answers the app's pending permission request as the system's dialog does; the scanner is not started before. */
    private void answerPermissions(Activity activity, String[] permissions, int answer) {
        // Builds one answer per requested permission, all with the same value.
        int[] answers = new int[permissions.length];
        Arrays.fill(answers, answer);
        Intent request = shadowOf(app).getNextStartedActivity();
        // The permission request appears as a started intent with the platform's
        // REQUEST_PERMISSIONS action. The assertion checks it is the very next intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        // scannerStarted drains every remaining started intent. After this line, the queue holds
        // only intents started by the answer.
        assertFalse(scannerStarted());
        // The answer is delivered through the same extras the platform's permission dialog
        // returns.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
    }

    /** Whether the app started the scanner since the last look (permission requests aside). */
    private boolean scannerStarted() {
        boolean started = false;
        // Drains the whole started-activity queue as a side effect. Intents without a component,
        // such as permission requests, never count as a scanner start.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started |= intent.getComponent() != null && MipcaActivityCapture.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    private <T extends Activity> T next() {
        // Whatever StandIn.next returns is recorded so that tearDown can clear its EventBus
        // registration.
        T activity = StandIn.next();
        opened.add(activity);
        return activity;
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setClass gives the tests' bare intents their target. setup() then runs the activity
        // through create, start and resume, and StandIn.idle lets queued replies arrive before the
        // test asserts.
        intent.setClass(app, cls);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        StandIn.idle();
        opened.add(activity);
        return activity;
    }

    private JSONObject consignment(String id) {
        // The tests change the object returned here and expect the app to see those changes on its
        // next request.
        return StandInServer.find(StandIn.server.table("consignments"), "consignmentId", id);
    }

    private static Adapter rows(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        Adapter adapter = list.getAdapter();
        // When the list has header or footer views, its adapter is a HeaderViewListAdapter.
        // Unwrapping it makes positions count data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rowCount(PullToRefreshListView ptr) {
        // A list with no adapter set counts as empty. The unknown-consignment case relies on this.
        return rows(ptr) == null ? 0 : rows(ptr).getCount();
    }

    private static View row(PullToRefreshListView ptr, int position) {
        // Passing a null convertView builds a new row from current adapter data, so no layout pass
        // is needed.
        return rows(ptr).getView(position, null, ptr.getRefreshableView());
    }

    private static int exceptionColor(PullToRefreshListView lines, int position) {
        // Reads the text color that the adapter set on the exception label of that row.
        return ((TextView) row(lines, position).findViewById(R.id.tv_exception)).getCurrentTextColor();
    }

    private int color(int id) {
        // Resolves the resource to the same int form that getCurrentTextColor returns, so the two
        // can be compared directly.
        return app.getResources().getColor(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A click, then what it queued (ButterKnife's debouncing lets the next click through only then). */
    private static void click(View view) {
        view.performClick();
        StandIn.idle();
    }

    private static void clickText(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        // The label is passed as the failure message, so a missing button names itself.
        assertNotNull(label, view);
        view.performClick();
    }

    private static View find(View view, String label) {
        // Depth-first search that returns the first TextView whose whole text equals the label, in
        // child order.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> PullToRefreshBase.OnRefreshListener2<V> listener2(PullToRefreshBase<V> ptr) throws Exception {
        // Reads the library's private field by name, because the pull-to-refresh view exposes no
        // getter for its listener. The center and goods list register an OnRefreshListener2.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        return (PullToRefreshBase.OnRefreshListener2<V>) field.get(ptr);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> PullToRefreshBase.OnRefreshListener<V> listener(PullToRefreshBase<V> ptr) {
        try {
            // The delivery list registers the single-method OnRefreshListener, which the library
            // keeps in a separate field.
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            return (PullToRefreshBase.OnRefreshListener<V>) field.get(ptr);
        } catch (ReflectiveOperationException e) {
            // The checked reflection exception is wrapped so that callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
