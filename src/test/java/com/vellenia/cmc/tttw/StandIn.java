package com.vellenia.cmc.tttw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.model.ModuleBean;
import com.vellenia.cmc.tttw.util.BaseUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the stand-in backend: one in-process server per JVM that the app is pointed at,
 * AsyncTasks run in order, and the app's screens followed as it starts them.
 */
public final class StandIn {

    public static StandInServer server;

    /** Starts the server once, points the app at it, reloads the seed and runs AsyncTasks in order. */
    public static StandInServer start() {
        if (server == null) {
            server = new StandInServer();
            try {
                int port = server.start(0);
                if (System.getProperty("tttw.host.url") == null) {
                    System.setProperty("tttw.host.url", "http://127.0.0.1:" + port + "/app/");
                    System.setProperty("tttw.image.url", "http://127.0.0.1:" + port);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        server.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Screens of earlier tests stay subscribed to the static EventBus: start a new one.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        return server;
    }

    /** Stores what a login with this seeded account stores, with a token the server knows. */
    public static void loginAs(String account) {
        Context context = RuntimeEnvironment.getApplication();
        com.alibaba.fastjson.JSONObject user = server.findUser(account);
        BaseUtils.setPreference(context, "token", server.newToken(account));
        BaseUtils.setPreference(context, "userType", user.getString("userType"));
        BaseUtils.setPreference(context, "account", account);
        BaseUtils.setPreference(context, "roleId", user.getString("roles"));
    }

    /** Runs what is queued on the main looper, including the results of finished AsyncTasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for the picture that the app loads into this view; returns what it shows. */
    public static Drawable loadedImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return view.getDrawable();
    }

    /** Types text as a keyboard commits it, through the view's input filters and key listener. */
    public static void type(TextView view, String text) {
        view.getEditableText().append(text);
    }

    /** The screen that the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity that the manifest declares, and returns the screen it hands on to. */
    public static <T extends Activity> T launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startActivity(intent);
        Activity launcher = next();
        if (!launcher.isFinishing()) {
            throw new IllegalStateException(launcher + " stays open");
        }
        return next();
    }

    /** Opens home from the launcher and taps its module with this title; returns the screen it opens. */
    public static <T extends Activity> T openModule(String title) {
        HomeActivity home = launch();
        GridView grid = (GridView) home.findViewById(R.id.gv_module);
        shadowOf(grid).populateItems();
        for (int i = 0; i < grid.getCount(); i++) {
            if (title.equals(((ModuleBean) grid.getItemAtPosition(i)).title)) {
                shadowOf(grid).performItemClick(i);
                return next();
            }
        }
        throw new IllegalStateException("no module " + title);
    }

    /** The device's media scanner, which Android asks for a camera's file:// output (old target SDK): keeps the Uri. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
