/*
 * Binds DeliveryErrorDetailActivity's views for ButterKnife. bind looks up each required view by
 * id and casts it into the matching target field, then wires tv_btn to submit and tv_modify to
 * modify. unbind clears those same fields.
 */
package com.vellenia.cmc.tttw.activity.logistics;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vellenia.cmc.tttw.R;

public class DeliveryErrorDetailActivity$$ViewBinder<T extends DeliveryErrorDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // every one of these views must exist.
    view = finder.findRequiredView(source, R.id.et_arrive_count, "field 'etArriveCount'");
    target.etArriveCount = finder.castView(view, R.id.et_arrive_count, "field 'etArriveCount'");
    view = finder.findRequiredView(source, R.id.et_exception_count, "field 'etExceptionCount'");
    target.etExceptionCount = finder.castView(view, R.id.et_exception_count, "field 'etExceptionCount'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'submit'");
    target.tvBtn = finder.castView(view, R.id.tv_btn, "field 'tvBtn'");
    // The debouncing listener drops taps that land before the main thread has run again, so a
    // quick double tap starts only one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_modify, "field 'tv_modify' and method 'modify'");
    target.tv_modify = finder.castView(view, R.id.tv_modify, "field 'tv_modify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // This field is a plain View, so no cast is needed.
    target.view = view;
  }

  @Override
  public void unbind(T target) {
    target.etArriveCount = null;
    target.etExceptionCount = null;
    target.fragmentContainer = null;
    target.etRemark = null;
    target.tvBtn = null;
    target.tv_modify = null;
    target.view = null;
  }
}
