/*
 * Feeds a grid of album thumbnails followed by one trailing add-photo cell. An item is either a
 * Bitmap, shown directly, or a path String loaded through Universal Image Loader from
 * ContentUtil.IMAGE_URL. Once loaded, the String is replaced by its Bitmap in the stored list.
 * That list is the caller's own reference, so the caller's list changes in place.
 */
package com.vellenia.cmc.tttw.adapter;

import com.vellenia.cmc.tttw.util.ContentUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

/**
 * 添加图片适配器
 */
public class AddAlbumGridAdapter extends BaseAdapter {
    private List<Object> mBitmapList;
    private Context mContext;

    public AddAlbumGridAdapter(Context context, List<Object> bitmaps) {
        this.mBitmapList = bitmaps;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        // One position beyond the list is the add-photo cell: 3 items give 4 cells, and an empty
        // list gives only the add cell.
        return mBitmapList.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return mBitmapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHoiler mHoiler = null;

        if (view == null) {
            mHoiler = new ViewHoiler();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_album, null);
            mHoiler.img_album = (ImageView) view.findViewById(R.id.img_album);
            // Cell height is a quarter of the screen width less a 40 dp margin: on a 1080 px
            // screen where that margin is 120 px, cells are (1080 - 120) / 4 = 240 px tall.
            mHoiler.img_album.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (BaseUtils.getScreenWidth(mContext) - BaseUtils.dp2px(mContext, 40)) / 4));
            view.setTag(mHoiler);
        } else {
            mHoiler = (ViewHoiler) view.getTag();
        }
        // Content is set only when the parent holds exactly i children, that is, when this view is
        // being placed as the next child; any other call returns the view with whatever image it
        // already shows.
        if (viewGroup.getChildCount() == i) {  //添加图片布局
            if (i < mBitmapList.size()) {  //显示图片
                if (mBitmapList.get(i) instanceof Bitmap) {
                    mHoiler.img_album.setImageBitmap((Bitmap) mBitmapList.get(i));
                } else if (mBitmapList.get(i) instanceof String) {
                    ImageLoader.getInstance().displayImage(
                            ContentUtil.IMAGE_URL + mBitmapList.get(i),
                            mHoiler.img_album, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Swapping the path for the loaded Bitmap at the same index sends
                            // later getView calls down the Bitmap branch, so the image is not
                            // loaded again; i is final so this callback can use it.
                            mBitmapList.remove(i);
                            mBitmapList.add(i, bitmap);
                        }
                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });

                }
            } else {  //显示添加图片
                // Position i == size, the last cell, shows the add-photo image.
                mHoiler.img_album.setImageResource(R.mipmap.photo);
            }
        }
        return view;
    }

    /**
     * Kept as the cell view's tag so recycled cells skip findViewById.
     */
    class ViewHoiler {
        ImageView img_album;
    }
}
