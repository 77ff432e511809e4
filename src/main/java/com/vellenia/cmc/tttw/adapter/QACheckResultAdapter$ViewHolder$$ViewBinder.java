/*
 * Binds the row widgets of QACheckResultAdapter's ViewHolder to the views in a row layout, and
 * clears those references again. bind looks up each of the eleven view ids in the source view and
 * stores the widget in the matching holder field; unbind sets the same eleven fields back to null.
 * The holder's constructor triggers bind through ButterKnife.bind, so every field is filled before
 * the adapter first uses the holder.
 */
package com.vellenia.cmc.tttw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;

public class QACheckResultAdapter$ViewHolder$$ViewBinder<T extends com.vellenia.cmc.tttw.adapter.QACheckResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with the quoted field description if the id
   * is absent from the layout, and castView converts the found View to the field's declared type,
   * naming the same field if the type does not match. A layout missing any of these ids therefore
   * stops binding rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_steelLength, "field 'tvSteelLength'");
    target.tvSteelLength = finder.castView(view, R.id.tv_steelLength, "field 'tvSteelLength'");
    view = finder.findRequiredView(source, R.id.tv_steelStandard, "field 'tvSteelStandard'");
    target.tvSteelStandard = finder.castView(view, R.id.tv_steelStandard, "field 'tvSteelStandard'");
    view = finder.findRequiredView(source, R.id.tv_steelToleranceInfo, "field 'tvSteelToleranceInfo'");
    target.tvSteelToleranceInfo = finder.castView(view, R.id.tv_steelToleranceInfo, "field 'tvSteelToleranceInfo'");
    view = finder.findRequiredView(source, R.id.tv_steelMaterial, "field 'tvSteelMaterial'");
    target.tvSteelMaterial = finder.castView(view, R.id.tv_steelMaterial, "field 'tvSteelMaterial'");
    view = finder.findRequiredView(source, R.id.qa_time, "field 'qaTime'");
    target.qaTime = finder.castView(view, R.id.qa_time, "field 'qaTime'");
    view = finder.findRequiredView(source, R.id.tv_qa_time, "field 'tvQaTime'");
    target.tvQaTime = finder.castView(view, R.id.tv_qa_time, "field 'tvQaTime'");
    view = finder.findRequiredView(source, R.id.number_pre, "field 'numberPre'");
    target.numberPre = finder.castView(view, R.id.number_pre, "field 'numberPre'");
    view = finder.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.layoutError = finder.castView(view, R.id.layout_error, "field 'layoutError'");
    view = finder.findRequiredView(source, R.id.layout_normal, "field 'layoutNormal'");
    target.layoutNormal = finder.castView(view, R.id.layout_normal, "field 'layoutNormal'");
    // These two fields keep their underscore names, so the description strings use those names
    // too.
    view = finder.findRequiredView(source, R.id.steel_count, "field 'steel_count'");
    target.steel_count = finder.castView(view, R.id.steel_count, "field 'steel_count'");
    view = finder.findRequiredView(source, R.id.steel_weight, "field 'steel_weight'");
    target.steel_weight = finder.castView(view, R.id.steel_weight, "field 'steel_weight'");
  }

  /**
   * Sets every reference bind filled back to null, so the holder no longer points at the row's
   * widgets; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.tvSteelLength = null;
    target.tvSteelStandard = null;
    target.tvSteelToleranceInfo = null;
    target.tvSteelMaterial = null;
    target.qaTime = null;
    target.tvQaTime = null;
    target.numberPre = null;
    target.layoutError = null;
    target.layoutNormal = null;
    target.steel_count = null;
    target.steel_weight = null;
  }
}
