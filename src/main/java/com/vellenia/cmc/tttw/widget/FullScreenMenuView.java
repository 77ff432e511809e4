/*
 * Builds a row of text tabs that split the display width equally and keeps exactly one
 * highlighted. setList inflates one item per bean, sizes each to the display width less the XML
 * margins divided by the count, and then selects index 0. A click on a title highlights it and
 * reports its index to the listener. buttonSelected recolours the old and new child and records
 * the index in currentSelectedButton. The context must be an Activity because setList casts it to
 * read the display width.
 */
package com.vellenia.cmc.tttw.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.MenuItemBean;

import java.util.List;

public class FullScreenMenuView extends LinearLayout {
	private OnCustomItemClickListener onCustomItemClickListener;
	private int textMinWidth;
	private int marginLeft;
	private int marginRight;
	private int layout_height;
	/**
	 * -1 means no tab is highlighted. It is reset in setList so buttonSelected never restyles a
	 * removed child.
	 */
	private int currentSelectedButton = -1;
    private Context context;
    /**
     * The positions in this array are the indices read below: 2 is height, 3 is left margin, 4 is
     * right margin.
     */
    int[] attrsArray = new int[] {  
        android.R.attr.id, // 0  
        android.R.attr.layout_width, // 1  
        android.R.attr.layout_height, // 2  
        android.R.attr.layout_marginLeft, // 3  
	    android.R.attr.layout_marginRight  
	};
	public FullScreenMenuView(Context context) {
		super(context);
		this.context = context;
	}

	public FullScreenMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);  
		// getLayoutDimension also returns the MATCH_PARENT and WRAP_CONTENT constants, not only
		// pixel sizes.
		layout_height = ta.getLayoutDimension(2,LayoutParams.MATCH_PARENT);
		marginRight = ta.getDimensionPixelSize(4, 0);
		marginLeft =  ta.getDimensionPixelSize(3, 0);
		ta.recycle(); 
	}

	public void setList(List<MenuItemBean> list) {
		if(list!=null&&list.size()>0){
			// Example: a 1080px display with 16px margins on each side and 4 items gives
			// (1080-32)/4 = 262px per item, and any remainder pixels are dropped.
			int eachwidth = (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - marginRight- marginLeft) / list.size();
			int postion = 0;
			// Earlier items are removed, so the item index equals the child index, which
			// buttonSelected relies on through getChildAt.
			removeAllViews();
			currentSelectedButton = -1;
			for(MenuItemBean bean:list){
				View mView = setItemView(bean,postion++,eachwidth);
				addView(mView);
			}
			
			//默认第一个为选中的
			if(list.size()>0){
				 buttonSelected(0);
			}
		}
	}
	
	private View setItemView(final MenuItemBean bean,final int postion,int eachwidth){
		View view = View.inflate(context, R.layout.item_base_menu, null);
		view.setLayoutParams(new LayoutParams(eachwidth,LayoutParams.WRAP_CONTENT));
		final TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_title.setText(bean.title);
		tv_title.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Until a listener is set, clicks neither highlight the tab nor report it.
				if(onCustomItemClickListener!=null){
					buttonSelected(postion);
					onCustomItemClickListener.onCustomItemClick(postion);

				}
				
			}});
		return view;
	}
	
	public interface OnCustomItemClickListener{
		void onCustomItemClick(int position);
	}
	public void setOnCustomItemClickListener(OnCustomItemClickListener listener){
		this.onCustomItemClickListener=listener;
	}

	/**
	 * position must be a valid child index; otherwise getChildAt yields null and the findViewById
	 * call throws a NullPointerException.
	 */
	public void buttonSelected(int position) {
		if(position!=currentSelectedButton){
			if(currentSelectedButton!=-1){
				View oldView = getChildAt(currentSelectedButton);
				TextView tv_title=(TextView)oldView.findViewById(R.id.tv_title);
				View view_line=oldView.findViewById(R.id.view_line);				
				tv_title.setTextColor(context.getResources().getColor(R.color.gray5_text));
				view_line.setVisibility(View.INVISIBLE);
			}
			TextView tv_title=(TextView)getChildAt(position).findViewById(R.id.tv_title);
			View view_line=getChildAt(position).findViewById(R.id.view_line);		
			tv_title.setTextColor(context.getResources().getColor(R.color.yellow));
			view_line.setVisibility(View.VISIBLE);
			currentSelectedButton = position;
		}
	}
	
}
