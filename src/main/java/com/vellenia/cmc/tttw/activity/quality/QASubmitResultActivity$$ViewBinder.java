/*
 * Binds the five views of QASubmitResultActivity by id once its layout is set. bind looks up each
 * required view in the source and casts it into the matching package-private field of the target,
 * and unbind nulls the same five fields. Any @Bind field added to or renamed in the activity must
 * be matched here, or that field stays null.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.view.View;

import butterknife.ButterKnife;

import com.vellenia.cmc.tttw.R;

public class QASubmitResultActivity$$ViewBinder<T extends QASubmitResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_steel_batchno, "field 'tvSteelBatchno'");
    target.tvSteelBatchno = finder.castView(view, R.id.tv_steel_batchno, "field 'tvSteelBatchno'");
    view = finder.findRequiredView(source, R.id.tv_consignmentId, "field 'tvConsignmentId'");
    target.tvConsignmentId = finder.castView(view, R.id.tv_consignmentId, "field 'tvConsignmentId'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lvResult'");
    target.lvResult = finder.castView(view, R.id.lv_result, "field 'lvResult'");
    view = finder.findRequiredView(source, R.id.layout_tag, "field 'layoutTag'");
    target.layoutTag = finder.castView(view, R.id.layout_tag, "field 'layoutTag'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.tvSteelBatchno = null;
    target.tvConsignmentId = null;
    target.lvResult = null;
    target.layoutTag = null;
    target.tvTag = null;
  }
}
