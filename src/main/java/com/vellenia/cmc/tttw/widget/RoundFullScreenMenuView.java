/*
 * Builds a segmented menu inside ll_parent whose selected segment gets a background shaped for its
 * place: left-rounded for the first item, right-rounded for the last, and a middle shape
 * otherwise. setList stores the list, splits the display width less two 16dp insets evenly among
 * the items, builds one item per bean and selects index 0. Tapping a segment's area highlights it
 * and then reports its index, but only once a listener is set. setItemView and buttonSelected both
 * read the stored list to find the last position.
 */
package com.vellenia.cmc.tttw.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.model.MenuItemBean;
import com.vellenia.cmc.tttw.util.BaseUtils;

import java.util.List;

/**
 * 两端圆角的菜单
 */
public class RoundFullScreenMenuView extends LinearLayout {
	private OnCustomItemClickListener onCustomItemClickListener;
	/**
	 * -1 means nothing is selected; it is reset on each setList so a removed child is never
	 * restyled.
	 */
	private int currentSelectedButton = -1;
    private Context context;
    private List<MenuItemBean> list;
    private LinearLayout ll_parent;
	public RoundFullScreenMenuView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public RoundFullScreenMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	private void init(){
		  View  view = View.inflate(context, R.layout.round_full_screen_menu_view, this);
		  // Items go into this inner layout rather than into the view itself, so all child lookups
		  // use ll_parent.
		  ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent_round_menu);
	}
	public void setList(List<MenuItemBean> list) {
		if(list!=null&&list.size()>0){
			// Stored before any item is built because setItemView reads list.size() to detect the
			// last item.
			this.list = list;
			int srcreenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth() - BaseUtils.dp2px(context, 16) * 2;
			// Example: 900px of usable width and 3 items gives 300px per segment; with 4 items,
			// 225px.
			int eachwidth = srcreenWidth /list.size();
			int postion = 0;
			// Earlier items are removed so that positions map to the new items.
			ll_parent.removeAllViews();
			currentSelectedButton = -1;
			for(MenuItemBean bean:list){
				View mView = setItemView(bean,postion++,eachwidth);
				ll_parent.addView(mView);
			}
			
			//默认第一个为选中的
			if(list.size()>0){
				 buttonSelected(0);
			}
		}
	}
	
	private View setItemView(final MenuItemBean bean,final int position,int eachwidth){
		View view = View.inflate(context, R.layout.item_round_base_menu, null);
		view.setLayoutParams(new LayoutParams(eachwidth,LayoutParams.WRAP_CONTENT));
		RelativeLayout rl_round_menu=(RelativeLayout)view.findViewById(R.id.rl_round_menu);
		final TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
		tv_title.setText(bean.title);
		// The click target is the whole segment container, not just the title text.
		rl_round_menu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(onCustomItemClickListener!=null){
					buttonSelected(position);
					onCustomItemClickListener.onCustomItemClick(position);

				}
				
			}});
		// The last item hides its divider so that no line trails after the right end.
		if(position==list.size()-1){
			View view_line = view.findViewById(R.id.view_line);
			view_line.setVisibility(View.GONE);
		}
		return view;
	}
	
	public interface OnCustomItemClickListener{
		void onCustomItemClick(int position);
	}
	public void setOnCustomItemClickListener(OnCustomItemClickListener listener){
		this.onCustomItemClickListener=listener;
	}

	public void buttonSelected(int position) {
		if(position!=currentSelectedButton){
			if(currentSelectedButton!=-1){
				View oldView = ll_parent.getChildAt(currentSelectedButton);
				TextView tv_title=(TextView)oldView.findViewById(R.id.tv_title);
				tv_title.setTextColor(context.getResources().getColor(R.color.white));
				RelativeLayout rl_round_menu=(RelativeLayout)oldView.findViewById(R.id.rl_round_menu);
				// A deselected segment drops its shaped background for transparent, and its
				// selected state is cleared.
				rl_round_menu.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				rl_round_menu.setSelected(false);
			}
			View currentView=ll_parent.getChildAt(position);
			RelativeLayout rl_round_menu=(RelativeLayout)currentView.findViewById(R.id.rl_round_menu);
			TextView tv_title=(TextView)currentView.findViewById(R.id.tv_title);
			tv_title.setTextColor(context.getResources().getColor(R.color.normalblue));
			// With a single item, position 0 is both first and last, and the left-rounded shape
			// wins because it is checked first.
			if(position==0){
				rl_round_menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_left_round_menu_shape));
			}else if(position==list.size()-1){
				rl_round_menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_right_round_menu_shape));
			}else{
				rl_round_menu.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_round_menu_shape));
			}
			currentSelectedButton = position;
		}
	}
}
