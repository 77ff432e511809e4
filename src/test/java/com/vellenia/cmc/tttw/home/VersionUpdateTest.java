/*
 * Robolectric tests of the home hub's update check and the download it offers. The installed
 * versionName, set through the package-manager shadow before launch, decides whether
 * UpdateVersionDialog appears. signAsInstalled gives the installed app and the package expected at
 * update.apk in the external cache the same signature; without it the download ends in a failure
 * toast and nothing is installed. The download runs on another thread, so results are polled with
 * short sleeps and StandIn.idle, up to 500 rounds of 20 ms.
 */
package com.vellenia.cmc.tttw.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.dialog.UpdateVersionDialog;
import com.vellenia.cmc.tttw.service.VersionService;
import com.vellenia.cmc.tttw.widget.roundcornerprogressbar.RoundCornerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home hub's version check against the stand-in's newest version (1.1), and the download it offers. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.loginAs("zhangjun");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void olderAppGetsUpdateDialogCurrentGetsNone() {
        // A versionName equal to the newest, 1.1, shows no dialog. Lowering it to 1.0 and
        // launching again shows one.
        installed().versionName = "1.1";
        StandIn.launch();
        assertNull(ShadowDialog.getLatestDialog());

        installed().versionName = "1.0";
        StandIn.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateVersionDialog && dialog.isShowing());
        assertEquals("发现新版本 1.1", text(dialog, R.id.dialog_title));
        assertEquals("1. 首页新增钢材行情图\n2. 修复已知问题", text(dialog, R.id.dialog_message));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_text).getVisibility());
    }

    @Test
    public void forcedUpdateHidesCancelAndBackClosesHome() {
        // Marks the second row of the server's versions table as mustUpgrade before launch.
        StandIn.server.table("versions").getJSONObject(1).put("mustUpgrade", true);
        HomeActivity home = StandIn.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_text).getVisibility());
        // On a forced update, pressing back shows a toast and finishes home.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("非常抱歉，您需要更新应用才能继续使用", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void downloadFollowsProgressAndInstallsSameSignedPackage() throws Exception {
        File apk = signAsInstalled();
        StandIn.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.commit_text).performClick();
        // Once the download starts, the cancel label changes to 取消下载.
        assertEquals("取消下载", text(dialog, R.id.cancel_text));
        Intent install = awaitStartedActivity();
        // Runs the queued main-thread messages after the install intent so the final progress
        // values are set before they are read.
        StandIn.idle();

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The downloaded package must be as long as target/resources.ap_. The progress bar's max
        // and progress must both reach that size.
        long size = new File("target/resources.ap_").length();
        assertEquals(size, apk.length());
        RoundCornerProgressBar progress = (RoundCornerProgressBar) dialog.findViewById(R.id.download_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(size, (long) progress.getMax());
        assertEquals(size, (long) progress.getProgress());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unsignedPackageIsNotInstalled() throws Exception {
        StandIn.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit_text).performClick();
        // Polls until the failure toast appears or 500 rounds pass, then checks that no install
        // was started.
        for (int i = 0; i < 500 && !"下载新版本失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            StandIn.idle();
        }
        assertEquals("下载新版本失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backgroundDownloadStartsServiceClosesDialogAndStillInstalls() throws Exception {
        signAsInstalled();
        StandIn.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.commit_text).performClick();
        // While downloading, the commit button reads 后台下载. Pressing it again closes the dialog and
        // starts VersionService, and the install intent still follows.
        assertEquals("后台下载", text(dialog, R.id.commit_text));
        dialog.findViewById(R.id.commit_text).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(VersionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, awaitStartedActivity().getAction());
    }

    private PackageInfo installed() {
        // Edits to the returned PackageInfo change what the package manager reports for the app.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /** The device's package manager: the app is signed with one key, and reads the downloaded package as signed with it too. */
    private File signAsInstalled() {
        Signature key = new Signature("3082010a0282010100c1");
        installed().signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        File apk = new File(app.getExternalCacheDir(), "update.apk");
        // Registers the signed archive info for update.apk's absolute path, so reading that file
        // reports the same key as the installed app.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    /** The download runs on its own thread: runs its messages until it starts an activity. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Takes the first started activity, running main-thread messages between 20 ms sleeps. It
        // gives up with an AssertionError after 500 rounds, about 10 seconds.
        for (int i = 0; i < 500; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
            StandIn.idle();
        }
        throw new AssertionError("nothing started");
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
