/*
 * Robolectric tests that drive the gesture-lock screens by sending synthetic touches to the lock
 * view. setUp starts StandIn and logs in as zhangjun. Each test then either opens the gesture-lock
 * entry from the account page, or turns the lock on directly by writing the preference and the
 * pattern before launching. draw turns cell indices into touch coordinates, and warn reads the
 * status line. checkPassword steps through the login-password check that both the reset flow and
 * the forgotten-pattern flow go through. tearDown unregisters the opened gesture-lock screen from
 * EventBus when it is still registered.
 */
package com.vellenia.cmc.tttw.account;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.StandIn;
import com.vellenia.cmc.tttw.activity.HomeActivity;
import com.vellenia.cmc.tttw.activity.account.GestureLockActivity;
import com.vellenia.cmc.tttw.activity.account.LoginActivity;
import com.vellenia.cmc.tttw.activity.account.UnLockPwdCheckActivity;
import com.vellenia.cmc.tttw.activity.unlock.LoginLockActivity;
import com.vellenia.cmc.tttw.activity.unlock.UnLockActivity;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.LockUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture lock: switching it on and off, resetting it, and the unlock screen at start. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    /**
     * Set only by openGestureLock, so it stays null in tests that never open that screen and
     * tearDown then does nothing.
     */
    private GestureLockActivity gestureLock;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.loginAs("zhangjun");
    }

    @After
    public void tearDown() {
        // Unregisters only when the screen was opened and EventBus still holds it, so a
        // registration does not carry into the next test.
        if (gestureLock != null && EventBus.getDefault().isRegistered(gestureLock)) {
            EventBus.getDefault().unregister(gestureLock);
        }
    }

    /** Draws through the points 0-8 (rows of three) of the lock view with one finger. */
    static void draw(Activity activity, int... points) {
        View lock = activity.findViewById(R.id.cl);
        // Cells are placed in a centred square whose side is the shorter view edge. For example, a
        // 600x900 view gives side 600, offset vertically by (900-600)/2 = 150.
        float side = Math.min(lock.getWidth(), lock.getHeight());
        // Fails early if layout has not sized the view, since every point would otherwise land at
        // the origin.
        assertTrue(side > 0);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Each cell centre sits at (2c+1)/6 of the side. Point 5 is column 2, row 1, so in the
            // 600x900 example x = 0 + 600*5/6 = 500 and y = 150 + 600*3/6 = 450.
            float x = (lock.getWidth() - side) / 2 + side * (2 * (points[i] % 3) + 1) / 6;
            float y = (lock.getHeight() - side) / 2 + side * (2 * (points[i] / 3) + 1) / 6;
            // The first point presses and later points move. All events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            // The release is sent at the last point's position, which ends the pattern there.
            if (i == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String warn(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tvWarn)).getText().toString();
    }

    /**
     * With an empty pattern the lock stays off. Otherwise the lock is switched on before home is
     * built, so the gesture-lock screen opens with its switch already checked.
     */
    private GestureLockActivity openGestureLock(int... pattern) {
        HomeActivity home = StandIn.launch();
        if (pattern.length > 0) {
            lockOn(pattern);
        }
        AccountTest.click(AccountTest.openAccountPage(home), "手势解锁");
        gestureLock = StandIn.next();
        return gestureLock;
    }

    private void lockOn(int... pattern) {
        // The lock is on when the account's own preference holds "OPEN", and off when it reads "".
        // The drawn pattern is stored separately through LockUtil.
        BaseUtils.setPreference(RuntimeEnvironment.getApplication(), "zhangjun", "OPEN");
        LockUtil.setPwdToDisk(RuntimeEnvironment.getApplication(), pattern);
    }

    private static void idleFor(int millis) {
        // Advances the main looper clock so messages posted with delays up to millis get run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void switchTurnsLockOnAfterTwoSameDrawingsAndOff() {
        GestureLockActivity lock = openGestureLock();
        Switch onOff = (Switch) lock.findViewById(R.id.unLock_switch);
        View reset = lock.findViewById(R.id.reset_gesture_password);
        assertFalse(onOff.isChecked());
        // Switching on opens the drawing screen. The first drawing asks for a repeat. A mismatch
        // (last point 4 instead of 5) is rejected and leaves the lock off. A later drawing that
        // matches the first one still completes it, so the first drawing survives a mismatch.
        onOff.performClick();
        UnLockActivity draw = StandIn.next();
        draw(draw, 0, 1, 2, 5);
        assertEquals("再次绘制解锁图案", warn(draw));
        draw(draw, 0, 1, 2, 4);
        assertEquals("与上一次绘制不一致，请重新绘制", warn(draw));
        assertEquals("", BaseUtils.getPreference(draw, "zhangjun"));
        draw(draw, 0, 1, 2, 5);
        assertEquals("绘制成功，开启手势密码", ShadowToast.getTextOfLatestToast());
        assertTrue(draw.isFinishing());
        assertEquals("OPEN", BaseUtils.getPreference(draw, "zhangjun"));
        assertArrayEquals(new int[]{0, 1, 2, 5}, LockUtil.getPwd(draw));
        assertEquals(View.VISIBLE, reset.getVisibility());

        // Switching off clears both the preference and the stored pattern and hides the reset
        // entry again.
        onOff.performClick();
        assertEquals("手势密码未开启", ShadowToast.getTextOfLatestToast());
        assertEquals("", BaseUtils.getPreference(lock, "zhangjun"));
        assertEquals(0, LockUtil.getPwd(lock).length);
        assertEquals(View.GONE, reset.getVisibility());
    }

    /** Verifies the login password on the check screen (after a wrong one) and returns the drawing screen. */
    private UnLockActivity checkPassword(UnLockPwdCheckActivity check) {
        EditText pwd = (EditText) check.findViewById(R.id.et_loginPwd);
        View ok = check.findViewById(R.id.bt_add_delivery);
        // Tries an empty password, then a wrong one, then the right one, checking the toast after
        // each.
        ok.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        StandIn.idle();
        pwd.setText("654321");
        ok.performClick();
        StandIn.idle();
        assertEquals("密码验证失败，请重新输入", ShadowToast.getTextOfLatestToast());
        pwd.setText("123456");
        ok.performClick();
        StandIn.idle();
        assertEquals("密码验证成功,请重新绘制图案", ShadowToast.getTextOfLatestToast());
        // The check screen finishes only after a delay, so the clock is moved 500 ms before
        // asserting it is finishing.
        idleFor(500);
        assertTrue(check.isFinishing());
        return StandIn.next();
    }

    @Test
    public void resetGoesThroughPasswordCheckToNewDrawing() {
        GestureLockActivity lock = openGestureLock(0, 1, 2, 5);
        assertTrue(((Switch) lock.findViewById(R.id.unLock_switch)).isChecked());
        lock.findViewById(R.id.reset_gesture_password).performClick();
        UnLockActivity draw = checkPassword(StandIn.<UnLockPwdCheckActivity>next());
        // The drawing screen opened from a reset carries jumpPath "thisPage".
        assertEquals("thisPage", draw.getIntent().getStringExtra("jumpPath"));
        draw(draw, 6, 7, 8, 5);
        draw(draw, 6, 7, 8, 5);
        assertEquals("手势密码重置成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{6, 7, 8, 5}, LockUtil.getPwd(draw));
    }

    @Test
    public void launcherAsksForPatternWhenLockIsOnAndRightOneOpensHome() {
        // With the lock on before launch, the launcher opens LoginLockActivity instead of home.
        lockOn(0, 4, 8, 5);
        LoginLockActivity unlock = StandIn.launch();
        assertEquals("绘制解锁图案", warn(unlock));
        draw(unlock, 0, 4, 8, 5);
        assertTrue(unlock.isFinishing());
        assertEquals(HomeActivity.class, StandIn.next().getClass());
    }

    @Test
    public void shortPatternIsNotCountedAndWrongOnesCountDownToLogin() {
        lockOn(0, 4, 8, 5);
        LoginLockActivity unlock = StandIn.launch();
        // A three-point drawing only raises the too-short toast. The status line is unchanged and
        // the attempt is not counted, since the next wrong drawing reads as the first error.
        draw(unlock, 0, 1, 2);
        assertEquals("密码太短，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("绘制解锁图案", warn(unlock));
        draw(unlock, 0, 1, 2, 3);
        assertEquals("密码错误 1 次", warn(unlock));
        draw(unlock, 0, 1, 2, 3);
        assertEquals("密码错误 2 次", warn(unlock));
        draw(unlock, 0, 1, 2, 3);
        assertEquals("密码错误已达上限", warn(unlock));
        // Once the limit is reached, another drawing does not finish the screen at once. Only
        // after 600 ms does the toast appear and login open.
        draw(unlock, 0, 1, 2, 3);
        assertFalse(unlock.isFinishing());
        idleFor(600);
        assertEquals("错误超过3次，进入登录页面", ShadowToast.getTextOfLatestToast());
        assertTrue(unlock.isFinishing());
        assertEquals(LoginActivity.class, StandIn.next().getClass());
    }

    @Test
    public void forgottenPatternIsResetAfterPasswordCheckAndPasswordLoginOpensLogin() {
        lockOn(0, 4, 8, 5);
        LoginLockActivity unlock = StandIn.launch();
        AccountTest.click(unlock, "忘记手势密码");
        UnLockActivity draw = checkPassword(StandIn.<UnLockPwdCheckActivity>next());
        draw(draw, 2, 4, 6, 7);
        draw(draw, 2, 4, 6, 7);
        assertEquals("手势密码已重置", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{2, 4, 6, 7}, LockUtil.getPwd(draw));
        // After the pattern is reset, the original unlock screen finishes as well and home opens.
        assertTrue(unlock.isFinishing());
        assertEquals(HomeActivity.class, StandIn.next().getClass());

        // The lock stays on, so a second launch again shows the unlock screen.
        unlock = StandIn.launch();
        AccountTest.click(unlock, "使用密码登录");
        assertTrue(unlock.isFinishing());
        assertEquals(LoginActivity.class, StandIn.next().getClass());
    }
}
