/*
 * Shows one image per consignment exception record in a single-ImageView row, loaded from
 * ContentUtil.IMAGE_URL joined to the record's imagePath. Rows are recycled through a Viewholder
 * tag, and getCount and getItem treat a null list as empty.
 */
package com.vellenia.cmc.tttw.adapter;

import com.vellenia.cmc.tttw.util.ContentUtil;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.ConsignmentExceptionBean;

import java.util.List;

/**
 * 运单的异常列表
 */
public class ConsigmentExceptionsOldAdapter extends BaseAdapter {

    private List<ConsignmentExceptionBean> mList;
    private Context mContext;

    public ConsigmentExceptionsOldAdapter(Context mContext, List<ConsignmentExceptionBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View conView, ViewGroup parent) {
        Viewholder mholder = null;
        if (conView == null) {
            mholder = new Viewholder();
            // Uses the same item layout as DeliveryGridAdapter's cells; inflating with a null root
            // drops the root element's layout params.
            conView = LayoutInflater.from(mContext).inflate(R.layout.item_consignment_exception, null);
            mholder.img_exception = (ImageView) conView.findViewById(R.id.img_exception);
            conView.setTag(mholder);
        } else {
            mholder = (Viewholder) conView.getTag();
        }
        // imagePath is appended as one string without splitting, so each record gives exactly one
        // image. ImageLoader's singleton must be initialised with a configuration before
        // displayImage is called, or it throws.
        ImageLoader.getInstance().displayImage(ContentUtil.IMAGE_URL + mList.get(postion).imagePath, mholder.img_exception);
        return conView;
    }

    class Viewholder {
        ImageView img_exception;
    }
}
