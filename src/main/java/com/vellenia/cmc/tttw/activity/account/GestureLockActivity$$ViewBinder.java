/*
 * Binds the reset-password row and the lock switch of the gesture lock screen to their fields by
 * id. The finder fails if either view is missing, and unbind sets both fields back to null.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;

public class GestureLockActivity$$ViewBinder<T extends GestureLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_gesture_password, "field 'reset_gesture_password'");
    target.reset_gesture_password = finder.castView(view, R.id.reset_gesture_password, "field 'reset_gesture_password'");
    view = finder.findRequiredView(source, R.id.unLock_switch, "field 'unLock_switch'");
    target.unLock_switch = finder.castView(view, R.id.unLock_switch, "field 'unLock_switch'");
  }

  @Override public void unbind(T target) {
    // Both references are dropped, so the activity holds no views after unbinding.
    target.reset_gesture_password = null;
    target.unLock_switch = null;
  }
}
