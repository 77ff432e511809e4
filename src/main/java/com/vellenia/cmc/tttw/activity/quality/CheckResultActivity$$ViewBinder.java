/*
 * Connects three views from the check-result layout to the matching fields of a
 * CheckResultActivity. bind looks each view up by id in the given source and casts it to the
 * field's type, and unbind clears the same fields.
 */
package com.vellenia.cmc.tttw.activity.quality;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellenia.cmc.tttw.R;

public class CheckResultActivity$$ViewBinder<T extends CheckResultActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so all
        // three views must exist in the layout.
        view = finder.findRequiredView(source, R.id.tv_steel_batchno, "field 'tvSteelBatchno'");
        target.tvSteelBatchno = finder.castView(view, R.id.tv_steel_batchno, "field 'tvSteelBatchno'");
        view = finder.findRequiredView(source, R.id.tv_consignmentId, "field 'tvConsignmentId'");
        target.tvConsignmentId = finder.castView(view, R.id.tv_consignmentId, "field 'tvConsignmentId'");
        view = finder.findRequiredView(source, R.id.lv_check_result, "field 'lvCheckResult'");
        target.lvCheckResult = finder.castView(view, R.id.lv_check_result, "field 'lvCheckResult'");
    }

    @Override public void unbind(T target) {
        target.tvSteelBatchno = null;
        target.tvConsignmentId = null;
        target.lvCheckResult = null;
    }
}
