/*
 * Shows a bottom sheet listing the strings passed to setDataText in a ListView through
 * SelectPopWindowAdapter, over a dimmed backdrop. Cancel and taps on the outer layout both dismiss
 * it, and showPopupWindow toggles between showing at the bottom and closing.
 */
package com.vellenia.cmc.tttw.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.SelectPopWindowAdapter;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPopWindow extends PopupWindow {

    private View conentView;
    private TextView pop_cancel;
    private ListView lv_pop;
    /**
     * Static, so one listener is shared by every SelectPopWindow and setting it on any instance
     * replaces it for all.
     */
    public static OnItemClickListener itemClickListener;
    private Context mContext;
    private List<String> mList;

    public SelectPopWindow(Context context){

        int h = BaseUtils.getScreenHeight(context);
        int w = BaseUtils.getScreenWidth(context);
        initPopWindow(context, w, h);
    }

    public SelectPopWindow(Context context,int w,int h){

        initPopWindow(context,w,h);
    }

    // Inflates the content view and sets up the popup window
    public void initPopWindow(Context context, int w, int h){
        // Kept for the adapter that setDataText builds later.
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_select, null);
        this.setContentView(conentView);
        this.setWidth(w);
        this.setHeight(h);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Black at alpha 0x90 of 0xFF dims the screen behind the list.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        this.setBackgroundDrawable(dw);

        lv_pop = (ListView) conentView.findViewById(R.id.lv_pop);

        pop_cancel = (TextView)conentView.findViewById(R.id.cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPopWindow.this.dismiss();
            }
        });

        RelativeLayout laout_pop = (RelativeLayout)conentView.findViewById(R.id.laout_pop);
        laout_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPopWindow.this.dismiss();
            }
        });

    }

    /**
     * Each call replaces the list and sets a new adapter, dropping earlier items; a call with no
     * arguments shows an empty list. lv_pop comes from initPopWindow, which both constructors run.
     */
    public void setDataText(String ... str) {
        mList = new ArrayList<>();
        for (String string : str) {
            mList.add(string);
        }
        lv_pop.setAdapter(new SelectPopWindowAdapter(mContext,mList));
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        SelectPopWindow.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * A call while showing closes the sheet instead of reopening it.
     */
    public void showPopupWindow(View parent) {

        if (!this.isShowing()) {

            this.showAtLocation(parent, Gravity.BOTTOM, 0,0);

        } else {
            this.dismiss();
        }
    }
}
