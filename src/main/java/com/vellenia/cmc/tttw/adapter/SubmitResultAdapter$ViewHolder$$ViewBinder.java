/*
 * Fills each of the twelve view fields of a SubmitResultAdapter.ViewHolder from a row view and
 * clears them again on unbind. For each field, bind looks up the view by id in the source with
 * findRequiredView and then converts it to the field's declared type with castView. The quoted
 * text names the field so that a failed lookup or cast can say which field was involved. unbind
 * nulls exactly the fields that bind set, so the two methods must stay in step when a field is
 * added or removed.
 */
package com.vellenia.cmc.tttw.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;

public class SubmitResultAdapter$ViewHolder$$ViewBinder<T extends com.vellenia.cmc.tttw.adapter.SubmitResultAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per holder, from the ViewHolder constructor's ButterKnife.bind call; the same source
   * view is searched for every id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, because each view is stored in its field straight after
    // it is found.
    View view;
    view = finder.findRequiredView(source, R.id.tv_steelLength, "field 'tvSteelLength'");
    target.tvSteelLength = finder.castView(view, R.id.tv_steelLength, "field 'tvSteelLength'");
    view = finder.findRequiredView(source, R.id.tv_steelStandard, "field 'tvSteelStandard'");
    target.tvSteelStandard = finder.castView(view, R.id.tv_steelStandard, "field 'tvSteelStandard'");
    view = finder.findRequiredView(source, R.id.tv_steelToleranceInfo, "field 'tvSteelToleranceInfo'");
    target.tvSteelToleranceInfo = finder.castView(view, R.id.tv_steelToleranceInfo, "field 'tvSteelToleranceInfo'");
    view = finder.findRequiredView(source, R.id.tv_steelMaterial, "field 'tvSteelMaterial'");
    target.tvSteelMaterial = finder.castView(view, R.id.tv_steelMaterial, "field 'tvSteelMaterial'");
    view = finder.findRequiredView(source, R.id.number_pre, "field 'numberPre'");
    target.numberPre = finder.castView(view, R.id.number_pre, "field 'numberPre'");
    view = finder.findRequiredView(source, R.id.number_nor, "field 'numberNor'");
    target.numberNor = finder.castView(view, R.id.number_nor, "field 'numberNor'");
    view = finder.findRequiredView(source, R.id.tv_number_pre, "field 'tvNumberPre'");
    target.tvNumberPre = finder.castView(view, R.id.tv_number_pre, "field 'tvNumberPre'");
    view = finder.findRequiredView(source, R.id.tv_number_nor, "field 'tvNumberNor'");
    target.tvNumberNor = finder.castView(view, R.id.tv_number_nor, "field 'tvNumberNor'");
    view = finder.findRequiredView(source, R.id.click_layout, "field 'clickLayout'");
    target.clickLayout = finder.castView(view, R.id.click_layout, "field 'clickLayout'");
    view = finder.findRequiredView(source, R.id.layout_number, "field 'layoutNumber'");
    target.layoutNumber = finder.castView(view, R.id.layout_number, "field 'layoutNumber'");
    // The description string copies the field name exactly, underscore included, since it only
    // serves to name the field in errors.
    view = finder.findRequiredView(source, R.id.steel_count, "field 'steel_count'");
    target.steel_count = finder.castView(view, R.id.steel_count, "field 'steel_count'");
    view = finder.findRequiredView(source, R.id.steel_weight, "field 'steel_weight'");
    target.steel_weight = finder.castView(view, R.id.steel_weight, "field 'steel_weight'");
  }

  /**
   * Drops every reference taken in bind, so the holder no longer points at the row's views;
   * nothing else is undone.
   */
  @Override public void unbind(T target) {
    target.tvSteelLength = null;
    target.tvSteelStandard = null;
    target.tvSteelToleranceInfo = null;
    target.tvSteelMaterial = null;
    target.numberPre = null;
    target.numberNor = null;
    target.tvNumberPre = null;
    target.tvNumberNor = null;
    target.clickLayout = null;
    target.layoutNumber = null;
    target.steel_count = null;
    target.steel_weight = null;
  }
}
