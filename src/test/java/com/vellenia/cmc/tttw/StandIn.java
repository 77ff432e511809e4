package com.vellenia.cmc.tttw;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.vellenia.cmc.tttw.util.BaseUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
}
