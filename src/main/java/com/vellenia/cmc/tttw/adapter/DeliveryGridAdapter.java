/*
 * Feeds a grid of remote images from an array of relative paths, one cell per array entry, each
 * loaded from ContentUtil.IMAGE_URL plus the path. ConsigmentExceptionsAdapter creates one of
 * these per row from the split imagePath list.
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

public class DeliveryGridAdapter extends BaseAdapter {

    private String[] picList;
    private Context mContext;

    public DeliveryGridAdapter(Context mContext, String[] mList) {
        this.picList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid. getItem and getView index the array without checks, so
        // they rely on positions below this count.
        return picList == null ? 0 : picList.length;
    }

    @Override
    public Object getItem(int position) {
        return picList[position];
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder mholder = null;
        if (convertView == null) {
            mholder = new Viewholder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consignment_exception, null);
            mholder.img_exception = (ImageView) convertView.findViewById(R.id.img_exception);
            convertView.setTag(mholder);
        } else {
            mholder = (Viewholder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(ContentUtil.IMAGE_URL + picList[position], mholder.img_exception);

        return convertView;
    }

    class Viewholder {
        ImageView img_exception;
    }
}
