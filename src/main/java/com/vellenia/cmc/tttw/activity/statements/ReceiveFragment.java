package com.vellenia.cmc.tttw.activity.statements;

import android.os.Bundle;

/**
 * 应收财务: the receivable side of the finance tracking board. Same summary and due-date lists as
 * PayTrackFragment, asked for with type 1--报价方(应收).
 */
public class ReceiveFragment extends PayTrackFragment {

    public ReceiveFragment() {
        userType = "1";
    }

    public static ReceiveFragment newInstance(String title) {
        ReceiveFragment newFragment = new ReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("signType", "");
        newFragment.setArguments(bundle);
        return newFragment;
    }
}
