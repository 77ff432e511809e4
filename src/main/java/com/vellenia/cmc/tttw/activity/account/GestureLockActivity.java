/*
 * Controls the gesture lock on/off switch. The state is stored in a preference whose key is the
 * saved account, and the value "OPEN" means the lock is on. Turning the switch on opens
 * UnLockActivity, and the outcome comes back as a LockEventTask over EventBus, which sets the
 * switch. Turning it off clears the preference and the saved pattern. The reset row opens the
 * password check screen.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.BaseActivity;
import com.vellenia.cmc.tttw.activity.unlock.UnLockActivity;
import com.vellenia.cmc.tttw.task.evenbus.LockEventTask;
import com.vellenia.cmc.tttw.util.ActivityUtil;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.LockUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GestureLockActivity extends BaseActivity
{

    @Bind(R.id.unLock_switch)
    Switch unLock_switch;
    @Bind(R.id.reset_gesture_password)
    RelativeLayout reset_gesture_password;
    /**
     * The preference key for this account's lock state, read in setupUI from the "account"
     * preference.
     */
    private String lockStatusKey;

    @Override
    public void setupUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_gesture_lock);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; keeping the pair matched means the bus
        // holds no reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setTitle("手势解锁");
        lockStatusKey = BaseUtils.getPreference(GestureLockActivity.this, "account");
        initData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LockEventTask event)
    {
        if (event.getLockStatus())
        {
            // A true status shows the switch on with the reset row visible.
            unLock_switch.setChecked(true);
            reset_gesture_password.setVisibility(View.VISIBLE);
        } else
        {
            // If the switch was on, this call fires the listener's off branch first, which clears
            // the preference and the saved pattern and shows the toast; the next line then
            // overwrites the preference with "LOCK".
            unLock_switch.setChecked(false);
            BaseUtils.setPreference(GestureLockActivity.this, lockStatusKey, "LOCK");
        }
    }


    private void initData()
    {
        // The switch is set before the listener is attached below, so these first setChecked calls
        // trigger no callback.
        unLock_switch.setChecked(false);
        // Any stored value other than "OPEN", including "LOCK" or empty, shows the lock as off.
        if (BaseUtils.getPreference(GestureLockActivity.this, lockStatusKey).equals("OPEN"))
        {
            unLock_switch.setChecked(true);
            reset_gesture_password.setVisibility(View.VISIBLE);
        } else
        {
            unLock_switch.setChecked(false);
            reset_gesture_password.setVisibility(View.GONE);
        }
        unLock_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    Bundle mBundle = new Bundle();
                    // The marker "switch" is passed to UnLockActivity; to_resetPW passes
                    // "thisPage" to its own screen.
                    mBundle.putString("jumpPath", "switch");
                    ActivityUtil.startActivity(GestureLockActivity.this, UnLockActivity.class, mBundle);

                } else
                {
                    // An empty value is not "OPEN", so the next initData shows the lock as off.
                    BaseUtils.setPreference(GestureLockActivity.this, lockStatusKey, "");
                    reset_gesture_password.setVisibility(View.GONE);
                    LockUtil.clearPwd(GestureLockActivity.this);
                    showToast("手势密码未开启");
                }
            }
        });
    }


    public void to_resetPW(View view)
    {
        Bundle mBundle = new Bundle();
        mBundle.putString("jumpPath", "thisPage");
        ActivityUtil.startActivity(GestureLockActivity.this, UnLockPwdCheckActivity.class, mBundle);
    }

}
