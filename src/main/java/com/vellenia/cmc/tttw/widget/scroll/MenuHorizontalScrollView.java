/*
 * Shows a horizontally scrolling row of text buttons with an indicator whose left and right arrows
 * appear only while more content lies off-screen on that side. setList rebuilds the buttons and
 * selects the first. Selecting recolours the old and new button, shows the new one's marker, and
 * scrolls so the chosen button is fully visible. Arrow visibility is recomputed after a rebuild,
 * after each selection, and whenever the child scroll view reports computeScroll. Arrow taps
 * scroll by one button width, taken from the first child at each layout pass.
 */
package com.vellenia.cmc.tttw.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vellenia.cmc.tttw.R;

import java.util.List;

public class MenuHorizontalScrollView extends RelativeLayout {
	private int currentSelectedButton = -1;
	private Context context;
	/**
	 * Fallback step of 90px, used until the first layout pass measures child 0.
	 */
	private int singleButtonWidth = 90;
	private OnItemClickListener onItemClickListener;
	private MenuChildHorizontalScrollView vpScrollview;
	private LinearLayout vp_hlayout;
	private ScrollIndicator indicator;
	private List<String> mList;

	public MenuHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(context, R.layout.menu_horizontal_scrollview, this);
		vpScrollview = (MenuChildHorizontalScrollView) view.findViewById(R.id.vp_horizontal_scrollview);

		vpScrollview.setHorizontalScrollBarEnabled(false);
		vpScrollview.setOnComputeScrollListener(new MenuChildHorizontalScrollView.OnComputeScrollListener() {

			@Override
			public void computeScroll(View view) {
				// Keeps the arrows in step while the content is scrolling, not only after taps.
				setIndicatorVisibility(view);
			}
		});
		vp_hlayout = (LinearLayout) view.findViewById(R.id.vp_hlayout);

		indicator = (ScrollIndicator) view.findViewById(R.id.indicator);

		IndicatorArrowClickListener listener = new IndicatorArrowClickListener();
		indicator.setLeftArrowClickListener(listener);
		indicator.setRightArrowClickListener(listener);
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (vp_hlayout != null) {
			View button = vp_hlayout.getChildAt(0);
			if (button != null) {
				// Arrow steps use the first button's width for every button.
				singleButtonWidth = button.getWidth();
			}
		}

	}

	public void setList(List<String> mList) {
		this.mList = mList;
		initButtons();
	}

	public List<String> getList() {
		return mList;
	}

	private void initButtons() {
		if (mList != null) {
			// Resetting before rebuilding means buttonSelected(0) does not try to restyle a
			// removed child, and it still applies, because 0 differs from -1.
			currentSelectedButton = -1;
			vp_hlayout.removeAllViews();
			for (int i = 0; i < mList.size(); i++) {
				final int j = i;
				View itemHScrollview = View.inflate(context, R.layout.item_horizontal_scrollview, null);
				Button mbutton = (Button) itemHScrollview.findViewById(R.id.btn_hscroll);
				mbutton.setText(mList.get(i));
				mbutton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// After buttonSelected, currentSelectedButton equals j, so the listener
						// receives the tapped index.
						buttonSelected(j);
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(currentSelectedButton);
						}
					}
				});
				vp_hlayout.addView(itemHScrollview);
				itemHScrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
			}
			if (mList.size() > 0) {
				buttonSelected(0);
			}
			// Runs even for an empty list, so stale arrows from an earlier list are updated.
			setIndicatorVisibility(vpScrollview);
		}
	}
	public int size(){
		return mList==null?0:mList.size();
	}
	public void buttonSelected(int position) {
		if (position != currentSelectedButton) {
			if (currentSelectedButton != -1) {
				View view = vp_hlayout.getChildAt(currentSelectedButton);
				Button itemButton = (Button) view.findViewById(R.id.btn_hscroll);
				View tv_hscroll = view.findViewById(R.id.tv_hscroll);
				itemButton.setTextColor(context.getResources().getColor(R.color.halfwhite));
				tv_hscroll.setVisibility(View.INVISIBLE);
			}
			View view = vp_hlayout.getChildAt(position);
			Button itemButton = (Button) view.findViewById(R.id.btn_hscroll);
			View tv_hscroll = view.findViewById(R.id.tv_hscroll);
			itemButton.setTextColor(context.getResources().getColor(R.color.white));
			tv_hscroll.setVisibility(View.VISIBLE);

			currentSelectedButton = position;
			autoScrollView(position);
		}

	}

	private void autoScrollView(int location) {
		int displayX = vpScrollview.getScrollX();
		// Visible window in content coordinates, using this view's width rather than the scroll
		// view's.
		int displayMaxX = getWidth() + displayX;
		int icoScrollX = 0;
		// The button's left edge is the sum of the widths before it. With 100px buttons and
		// location 3, the span is 300 to 400.
		for (int i = 0; i < location; i++) {
			icoScrollX += vp_hlayout.getChildAt(i).getWidth();
		}
		int icoScrollMaxX = icoScrollX + vp_hlayout.getChildAt(location).getWidth();
		// Example: if scrollX is 350, the view scrolls by 300-350-10 = -60, leaving 10px of slack
		// before the button. If the window is 0 to 320, it scrolls right by 400-320 = 80.
		if (icoScrollX < displayX) {
			vpScrollview.smoothScrollBy(icoScrollX - displayX - 10, 0);
		} else if (icoScrollMaxX > displayMaxX) {
			vpScrollview.smoothScrollBy(icoScrollMaxX - displayMaxX, 0);
		}
		// The scroll may still be under way here, so later positions come from the computeScroll
		// callback.
		setIndicatorVisibility(vpScrollview);
	}

	private void setIndicatorVisibility(View v) {

		Log.d("debug", "setIndicatorVisibility  ==> v.getScrollX = " + v.getScrollX());

		// The left arrow stays hidden while within 50px of the start.
		if (v.getScrollX() <= 50) {

			indicator.hideLeftArrow();
		} else {
			indicator.showLeftArrow();
		}

		// seg is the content still hidden past the right edge. For example, 1000px of content,
		// scroll 300 and a 600px view leave 100, so the right arrow shows.
		int seg = vp_hlayout.getWidth() - v.getScrollX() - v.getWidth();
		if (seg >= 50) {
			indicator.showRightArrow();
		} else {
			indicator.hideRightArrow();
		}
	}

	/**
	 * A single instance serves both arrows and picks the direction by view id; other ids do
	 * nothing.
	 */
	private class IndicatorArrowClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgview_arrow_left:
				vpScrollview.smoothScrollBy(-singleButtonWidth, 0);
				break;
			case R.id.imgview_arrow_right:
				vpScrollview.smoothScrollBy(singleButtonWidth, 0);
				break;
			}
		}
	}

}
