/*
 * Shows a full-size filter popup with one grid of four fixed day-range labels and a heat-number
 * text field. A tap on the grid marks the cell and stores its label in reTime, while reset clears
 * both the mark and the field. setFilter restores an earlier choice. Save sends the stored label
 * and the field's current text to the public mHandler as a Constant.QAFilter message, then closes.
 * The caller must assign mHandler before save is tapped.
 */
package com.vellenia.cmc.tttw.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FilterAdapter;
import com.vellenia.cmc.tttw.model.FilterStockBean;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.List;


public class QAFilterPopWindow extends PopupWindow implements View.OnClickListener{
    private View conentView;
    public Handler mHandler;
    private TextView tv_save,tv_reset;
    private EditText et_heatno;
    private FilterAdapter timeAdapter;
    private List<String> reTimeList;
    private Context context;
    /**
     * The empty string means no range is picked, and it is sent as is on save.
     */
    private String reTime = "";
    private FilterStockBean filterBean;
    /**
     * Size comes from the caller and no bean is kept.
     */
    public QAFilterPopWindow(Context context, int w, int h){
        this.context = context;
        initPopWindow(context,w,h);
    }
    public QAFilterPopWindow(Context context, FilterStockBean filterBean){
        this.filterBean = filterBean;
        this.context = context;
        int h = BaseUtils.getScreenHeight(context);
        int w = BaseUtils.getScreenWidth(context);
        initPopWindow(context,w,h);
    }
    // Inflates the content view and sets up the popup window
    public void initPopWindow(Context context, int w, int h) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popwindow_filter_qa, null);
        this.setContentView(conentView);
        this.setWidth(w);
        this.setHeight(h);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        initView(conentView);
    }

    private void initView(View conentView) {
        et_heatno = (EditText)conentView.findViewById(R.id.et_heatno);
        tv_reset = (TextView) conentView.findViewById(R.id.tv_reset);
        tv_save = (TextView) conentView.findViewById(R.id.tv_save);

        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);


        LinearLayout laout_pop = (LinearLayout) conentView.findViewById(R.id.laout_pop);
        laout_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QAFilterPopWindow.this.dismiss();
            }
        });
        ScrollGridView gv_time = (ScrollGridView) conentView.findViewById(R.id.gv_time);
        reTimeList = new ArrayList<>();
        // Labels in display order; their positions are what setFilter and the adapter's select id
        // refer to, with -1 meaning no cell is marked.
        reTimeList.add("0-7天");
        reTimeList.add("8-15天");
        reTimeList.add("16-25天");
        reTimeList.add("25天以上");
        timeAdapter = new FilterAdapter(context,reTimeList);
        gv_time.setAdapter(timeAdapter);
        gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                timeAdapter.SetSelectId(position);
                timeAdapter.notifyDataSetChanged();
                reTime = reTimeList.get(position);
            }

        });
    }

    private void to_reset(){
        // -1 clears the mark, and the empty reTime then goes out on save, so the receiver sees no
        // range.
        timeAdapter.SetSelectId(-1);
        timeAdapter.notifyDataSetChanged();
        reTime = "";
        et_heatno.setText("");
    }

    /**
     * An empty heatno clears the range first; the loop then marks the cell whose label equals
     * reTime, so the second label marks position 1, while an unknown label with a non-empty heatno
     * leaves the earlier selection. reTime must be non-null, since equals is called on it.
     */
    public void setFilter(String reTime, String heatno){
        if (BaseUtils.isEmpty(heatno)){
            timeAdapter.SetSelectId(-1);
            timeAdapter.notifyDataSetChanged();
            this.reTime = "";
        }
        // Compares the parameter, which shadows the field, against each label.
        for (int i = 0; i < reTimeList.size(); i++){
            if (reTime.equals(reTimeList.get(i))){
                timeAdapter.SetSelectId(i);
                timeAdapter.notifyDataSetChanged();
                this.reTime = reTimeList.get(i);
                break;
            }
        }
        // The field is always overwritten, so an empty heatno also empties it.
        et_heatno.setText(heatno);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                to_reset();
                break;
            case R.id.tv_save:
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("reTime",reTime);
                // Read from the field at save time, so text typed after setFilter is what gets
                // sent.
                data.putString("heatno",et_heatno.getText().toString());
                msg.setData(data);
                // The what value Constant.QAFilter and these keys must match the receiving handler.
                msg.what = Constant.QAFilter;
                mHandler.sendMessage(msg);
                dismiss();
                break;
        }
    }
}
