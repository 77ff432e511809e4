/*
 * Lists partner companies, one row each, with id, name, contact and phone taken from a
 * CompanyInfoBean. Tapping a row's detail button wraps that company in a new UserBean and opens
 * CompanyInfoActivity in a new task, with the bean under the key "mUserBean". Rows are recycled
 * through a Viewholder stored in the view tag.
 */
package com.vellenia.cmc.tttw.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.activity.account.CompanyInfoActivity;
import com.vellenia.cmc.tttw.model.CompanyInfoBean;
import com.vellenia.cmc.tttw.model.account.UserBean;
import com.vellenia.cmc.tttw.util.ActivityUtil;

import java.util.List;

public class FriendAdpter extends BaseAdapter {

    private List<CompanyInfoBean> mList;
    private Context mContext;

    public FriendAdpter(Context mContext, List<CompanyInfoBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // The list must be non-null, since size is called without a guard.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int postion, View conView, ViewGroup arg2) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_friend, null);
            mholder.tv_btnFriendDetail = (TextView) conView.findViewById(R.id.tv_btnFriendDetail);
            mholder.tv_companyId = (TextView) conView.findViewById(R.id.tv_companyId);
            mholder.tv_companyName = (TextView) conView.findViewById(R.id.tv_companyName);
            mholder.tv_companyLinker = (TextView) conView.findViewById(R.id.tv_companyLinker);
            mholder.tv_companyPhone = (TextView) conView.findViewById(R.id.tv_companyPhone);
            conView.setTag(mholder);

        } else {
            mholder = (Viewholder) conView.getTag();
        }
        // Declared final so the detail button's listener captures this row's company, not one
        // bound later to the same recycled view.
        final CompanyInfoBean mCompanyInfo = mList.get(postion);
        mholder.tv_companyId.setText(mCompanyInfo.companyId);
        mholder.tv_companyName.setText(mCompanyInfo.companyName);
        mholder.tv_companyLinker.setText(mCompanyInfo.companyLinker);
        mholder.tv_companyPhone.setText(mCompanyInfo.companyPhone);

        // A new listener is set on every bind, replacing the one from the row this view showed
        // before.
        mholder.tv_btnFriendDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only companyInfo is set on the UserBean; its other fields keep their defaults.
                UserBean mUserBean = new UserBean();
                mUserBean.companyInfo = mCompanyInfo;

                Bundle mBundle = new Bundle();
                mBundle.putSerializable("mUserBean", mUserBean);
                // Starts the screen from the adapter's stored Context, not the clicked view's,
                // through startNewTaskActivity.
                ActivityUtil.startNewTaskActivity(mContext, CompanyInfoActivity.class, mBundle);
            }
        });

        return conView;
    }

    class Viewholder {
        TextView tv_btnFriendDetail, tv_companyId, tv_companyName, tv_companyLinker,tv_companyPhone;
    }
}
