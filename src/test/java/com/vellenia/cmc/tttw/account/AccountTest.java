/*
 * Robolectric tests that drive the app's account screens against the in-process server started by
 * StandIn. Each test begins from setUp: server data reloaded, a seeded user logged in, and the
 * home screen reached through the launcher. Tests move between screens by clicking views and
 * taking the next started activity from StandIn.next, and run AsyncTasks and main-looper work with
 * StandIn.idle. They check toast texts, finishing screens, stored preferences and the server's
 * tables.
 */
package com.vellenia.cmc.tttw.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.activity.account.AboutActivity;
import com.vellenia.cmc.tttw.activity.account.AccountFaceActivity;
import com.vellenia.cmc.tttw.activity.account.AccountInfoActivity;
import com.vellenia.cmc.tttw.activity.account.AccountNameActivity;
import com.vellenia.cmc.tttw.activity.account.CompanyInfoActivity;
import com.vellenia.cmc.tttw.activity.account.HomeMeActivity;
import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.activity.account.SettlModeActivity;
import com.vellenia.cmc.tttw.activity.account.UnLockPwdCheckActivity;
import com.vellenia.cmc.tttw.activity.account.UpdatePwdActivity;
import com.vellenia.cmc.tttw.activity.account.UpdateUserInfoActivity;
import com.vellenia.cmc.tttw.activity.unlock.UnLockActivity;
import com.vellenia.cmc.tttw.model.ModuleBean;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.model.account.UserManager;
import com.vellenia.cmc.tttw.util.BaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account pages from home's 账户 module against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Home screen of the current test. The logout test checks that it finishes too.
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        // start must come first. It reloads the server's seed data and makes AsyncTasks run at
        // once, and loginAs needs the server to issue a token for the seeded account.
        StandIn.start();
        StandIn.loginAs("zhangjun");
        // launch passes through the launcher screen and returns the screen that opens next, taken
        // here as home.
        home = StandIn.launch();
    }

    /** Taps home's 账户 module and returns the account page once loaded. */
    static HomeMeActivity openAccountPage(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.gv_module);
        // populateItems makes the grid create its item views so that performItemClick has a view
        // to click. The item's ModuleBean title decides which one is tapped.
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getCount(); i++) {
            if ("账户".equals(((ModuleBean) grid.getItemAtPosition(i)).title)) {
                shadowOf(grid).performItemClick(i);
            }
        }
        // The account page is the activity the click started, created and shown by next.
        return StandIn.next();
    }

    /** Clicks the view that shows this text, or the nearest clickable parent of it. */
    static void click(Activity activity, String text) {
        // Searches the window depth first for the first TextView whose text is exactly the given
        // one, then climbs to the first clickable ancestor, so a label inside a clickable row
        // clicks the row.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the view two levels above the user name on the account page, which opens the account
     * info screen.
     */
    private AccountInfoActivity openAccountInfo() {
        ((View) openAccountPage(home).findViewById(R.id.tv_userName).getParent().getParent()).performClick();
        return StandIn.next();
    }

    @Test
    public void accountPageShowsUserAndCompany() {
        HomeMeActivity me = openAccountPage(home);
        // These values come from the server's seed data for zhangjun.
        assertEquals("张军", text(me, R.id.tv_userName));
        assertEquals("zhangjun", text(me, R.id.tv_userAccount));
        assertEquals("华北钢材贸易有限公司", text(me, R.id.tv_companyName));
        assertEquals("钢材贸易", text(me, R.id.tv_businessModelName));
    }

    @Test
    public void logoutAsksThenDropsTokenAndOpensLogin() {
        // The token is read before logout so the test can check later that the server no longer
        // knows it.
        String token = BaseUtils.getPreference(home, "token");
        AccountInfoActivity info = openAccountInfo();
        assertEquals("张军", text(info, R.id.tv_userName));
        assertEquals("zhangjun", text(info, R.id.tv_userAccount));
        click(info, "退出登录");
        // Confirms through the dialog's commit button. idle then runs the logout request and its
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit_text).performClick();
        StandIn.idle();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // After logout the stored token reads as empty, and the server maps the old token to no
        // account.
        assertEquals("", BaseUtils.getPreference(info, "token"));
        assertNull(StandIn.server.tokenAccount(token));
        assertTrue(info.isFinishing());
        // Logout also closes home, and the next screen started is the login screen.
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class, StandIn.next().getClass());
    }

    @Test
    public void newNameShowsWhenAccountPageOpensAgain() {
        AccountInfoActivity info = openAccountInfo();
        ((View) info.findViewById(R.id.tv_userName).getParent()).performClick();
        // The edit screen opens with the current name already filled in.
        UpdateUserInfoActivity update = StandIn.next();
        EditText name = (EditText) update.findViewById(R.id.et_content);
        assertEquals("张军", name.getText().toString());
        name.setText("张小军");
        // The right text in the title bar saves. idle runs the request, and then the screen has
        // finished.
        update.findViewById(R.id.title_right_txt).performClick();
        StandIn.idle();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
        // A second account page, opened from the same home, shows the changed name.
        assertEquals("张小军", text(openAccountPage(home), R.id.tv_userName));
    }

    @Test
    public void passwordChangeChecksFieldsAndOldPasswordThenOnlyNewOneLogsIn() {
        click(openAccountInfo(), "修改密码");
        UpdatePwdActivity pwd = StandIn.next();
        // The same button is pressed after each field change, and each press shows one validation
        // toast.
        View ok = pwd.findViewById(R.id.title_right_txt);
        ((EditText) pwd.findViewById(R.id.et_oldpwd)).setText("123456");
        // login hashes the trimmed password, so a change must too
        ((EditText) pwd.findViewById(R.id.et_newpwd)).setText("abc789 ");
        ok.performClick();
        // The confirm field is still empty, which gives 不能为空.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_confirmpwd)).setText("abc788");
        ok.performClick();
        // No idle is needed for this toast, so the mismatch is found before any request. The wrong
        // old password below needs idle, so that toast comes from a request result.
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.et_confirmpwd)).setText("abc789 ");
        ((EditText) pwd.findViewById(R.id.et_oldpwd)).setText("111111");
        ok.performClick();
        StandIn.idle();
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A failed change keeps the screen open for another try.
        assertFalse(pwd.isFinishing());
        ((EditText) pwd.findViewById(R.id.et_oldpwd)).setText("123456");
        ok.performClick();
        StandIn.idle();
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        // A direct login through UserManager shows the old password rejected with a negative
        // reCode and the new one, trailing space included, accepted with 0.
        UserManager users = new UserManager();
        assertTrue(users.login(pwd, "zhangjun", "123456").reCode < 0);
        assertEquals(0, users.login(pwd, "zhangjun", "abc789 ").reCode);
    }

    @Test
    public void companyPageShowsFieldsAndLicenceFromImageStore() throws Exception {
        ((View) openAccountPage(home).findViewById(R.id.tv_companyName).getParent()).performClick();
        // Opened by tapping the parent of the company name on the account page. The fields come
        // from the seeded company.
        CompanyInfoActivity company = StandIn.next();
        assertEquals("C001", text(company, R.id.tv_companyId));
        assertEquals("张军", text(company, R.id.tv_companyLinker));
        assertEquals("华北钢材贸易有限公司", text(company, R.id.tv_companyName));
        assertEquals("天津市滨海新区港城大道18号", text(company, R.id.tv_addressInfo));
        assertEquals("022-23456789", text(company, R.id.tv_companyPhone));
        // loadedImage polls for up to 5 s while idling because the licence picture loads in the
        // background. A BitmapDrawable means it was fetched and decoded.
        assertTrue(StandIn.loadedImage((ImageView) company.findViewById(R.id.img_businessLicensePath)) instanceof BitmapDrawable);
    }

    @Test
    public void settlementAboutAndNamePagesOpen() {
        HomeMeActivity me = openAccountPage(home);
        // The account page stays open, so it can be clicked again after the settlement screen
        // starts.
        click(me, "结算方式");
        assertEquals(SettlModeActivity.class, StandIn.next().getClass());
        click(me, "关于");
        assertEquals("1.0", text(StandIn.<AboutActivity>next(), R.id.tv_version));
        // Built directly with setupActivity, not through a click, and checked only by its title.
        AccountNameActivity name = Robolectric.setupActivity(AccountNameActivity.class);
        assertEquals("名字", text(name, R.id.title_name_txt));
    }

    @Test
    public void feedbackIsKeptByServer() {
        click(openAccountPage(home), "意见反馈");
        Activity feedback = StandIn.next();
        // type appends to the editable text, so input filters and listeners run as they do for
        // keyboard input.
        StandIn.type((EditText) feedback.findViewById(R.id.et_content), "希望增加库存提醒");
        feedback.findViewById(R.id.title_right_txt).performClick();
        StandIn.idle();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        // Index 0 assumes the reloaded seed holds no feedback before this test.
        JSONObject kept = StandIn.server.table("feedbacks").getJSONObject(0);
        assertEquals("zhangjun", kept.getString("userAccount"));
        assertEquals("希望增加库存提醒", kept.getString("feedbackInfo"));
    }

    @Test
    public void avatarTakesCameraAndGalleryPicturesAndSavesShownOne() throws Exception {
        AccountInfoActivity info = openAccountInfo();
        ((View) info.findViewById(R.id.account_face).getParent()).performClick();
        AccountFaceActivity face = StandIn.next();
        ShadowActivity shadow = shadowOf(face);
        Application app = RuntimeEnvironment.getApplication();

        // The right image in the title bar opens a popup menu. pop_first is the camera entry, sec
        // the gallery, and pop_last saves.
        face.findViewById(R.id.base_right_img).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_first).performClick();
        // Camera permission is asked for first. The test grants it and then replays the result
        // with request code 101; a grant result of 0 is PERMISSION_GRANTED.
        assertEquals("android.permission.CAMERA", shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        face.onRequestPermissionsResult(101, new String[]{"android.permission.CAMERA"}, new int[]{0});
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes a 200x150 JPEG to the file that the capture intent names as
        // EXTRA_OUTPUT, then returns RESULT_OK with no data, as a camera that wrote to that file
        // would.
        writeJpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200, 150);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // A width of 200 shows that the camera file was decoded at full size and shown.
        assertEquals(200, shownWidth(face));

        face.findViewById(R.id.base_right_img).performClick();
        // The popup from the first open is used again, which relies on the screen showing the same
        // popup each time.
        menu.getContentView().findViewById(R.id.sec).performClick();
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = new File(face.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 120, 90);
        // The gallery result carries the picked file's Uri as data. A width of 120 shows that the
        // gallery picture replaced the camera one.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(120, shownWidth(face));

        face.findViewById(R.id.base_right_img).performClick();
        menu.getContentView().findViewById(R.id.pop_last).performClick();
        // The toast is 已保存到 followed by the saved path. substring(4) drops those four characters
        // to leave the file, which must not be empty.
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("已保存到"));
        assertTrue(new File(saved.substring(4)).length() > 0);
    }

    private static int shownWidth(AccountFaceActivity face) {
        // Width of the bitmap now shown as the avatar.
        return ((BitmapDrawable) ((ImageView) face.findViewById(R.id.img_face)).getDrawable()).getBitmap().getWidth();
    }

    private static void writeJpeg(File file, int width, int height) throws Exception {
        // A blank ARGB bitmap compressed as JPEG at quality 90. Only its size matters to the
        // tests.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void screensWithoutTheirExtrasSayParamErrorAndClose() {
        // Holds a new, empty UserBean, so CompanyInfoActivity gets a user extra without company
        // data.
        Bundle noCompany = new Bundle();
        noCompany.putSerializable("mUserBean", new UserBean());
        Class<?>[] screens = {AccountInfoActivity.class, UpdateUserInfoActivity.class, CompanyInfoActivity.class,
                CompanyInfoActivity.class, UnLockActivity.class, UnLockPwdCheckActivity.class};
        // Paired with screens by position. null leaves the intent with no extras bundle, an empty
        // Bundle adds nothing, and noCompany gives the second CompanyInfoActivity case an empty
        // user.
        Bundle[] extras = {new Bundle(), new Bundle(), null, noCompany, new Bundle(), new Bundle()};
        for (int i = 0; i < screens.length; i++) {
            Intent intent = new Intent(home, screens[i]);
            if (extras[i] != null) {
                intent.putExtras(extras[i]);
            }
            // setup runs create, start and resume, so each screen has checked its extras by the
            // time it returns.
            Activity screen = (Activity) Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            assertEquals(screens[i].getSimpleName(), "参数异常", ShadowToast.getTextOfLatestToast());
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
            // Clearing toasts stops a later screen that shows no toast from passing on an earlier
            // screen's message.
            ShadowToast.reset();
        }
    }
}
