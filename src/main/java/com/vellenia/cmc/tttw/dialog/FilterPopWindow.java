/*
 * Presents a full-size filter popup with four option grids, for steel type, material, tolerance
 * and width range. Each grid holds a fixed first entry followed by one label per item in the
 * matching FilterStockBean list. Tapping a cell marks it in that grid's adapter and stores its
 * label in the matching field, and reset moves every grid back to its first entry. Save packs the
 * stored labels into a Bundle, sends it to the public mHandler as a Constant.Filter message and
 * closes the window.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.adapter.FilterAdapter;
import com.vellenia.cmc.tttw.model.FilterStockBean;
import com.vellenia.cmc.tttw.model.steel.SteelMaterialInfo;
import com.vellenia.cmc.tttw.model.steel.SteelStandardInfo;
import com.vellenia.cmc.tttw.model.steel.SteelToleranceInfo;
import com.vellenia.cmc.tttw.model.steel.SteelTypeInfo;
import com.vellenia.cmc.tttw.util.BaseUtils;
import com.vellenia.cmc.tttw.util.Constant;
import com.vellenia.cmc.tttw.widget.ScrollGridView;

import java.util.ArrayList;
import java.util.List;


public class FilterPopWindow extends PopupWindow implements View.OnClickListener{
    private View conentView;
    /**
     * Assigned by the caller and read only when save is tapped, so it must be set before then.
     */
    public Handler mHandler;
    private TextView tv_save,tv_reset;
    private FilterAdapter typeAdapter,materialAdapter,standardAdapter,toleranceAdapter;
    private List<String> typeList,textureList,sizeList,tolList;
    private Context context;
    /**
     * Each selection field holds the label of the last tapped cell, or null until a tap or reset;
     * startTime and endTime go into the same Bundle.
     */
    private String startTime,endTime,steelTolerance,steelType,steelMaterial,steelStandard;
    private FilterStockBean filterBean;
    /**
     * Sizes the window to the screen; every list in filterBean must be non-null, since initView
     * iterates them directly.
     */
    public FilterPopWindow(Context context, FilterStockBean filterBean){
        this.filterBean = filterBean;
        this.context = context;
        int h = BaseUtils.getScreenHeight(context);
        int w = BaseUtils.getScreenWidth(context);
        initPopWindow(context,w,h);
    }
    /**
     * Takes an explicit size instead of the screen size.
     */
    public FilterPopWindow(Context context,int w ,int h){
        this.context = context;
        // No options given: each grid offers only its fixed first entry.
        this.filterBean = new FilterStockBean();
        filterBean.steelTypes = new ArrayList<>();
        filterBean.steelMaterials = new ArrayList<>();
        filterBean.steelStandards = new ArrayList<>();
        filterBean.steelTolerances = new ArrayList<>();
        initPopWindow(context,w,h);
    }
    // Inflates the content view and sets up the popup window
    public void initPopWindow(Context context,int w ,int h) {
        // initView reads filterBean, so the bean must be assigned before this runs; a second call
        // rebuilds the view, lists and adapters while the selection fields keep their values.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popwindow_filter, null);
        this.setContentView(conentView);
        this.setWidth(w);
        this.setHeight(h);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A background is set so outside touches can dismiss the window on older Android releases.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        initView(conentView);
    }

    private void initView(View conentView) {
        tv_reset = (TextView) conentView.findViewById(R.id.tv_reset);
        tv_save = (TextView) conentView.findViewById(R.id.tv_save);

        tv_reset.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // A tap on the outer layout closes the window without sending any message.
        RelativeLayout laout_pop = (RelativeLayout) conentView.findViewById(R.id.laout_pop);
        laout_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilterPopWindow.this.dismiss();
            }
        });
        ScrollGridView gv_producttype = (ScrollGridView) conentView.findViewById(R.id.gv_producttype);
        typeList = new ArrayList<>();
        // Position 0 is the fixed entry and position i is item i-1 of the bean list; with two
        // types the grid has three cells and tapping position 2 stores the second type's typeInfo.
        typeList.add("所有类型");
        for (SteelTypeInfo bean : filterBean.steelTypes){
            typeList.add(bean.typeInfo);
        }
        typeAdapter = new FilterAdapter(context,typeList);
        gv_producttype.setAdapter(typeAdapter);
        gv_producttype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped cell and redraws the grid; the label waits in steelType until
                // save.
                typeAdapter.SetSelectId(position);
                typeAdapter.notifyDataSetChanged();
                steelType = typeList.get(position);
            }

        });


        ScrollGridView gv_texture = (ScrollGridView) conentView.findViewById(R.id.gv_texture);
        textureList = new ArrayList<>();
        // Same scheme as the type grid: the fixed entry at 0, then one steelMaterial label per
        // bean.
        textureList.add("所有材质");
        for (SteelMaterialInfo bean : filterBean.steelMaterials){
            textureList.add(bean.steelMaterial);
        }
        materialAdapter = new FilterAdapter(context,textureList);
        gv_texture.setAdapter(materialAdapter);
        gv_texture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                materialAdapter.SetSelectId(position);
                materialAdapter.notifyDataSetChanged();
                steelMaterial = textureList.get(position);
            }
        });

        ScrollGridView gv_tol = (ScrollGridView)conentView.findViewById(R.id.gv_tol);
        tolList = new ArrayList<>();
        // Fixed entry at 0, then one toleranceName per bean.
        tolList.add("所有公差");
        for (SteelToleranceInfo bean : filterBean.steelTolerances){
            tolList.add(bean.toleranceName);
        }
        toleranceAdapter = new FilterAdapter(context,tolList);
        gv_tol.setAdapter(toleranceAdapter);
        gv_tol.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                toleranceAdapter.SetSelectId(position);
                toleranceAdapter.notifyDataSetChanged();
                steelTolerance = tolList.get(position);
            }
        });

        ScrollGridView gv_size = (ScrollGridView) conentView.findViewById(R.id.gv_size);
        sizeList = new ArrayList<>();
        // Fixed entry at 0, then the widthRange of each standard, which is what this grid shows
        // and sends.
        sizeList.add("所有规格");
        for (SteelStandardInfo bean : filterBean.steelStandards){
            sizeList.add(bean.widthRange);
        }
        standardAdapter = new FilterAdapter(context,sizeList);
        gv_size.setAdapter(standardAdapter);
        gv_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                standardAdapter.SetSelectId(position);
                standardAdapter.notifyDataSetChanged();
                steelStandard = sizeList.get(position);
            }

        });
    }

    /**
     * After reset a save sends each first-entry label rather than null; reset itself sends
     * nothing.
     */
    private void to_reset(){
        typeAdapter.SetSelectId(0);
        typeAdapter.notifyDataSetChanged();
        steelType = typeList.get(0);
        materialAdapter.SetSelectId(0);
        materialAdapter.notifyDataSetChanged();
        steelMaterial = textureList.get(0);
        toleranceAdapter.SetSelectId(0);
        toleranceAdapter.notifyDataSetChanged();
        steelTolerance = tolList.get(0);
        standardAdapter.SetSelectId(0);
        standardAdapter.notifyDataSetChanged();
        steelStandard = sizeList.get(0);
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
                data.putString("startTime",startTime);
                data.putString("endTime",endTime);
                data.putString("steelTolerance",steelTolerance);
                data.putString("steelType",steelType);
                data.putString("steelMaterial",steelMaterial);
                // Keys and the what value Constant.Filter must match what the receiving handler reads.
                // Untouched groups go in as null.
                data.putString("steelStandard",steelStandard);
                msg.setData(data);
                msg.what = Constant.Filter;
                // The message reaches the handler's own thread later, and the window closes
                // straight after queuing it.
                mHandler.sendMessage(msg);
                dismiss();
                break;
        }
    }
}
