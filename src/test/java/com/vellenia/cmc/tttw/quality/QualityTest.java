/*
 * Tests the quality inspection screens with Robolectric, checking what the app renders and what it
 * writes to the server tables StandIn holds (qaBatches, qaSpecs, consignments). setUp starts
 * StandIn, logs in zhangjun and keeps the application for shadow lookups. Most tests open the 质检
 * module, pick a status tab and act on rows, then check both the rebuilt rows and the records.
 * Helpers lay out list rows through the ListView shadow and find rows by batch number. They also
 * drive popup menus, confirm dialogs, the camera permission and activity results. Screens reached
 * from outside the module are built directly with open, from an Intent carrying one Serializable
 * extra.
 */
package com.vellenia.cmc.tttw.quality;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.BigImageActivity;
import com.vellenia.cmc.tttw.activity.quality.*;
import com.vellenia.cmc.tttw.dialog.ConfirmDialog;
import com.vellenia.cmc.tttw.model.LogisticsBean;
import com.vellenia.cmc.tttw.model.quality.ConsignmentBean;
import com.vellenia.cmc.tttw.util.ContentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quality inspection from the home hub's 质检 module against the stand-in: batch lists and filter,
 * result entry with failure photos, completion, result view, big images, consignment exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {

    /**
     * Set in setUp and used for shadow lookups of started activities, popups, permissions and the
     * cache directory.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.loginAs("zhangjun");
        app = RuntimeEnvironment.getApplication();
    }

    private HomeQAActivity openQA() {
        // Cast by the generic return to the module's screen.
        return StandIn.openModule("质检");
    }

    private static View tab(HomeQAActivity qa, int i) {
        ViewGroup menu = (ViewGroup) qa.findViewById(R.id.menuview);
        // Clicks the menu title, then idles so the page switch and its load finish.
        menu.getChildAt(i).findViewById(R.id.tv_title).performClick();
        StandIn.idle();
        ViewPager pager = (ViewPager) qa.findViewById(R.id.pager);
        // Fails early if the click did not move the pager to the wanted page.
        assertEquals(i, pager.getCurrentItem());
        // The "android:switcher:<pager id>:<index>" tag is the one FragmentPagerAdapter gives its
        // pages, so this finds the page fragment that was actually shown.
        return qa.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i).getView();
    }

    private static List<View> rows(View root, int listId) {
        ListView lv = ((PullToRefreshListView) root.findViewById(listId)).getRefreshableView();
        // populateItems lays out the list's children through its shadow so getChildAt returns real
        // rows.
        shadowOf(lv).populateItems();
        List<View> rows = new ArrayList<View>();
        // Skips header and footer views: with one header and 10 data rows, i runs from 1 to 10.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(lv.getChildAt(i));
        }
        return rows;
    }

    private static List<View> rows(Activity activity, int listId) {
        return rows(activity.getWindow().getDecorView(), listId);
    }

    /** A screen built with the Intent its caller builds: one Serializable extra. */
    private <T extends Activity> T open(Class<T> cls, String key, Serializable value) {
        Intent intent = new Intent(app, cls);
        // With a null key no extra is added, which is how the missing-parameter cases are built.
        if (key != null) {
            intent.putExtra(key, value);
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idles after setup so each screen's first load has finished before it is returned.
        StandIn.idle();
        return activity;
    }

    private static ConsignmentBean batch(String consignmentId, String batchNo) {
        // Only consignmentId and steelBatchno are set; the other fields keep their defaults.
        ConsignmentBean bean = new ConsignmentBean();
        bean.consignmentId = consignmentId;
        bean.steelBatchno = batchNo;
        return bean;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The activity's own title bar (its fragments have one each, found first by id). */
    private static View titleBar(Activity activity) {
        // Child 1 of baseContent's parent is the activity's bar, reached without a tree-wide id
        // search.
        return ((ViewGroup) activity.findViewById(R.id.baseContent).getParent()).getChildAt(1);
    }

    private static String title(Activity activity) {
        return text(titleBar(activity), R.id.title_name_txt);
    }

    private static boolean shown(View root, int id) {
        // INVISIBLE and GONE both count as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View rowOf(List<View> rows, String batchNo) {
        for (View row : rows) {
            // Linear search by the tv_batchno text; the first matching row wins.
            if (text(row, R.id.tv_batchno).equals(batchNo)) {
                return row;
            }
        }
        // A missing batch fails with its number in the message instead of a later
        // NullPointerException.
        throw new AssertionError(batchNo + " not listed");
    }

    private static JSONObject record(String table, String key, String value) {
        // Looks up the matching row of the named table on the StandIn server, so a test can check
        // what the app wrote.
        return StandIn.server.find(StandIn.server.table(table), key, value);
    }

    /** The batch's result screen, opened by its row's result button in the 全部 tab. */
    private QASubmitResultActivity openResults(String batchNo) {
        View row = rowOf(rows(tab(openQA(), 0), R.id.lv_qa), batchNo);
        // The result button of the row whose batch number matches, in the 全部 tab.
        row.findViewById(R.id.tv_btnResult).performClick();
        return StandIn.next();
    }

    private static ConfirmDialog shownConfirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a ConfirmDialog that is still showing, so a dismissed
        // dialog counts as none.
        return dialog instanceof ConfirmDialog && dialog.isShowing() ? (ConfirmDialog) dialog : null;
    }

    private static void writeJpeg(String path) throws Exception {
        // A small real bitmap compressed to JPEG gives the upload a decodable image file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps 拍照上传 (or any entry) in the SelectPopWindow now shown. */
    private static void pick(String entry) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView lv = (ListView) content.findViewById(R.id.lv_pop);
        int i = 0;
        // The entry must be in the popup's list; the index is found by equals on the adapter
        // items.
        while (!entry.equals(lv.getAdapter().getItem(i))) {
            i++;
        }
        // Clicks tv_pop in a freshly built row view for that index rather than performing an item
        // click on the list.
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_pop).performClick();
    }

    /** Grants the camera as the user would after the app asked, and returns the camera's request. */
    private Intent grantCameraAndTakePhoto(Activity activity) throws Exception {
        // The app must have asked for CAMERA first; a screen that starts the camera without asking
        // fails here.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant with result 0, the value of PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo to the EXTRA_OUTPUT path the app supplied, before the result is
        // delivered.
        writeJpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        return camera;
    }

    @Test
    public void qaCenterListsBatchesByStatusTab() {
        HomeQAActivity qa = openQA();
        assertEquals("质检", title(qa));
        List<View> all = rows(tab(qa, 0), R.id.lv_qa);
        // Ten batches in 全部; tab 1 and tab 2 below split them as 4 and 6.
        assertEquals(10, all.size());
        View djc = rowOf(all, "L26K2215");
        assertEquals("待检测", text(djc, R.id.tv_analysis_status));
        // A 待检测 batch offers result entry but no report; a 检测完成 batch shows the reverse.
        assertTrue(shown(djc, R.id.tv_btnResult));
        assertFalse(shown(djc, R.id.tv_btnReport));
        View jcwc = rowOf(all, "L26J2031");
        assertEquals("检测完成", text(jcwc, R.id.tv_analysis_status));
        assertFalse(shown(jcwc, R.id.tv_btnResult));
        assertTrue(shown(jcwc, R.id.tv_btnReport));

        assertEquals(4, rows(tab(qa, 1), R.id.lv_qa).size());
        assertEquals(6, rows(tab(qa, 2), R.id.lv_qa).size());
    }

    @Test
    public void filterByDeliveryAgeAndHeatNumberShowsChipsAndReloads() {
        // Sets the delivery date of the first and third batches to three days before today, so
        // they fall in the 0-7天 bucket whatever day the test runs.
        String recent = LocalDate.now().minusDays(3).toString();
        StandIn.server.table("qaBatches").getJSONObject(0).put("deliveryDate", recent);
        StandIn.server.table("qaBatches").getJSONObject(2).put("deliveryDate", recent);
        View all = tab(openQA(), 0);
        all.findViewById(R.id.tv_filter).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        GridView times = (GridView) pop.findViewById(R.id.gv_time);
        assertEquals("0-7天", times.getAdapter().getItem(0));
        // Chooses the first time bucket, then types a heat number prefix.
        times.performItemClick(null, 0, 0);
        StandIn.type((EditText) pop.findViewById(R.id.et_heatno), "L26K11");
        pop.findViewById(R.id.tv_save).performClick();
        StandIn.idle();

        ViewGroup chips = (ViewGroup) all.findViewById(R.id.main_rl);
        // One chip per active filter, heat number first, then the delivery age.
        assertEquals(2, chips.getChildCount());
        assertEquals("L26K11", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("0-7天", ((TextView) chips.getChildAt(1)).getText().toString());
        List<View> rows = rows(all, R.id.lv_qa);
        // A single batch passes both filters.
        assertEquals(1, rows.size());
        assertEquals("L26K1107", text(rows.get(0), R.id.tv_batchno));

        all.findViewById(R.id.tv_filter).performClick();
        // The same popup content view is reused; reset then save clears both chips and reloads all
        // 10 batches.
        pop.findViewById(R.id.tv_reset).performClick();
        pop.findViewById(R.id.tv_save).performClick();
        StandIn.idle();
        assertEquals(0, chips.getChildCount());
        assertEquals(10, rows(all, R.id.lv_qa).size());
    }

    @Test
    public void specWithFailurePhotoAsksBeforeMarkingQualified() {
        QASubmitResultActivity result = openResults("L26K1108");
        assertEquals("提交结果", title(result));
        // L26K1108's header sums its history: one pass and one failure.
        assertEquals("(点击查看)历史质检结果:合格次数1次 不合格次数1次", text(result, R.id.tv_tag));
        List<View> specs = rows(result, R.id.lv_result);
        assertEquals(2, specs.size());
        assertEquals("工字钢25a", text(specs.get(0), R.id.tv_steelStandard));
        // The first spec shows 修改, since it already has a failure photo.
        assertEquals("修改", text(specs.get(0), R.id.tv_number_nor));

        specs.get(0).findViewById(R.id.layout_number).performClick();
        ConfirmDialog ask = shownConfirm();
        assertEquals("确认更改为合格?", text(ask.getWindow().getDecorView(), R.id.dialog_title));
        // Checked before confirming: the open dialog alone has not changed the record.
        assertEquals("BHG", record("qaSpecs", "consignmentDetailId", "D003").getString("analysisStatus"));
        ask.findViewById(R.id.commit_text).performClick();
        StandIn.idle();

        JSONObject spec = record("qaSpecs", "consignmentDetailId", "D003");
        assertEquals("HG", spec.getString("analysisStatus"));
        // Marking it qualified clears the stored failure photo path to an empty string.
        assertEquals("", spec.getString("resultPath"));
        View row = rows(result, R.id.lv_result).get(0);
        // The rebuilt row shows 不合格 on tv_number_nor, and tv_number_pre turns light_green.
        assertEquals("不合格", text(row, R.id.tv_number_nor));
        assertEquals(result.getResources().getColor(R.color.light_green), ((TextView) row.findViewById(R.id.tv_number_pre)).getCurrentTextColor());
    }

    @Test
    public void failurePhotoFromCameraIsUploadedAndRowShowsUnqualified() throws Exception {
        QASubmitResultActivity result = openResults("L26K1107");
        // Opens the failure photo screen for the second spec, D002.
        rows(result, R.id.lv_result).get(1).findViewById(R.id.click_layout).performClick();
        UnusualImageActivity image = StandIn.next();
        assertEquals("质检报告", title(image));
        titleBar(image).findViewById(R.id.title_right_txt).performClick();
        pick("拍照上传");
        Intent camera = grantCameraAndTakePhoto(image);
        // Data is null, as ACTION_IMAGE_CAPTURE with EXTRA_OUTPUT returns; the picture exists only
        // in the file written above.
        shadowOf(image).receiveResult(camera, Activity.RESULT_OK, null);
        StandIn.idle();

        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(image.isFinishing());
        JSONObject spec = record("qaSpecs", "consignmentDetailId", "D002");
        assertEquals("BHG", spec.getString("analysisStatus"));
        String stored = spec.getString("resultPath");
        // The server holds an image under the stored path.
        assertNotNull(StandIn.server.image(stored));
        View row = rows(result, R.id.lv_result).get(1);
        // After the upload the row shows 修改, as for a spec that already has a photo.
        assertEquals("修改", text(row, R.id.tv_number_nor));

        row.findViewById(R.id.click_layout).performClick();
        UnusualImageActivity again = StandIn.next();
        // Reopening hands the stored path to the image fragment as its imagePath argument.
        assertEquals(stored, again.getSupportFragmentManager().getFragments().get(0).getArguments().getString("imagePath"));
    }

    @Test
    public void galleryPickIsUploadedAndEmptyPickRefused() throws Exception {
        QASubmitResultActivity result = openResults("L26K1107");
        rows(result, R.id.lv_result).get(0).findViewById(R.id.click_layout).performClick();
        UnusualImageActivity image = StandIn.next();
        titleBar(image).findViewById(R.id.title_right_txt).performClick();
        pick("选择相册");
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A result with null data is refused with 选择图片失败 and leaves D001 unchecked (WJC).
        image.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("选择图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals("WJC", record("qaSpecs", "consignmentDetailId", "D001").getString("analysisStatus"));

        String picked = app.getCacheDir() + "/picked.jpg";
        writeJpeg(picked);
        // A real file Uri as the gallery's data is uploaded and marks D001 BHG.
        shadowOf(image).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        StandIn.idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JSONObject spec = record("qaSpecs", "consignmentDetailId", "D001");
        assertEquals("BHG", spec.getString("analysisStatus"));
        assertNotNull(StandIn.server.image(spec.getString("resultPath")));
        assertEquals("修改", text(rows(result, R.id.lv_result).get(0), R.id.tv_number_nor));
    }

    @Test
    public void galleryPickReachesTheScreenRecreatedWhileTheGalleryWasOpen() throws Exception {
        QASubmitResultActivity result = openResults("L26K1107");
        rows(result, R.id.lv_result).get(0).findViewById(R.id.click_layout).performClick();
        ActivityController<UnusualImageActivity> image = Robolectric.buildActivity(UnusualImageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        titleBar(image.get()).findViewById(R.id.title_right_txt).performClick();
        pick("选择相册");
        Bundle state = new Bundle();
        // State is saved while the gallery is open and handed to a new instance built from the
        // same Intent.
        image.saveInstanceState(state);
        UnusualImageActivity recreated = Robolectric.buildActivity(UnusualImageActivity.class, image.getIntent()).setup(state).get();

        String picked = app.getCacheDir() + "/picked.jpg";
        writeJpeg(picked);
        // The new instance has only the original Intent and the saved Bundle, so the successful
        // upload shows that what it needs survives in those.
        recreated.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        StandIn.idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(StandIn.server.image(record("qaSpecs", "consignmentDetailId", "D001").getString("resultPath")));
    }

    @Test
    public void completingQaMovesBatchFromPendingToDoneTab() {
        HomeQAActivity qa = openQA();
        View pending = tab(qa, 1);
        rowOf(rows(pending, R.id.lv_qa), "L26K2902").findViewById(R.id.tv_btnResult).performClick();
        QASubmitResultActivity result = StandIn.next();
        // Marking the single spec of L26K2902 as passed leaves no spec unchecked.
        rows(result, R.id.lv_result).get(0).findViewById(R.id.layout_number).performClick();
        StandIn.idle();
        assertEquals("HG", record("qaSpecs", "consignmentDetailId", "D007").getString("analysisStatus"));

        ConfirmDialog ask = shownConfirm();
        assertEquals("是否完成质检?", text(ask.getWindow().getDecorView(), R.id.dialog_title));
        // The button labelled 确定 here carries the cancel_text id.
        TextView confirm = (TextView) ask.findViewById(R.id.cancel_text);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        StandIn.idle();

        assertEquals("完成质检成功", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // Completing writes JCWC to the batch.
        assertEquals("JCWC", record("qaBatches", "steelBatchno", "L26K2902").getString("status"));
        List<View> left = rows(pending, R.id.lv_qa);
        // The pending tab drops from 4 batches to 3 and no longer lists L26K2902.
        assertEquals(3, left.size());
        for (View row : left) {
            assertFalse("L26K2902".equals(text(row, R.id.tv_batchno)));
        }
        View done = rowOf(rows(tab(qa, 2), R.id.lv_qa), "L26K2902");
        assertTrue(shown(done, R.id.tv_btnReport));
        // The batch moves to the done tab with a report button and reads 检测完成 in 全部.
        assertEquals("检测完成", text(rowOf(rows(tab(qa, 0), R.id.lv_qa), "L26K2902"), R.id.tv_analysis_status));
    }

    @Test
    public void completionIsOfferedOnlyWhenNoSpecIsUnchecked() {
        QASubmitResultActivity result = openResults("L26K1107");
        View title = result.findViewById(R.id.title_right_txt);
        // The completion entry stays hidden while any spec is unchecked.
        assertFalse(title.isShown());
        rows(result, R.id.lv_result).get(0).findViewById(R.id.layout_number).performClick();
        StandIn.idle();
        // With the second spec still unchecked, marking the first raises no confirm dialog.
        assertEquals(null, shownConfirm());
        assertFalse(title.isShown());

        rows(result, R.id.lv_result).get(1).findViewById(R.id.layout_number).performClick();
        StandIn.idle();
        // Once both specs are marked, 完成质检 appears and a confirm dialog is shown.
        assertTrue(title.isShown());
        assertEquals("完成质检", ((TextView) title).getText().toString());
        shownConfirm().findViewById(R.id.commit_text).performClick();
        // commit_text in this dialog neither completes nor closes: the batch stays DJC.
        assertFalse(result.isFinishing());
        assertEquals("DJC", record("qaBatches", "steelBatchno", "L26K1107").getString("status"));

        // The title's back asks again; 取消 then closes without completing.
        result.findViewById(R.id.title_back_btn).performClick();
        assertFalse(result.isFinishing());
        // After the back button, commit_text closes the screen, still without completing.
        shownConfirm().findViewById(R.id.commit_text).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void reportShowsResultsAndFailedSpecOpensItsImage() throws Exception {
        View done = rowOf(rows(tab(openQA(), 2), R.id.lv_qa), "L26J2031");
        done.findViewById(R.id.tv_btnReport).performClick();
        CheckResultActivity check = StandIn.next();
        assertEquals("查看结果", title(check));
        List<View> specs = rows(check, R.id.lv_check_result);
        assertEquals(2, specs.size());
        // The passed spec shows the normal layout and the failed one the error layout.
        assertTrue(shown(specs.get(0), R.id.layout_normal));
        assertTrue(shown(specs.get(1), R.id.layout_error));
        // The expected time is formatted with the same pattern and the default time zone, so it
        // matches whatever zone the test runs in.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1762243200000L)),
                text(specs.get(1), R.id.qa_time));
        specs.get(1).findViewById(R.id.layout_error).performClick();
        BigImageActivity big = StandIn.next();
        // The failed spec's photo path is handed on as resultPath.
        assertEquals("/images/qa_d009.jpg", big.getIntent().getStringExtra("resultPath"));
        ImageView photo = (ImageView) big.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.pic);
        assertNotNull(StandIn.loadedImage(photo));

        // From the order's 不合格 list (a BHG batch) every spec is shown as failed.
        Intent intent = new Intent(app, CheckResultActivity.class).putExtra("result", "BHG")
                .putExtra("consignmentBean", batch("HY20240314002", "T2403113"));
        CheckResultActivity failed = Robolectric.buildActivity(CheckResultActivity.class, intent).setup().get();
        StandIn.idle();
        specs = rows(failed, R.id.lv_check_result);
        // The batch's only spec is shown with the error layout.
        assertEquals(1, specs.size());
        assertTrue(shown(specs.get(0), R.id.layout_error));
    }

    @Test
    public void bigImagesSwipeWithPageCounter() {
        // Three image paths joined by commas in one resultPath extra.
        BigImageActivity big = open(BigImageActivity.class, "resultPath", "/images/p1.jpg,/images/p2.jpg,/images/p3.jpg");
        assertEquals("查看大图", title(big));
        assertEquals("1", text(big, R.id.tv_currentPage));
        assertEquals("3", text(big, R.id.tv_allPage));
        View first = big.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.pic);
        String uri = ImageLoader.getInstance().getLoadingUriForView((ImageView) first);
        // startsWith allows anything the loader appends after the base URL and first path.
        assertTrue(uri, uri.startsWith(ContentUtil.IMAGE_URL + "/images/p1.jpg"));
        ViewPager pager = (ViewPager) big.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        StandIn.idle();
        // The counter is one-based and not zero-padded: index 2 reads "3".
        assertEquals("3", text(big, R.id.tv_currentPage));
    }

    @Test
    public void consignmentExceptionsListCountsRemarkAndImages() {
        JSONObject line = record("consignments", "consignmentId", "HY20240325001").getJSONArray("consignmentDetails").getJSONObject(0);
        // Arrived weight set to "9.95" so the info text shows it as 9.950吨, with three decimals.
        line.getJSONObject("consignmentExceptionDetail").put("arriveWeight", "9.95");
        LogisticsBean logistics = new LogisticsBean();
        logistics.consignmentId = "HY20240325001";
        ConsignmentExceptionsActivity ex = open(ConsignmentExceptionsActivity.class, "logisticsBean", logistics);
        assertEquals("异常信息", title(ex));
        List<View> rows = rows(ex, R.id.lv_delivery_exception);
        assertEquals(1, rows.size());
        View row = rows.get(0);
        assertEquals("角钢∠140×10", text(row, R.id.tv_steelStandard));
        assertEquals("60支", text(row, R.id.tv_steelCount));
        assertEquals("10.000吨", text(row, R.id.tv_totalWeight));
        TextView info = (TextView) row.findViewById(R.id.tv_text);
        // Three lines: arrived quantity, appearance exceptions and the remark.
        assertEquals("实际到货数量：60支 (9.950吨)\n外观异常数量：2支 (0.333吨)\n异常说明：2件角钢表面锈蚀", info.getText().toString());
        Spanned styled = (Spanned) info.getText();
        ForegroundColorSpan mark = styled.getSpans(0, styled.length(), ForegroundColorSpan.class)[0];
        String marked = styled.subSequence(styled.getSpanStart(mark), styled.getSpanEnd(mark)).toString();
        // The first colour span must cover text within the 外观异常数量 label.
        assertTrue(marked, "外观异常数量".contains(marked));

        GridView images = (GridView) row.findViewById(R.id.gv_exception);
        shadowOf(images).populateItems();
        // One exception image for this line.
        assertEquals(1, images.getChildCount());
        shadowOf(images).performItemClick(0);
        Intent big = shadowOf(app).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        // Tapping it hands the image path to BigImageActivity as resultPath.
        assertEquals("/images/seed_hy20240325001_1.jpg", big.getStringExtra("resultPath"));
    }

    @Test
    public void albumGetsCameraPhotoOnceHostHandsOnPermission() throws Exception {
        // This screen takes its batch under the key "ConsignmentBean", spelled as it stands.
        QASubmitActivity host = open(QASubmitActivity.class, "ConsignmentBean", batch("FH20261120001", "L26K1107"));
        ((View) host.findViewById(R.id.unqualified).getParent()).performClick();
        // Choosing unqualified shows the photo upload section.
        assertTrue(host.findViewById(R.id.ll_update).isShown());
        GridView album = (GridView) host.findViewById(R.id.photo_grid);
        shadowOf(album).populateItems();
        shadowOf(album).performItemClick(0);
        pick("拍照上传");
        // The host activity's onRequestPermissionsResult is the one called, and the camera must
        // still start.
        Intent camera = grantCameraAndTakePhoto(host);
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        StandIn.idle();
        shadowOf(album).populateItems();
        // After the camera result the grid holds two children.
        assertEquals(2, album.getChildCount());
    }

    @Test
    public void retryAfterNoNetworkReloadsWithoutRegisteringTwice() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is kept so it can be restored after simulating no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeQAActivity qa = openQA();
        View all = tab(qa, 0);
        View notice = all.findViewById(R.id.base_notice);
        // With no active network the list page shows the base_notice view.
        assertTrue(notice.isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        notice.performClick();
        // Advances the main looper clock by 600 ms so any delayed work queued after the tap runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Exactly 10 rows, not 20, after the retry.
        assertEquals(10, rows(all, R.id.lv_qa).size());

        shadowOf(cm).setActiveNetworkInfo(null);
        QASubmitResultActivity result = open(QASubmitResultActivity.class, "consignmentBean", batch("FH20261120001", "L26K1107"));
        notice = result.findViewById(R.id.base_notice);
        assertTrue(notice.isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        notice.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The result screen recovers the same way and lists the batch's two specs once.
        assertEquals(2, rows(result, R.id.lv_result).size());
    }

    @Test
    public void badExtrasShowParameterError() {
        // No extra at all yields 参数异常.
        open(QASubmitResultActivity.class, null, null);
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        // Toasts are reset between cases so each assertion sees only its own toast.
        ShadowToast.reset();
        // A result without a consignmentBean is also refused.
        open(CheckResultActivity.class, "result", "HG");
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Without resultPath the big image screen finishes as well as showing the toast.
        assertTrue(open(BigImageActivity.class, null, null).isFinishing());
        assertEquals("参数异常", ShadowToast.getTextOfLatestToast());
    }
}
