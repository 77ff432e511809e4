/*
 * Connects the about screen's version text view to its tvVersion field by id. The finder call
 * fails if the view is absent, and unbind clears the field again.
 */
package com.vellenia.cmc.tttw.activity.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
  }
}
