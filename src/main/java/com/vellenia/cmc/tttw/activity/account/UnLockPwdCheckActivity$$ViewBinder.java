/*
 * Binds UnLockPwdCheckActivity's password field and submit button to their layout views and sends
 * button clicks through a debouncing listener to the activity's onClick. unbind clears both
 * references so the activity no longer holds the views.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellenia.cmc.tttw.R;

public class UnLockPwdCheckActivity$$ViewBinder<T extends com.vellenia.cmc.tttw.activity.account.UnLockPwdCheckActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, so a missing view fails at bind
    // time rather than on first use.
    view = finder.findRequiredView(source, R.id.et_loginPwd, "field 'etLoginPwd'");
    target.etLoginPwd = finder.castView(view, R.id.et_loginPwd, "field 'etLoginPwd'");
    view = finder.findRequiredView(source, R.id.bt_add_delivery, "field 'btAddDelivery' and method 'onClick'");
    target.btAddDelivery = finder.castView(view, R.id.bt_add_delivery, "field 'btAddDelivery'");
    // The debouncing listener drops clicks that arrive right after an accepted one, which keeps
    // rapid taps from starting several password checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etLoginPwd = null;
    target.btAddDelivery = null;
  }
}
