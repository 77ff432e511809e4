/*
 * Shows a bottom action sheet with an optional title, up to three action rows, a cancel row and a
 * dimmed backdrop. Every action row starts hidden, and setDataText reveals only those given
 * non-null text. Tapping an action row calls the listener set through its matching setter and then
 * dismisses. Cancel and the backdrop layout only dismiss. showPopupWindow toggles between showing
 * at the bottom of the parent's window and closing.
 */
package com.vellenia.cmc.tttw.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellenia.cmc.tttw.R;
import com.vellenia.cmc.tttw.util.BaseUtils;

public class MenuPopWindow extends PopupWindow {
	
	private View conentView;
	private TextView pop_cancel, pop_first,pop_sec,pop_thrid,pop_title;
	private OnThridClickListener thridListener;
	private OnSecClickListener secListener;
	private OnFirstClickListener firstListener;
	private RelativeLayout layout_first, layout_sec;
	
	/**
	 * Sized to the full screen so the dimmed background covers it.
	 */
	public MenuPopWindow (Context context) {
		
		int h = BaseUtils.getScreenHeight(context);
		int w = BaseUtils.getScreenWidth(context);
		initPopWindow(context, w, h);
	}
	
	public MenuPopWindow (Context context, int w, int h) {
		
		initPopWindow(context, w, h);
	}
	
	
	// Inflates the content view and sets up the popup window
	public void initPopWindow(Context context, int w, int h) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.pop_base, null);
		this.setContentView(conentView);
		this.setWidth(w);
		this.setHeight(h);
		this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 0x90000000 is black with alpha 0x90, 144 of 255, so the screen behind shows through at a
        // little under half strength.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        this.setBackgroundDrawable(dw);
        // The first two rows are hidden through their container layouts, the third through its
        // TextView alone, and setDataText reveals each the same way.
        layout_first = (RelativeLayout)conentView.findViewById(R.id.layout_first);
        layout_first.setVisibility(View.GONE);
        layout_sec = (RelativeLayout)conentView.findViewById(R.id.layout_sec);
        layout_sec.setVisibility(View.GONE);
        pop_title = (TextView)conentView.findViewById(R.id.pop_title);
        pop_first = (TextView)conentView.findViewById(R.id.pop_first);
        	pop_first.setOnClickListener(new View.OnClickListener() {
        		
        		@Override
        		public void onClick(View v) {
        			// The matching listener must be set before a revealed row is tapped; the sheet
        			// closes only after the listener returns.
        			firstListener.onClick(v);
        			MenuPopWindow.this.dismiss();
        		}
        	});
        pop_sec = (TextView)conentView.findViewById(R.id.sec);
        pop_sec.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		secListener.onClick(v);
        		MenuPopWindow.this.dismiss();
        	}
        });
        pop_thrid = (TextView)conentView.findViewById(R.id.pop_last);
        pop_thrid.setVisibility(View.GONE);
        pop_thrid.setOnClickListener(new View.OnClickListener() {
        	
        	
        	@Override
        	public void onClick(View v) {
        		thridListener.onClick(v);
        		MenuPopWindow.this.dismiss();
        	}
        });
        
        pop_cancel = (TextView)conentView.findViewById(R.id.cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		MenuPopWindow.this.dismiss();
        	}
        });
        
        RelativeLayout laout_pop = (RelativeLayout)conentView.findViewById(R.id.laout_pop);
        laout_pop.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		MenuPopWindow.this.dismiss();
        	}
        });
        
	}
	/**
	 * A null argument leaves that row as it was, hidden unless earlier text revealed it; for
	 * example passing null as thrid shows only the first two rows on a fresh sheet.
	 */
	public void setDataText(String first, String sec, String thrid) {
		
		if(pop_first != null && first != null) {
			pop_first.setText(first);
			layout_first.setVisibility(View.VISIBLE);
		}
		if(pop_sec != null && sec != null) {
			pop_sec.setText(sec);
			layout_sec.setVisibility(View.VISIBLE);
		}
		if(pop_thrid != null && thrid != null) {
			pop_thrid.setText(thrid);
			pop_thrid.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void showPopTitle(String msg) {
		
		pop_title.setText(msg);
		pop_title.setVisibility(View.VISIBLE);
		
	}
	
	public void setOnFirstClickListener(OnFirstClickListener firstListener) {
		
		this.firstListener = firstListener;
	}
	
	public void setOnSecClickListener(OnSecClickListener secListener) {
		this.secListener = secListener;
	}
	
	public void setOnThridClickListener (OnThridClickListener thridListener) {
		this.thridListener = thridListener;
	}
	
	/**
	 * Three separate single-method interfaces, one per row, so each row's handler is set on its
	 * own.
	 */
	public interface OnFirstClickListener {
		void onClick(View v);
	}
	public interface OnSecClickListener {
		void onClick(View v);
	}
	public interface OnThridClickListener {
		void onClick(View v);
	}
	
	
    /**
     * A call while showing closes the sheet, so the same control can open and close it.
     */
    public void showPopupWindow(View parent) {
 
        if (!this.isShowing()) {
        	
        	 this.showAtLocation(parent, Gravity.BOTTOM, 0,0);
        	
        } else {
            this.dismiss();
        }
    }

}
