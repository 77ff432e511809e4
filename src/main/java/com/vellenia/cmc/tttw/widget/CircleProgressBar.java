/*
 * Draws a ring-shaped progress gauge with a value and a smaller unit label inside it. setData
 * stores the text and percentage and calls invalidate. onDraw paints nothing while content is
 * empty; otherwise it draws a grey full ring, then the coloured progress arc, then the text. Both
 * drawing helpers shrink the working area to the smaller of width and height, so in a non-square
 * view the gauge sits in the top-left square.
 */
package com.vellenia.cmc.tttw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
	private final  int mCircleLineStrokeWidth = 15;// 画笔宽度
	private String content = "";
	private String unit = "";
	/**
	 * Percentage of a full turn: 25 gives a sweep of 360*25/100 = 90 degrees clockwise from twelve
	 * o'clock.
	 */
	private double degree = 0;// 进度百分比
	private final int mTxtStrokeWidth = 2;// 写字画笔宽度
	private int textColor=Color.BLUE;
	private int circleColor=Color.BLUE;
	private Context context;
	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!content.equals("")){
			drawArc(canvas);
			drawText(canvas);
		}
	}

	private void drawArc(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width != height) {
			int min = Math.min(width, height);
			width = height = min;
		}
		
		Paint mPaint = new Paint();
		mPaint.setColor(Color.rgb(233, 233, 233));// 设置画笔颜色
		mPaint.setAntiAlias(true);/* 消除锯齿 */
		mPaint.setStyle(Paint.Style.STROKE);/* 设置风格为描边 */
		mPaint.setStrokeWidth(mCircleLineStrokeWidth);/* 设置画笔的宽度 */
		RectF mRectF = new RectF();
		// Insetting the oval by half the stroke keeps the 15px line inside the view; with integer
		// division 15/2 is 7.
		mRectF.left = mCircleLineStrokeWidth/2;
		mRectF.top = mCircleLineStrokeWidth/2;
		mRectF.right =width -  mCircleLineStrokeWidth/2;
		mRectF.bottom = height -  mCircleLineStrokeWidth/2;
		//设置底下环形颜色
		canvas.drawArc(mRectF, -90, 360, false, mPaint);//绘制底色
		mPaint.setColor(circleColor);
		// The coloured arc is drawn over the grey ring with the same oval and start angle, so only
		// the unswept part stays grey.
		canvas.drawArc(mRectF, -90, 360*((float)degree/100), false, mPaint);//绘制进度
	}

	private void drawText(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width != height) {
			int min = Math.min(width, height);
			width = height = min;
		}
		
		Paint mPaint = new Paint();
		mPaint.setColor(textColor);/* 设置画笔颜色 */
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);/* 设置字体为默认的粗体 */
		mPaint.setAntiAlias(true);/* 消除锯齿 */
		mPaint.setStrokeWidth(mTxtStrokeWidth);/* 设置画笔宽度为2 */
		mPaint.setStyle(Paint.Style.FILL);/* 设置风格为填充 */
		// Text size is 9/40 of the side in integer arithmetic, so a 200px side gives 45px digits.
		mPaint.setTextSize(9*height/40);/* 设置文字大小 */
		int contentWidth=(int) mPaint.measureText(content, 0, content.length());
		int unitWidth=(int) mPaint.measureText(unit, 0, unit.length());
		// The baseline sits half a text size (9/80 of the side) below centre, which roughly
		// centres the digits. The value is also shifted left by a quarter of the unit width to
		// leave room for the unit.
		canvas.drawText(content, width/2 - contentWidth /2-unitWidth/4, height /2 +9*height/80, mPaint);/* 绘制文字 */

		//绘制上标单位
		mPaint.setColor(textColor);/* 设置画笔颜色 */
		mPaint.setStrokeWidth(1);/* 设置画笔宽度为1 */
		mPaint.setStyle(Paint.Style.FILL);/* 设置风格为填充 */
		mPaint.setTextSize(height/5);/* 设置文字大小 */
		// The unit starts a quarter of its width before the value's right edge, with its baseline
		// raised by a fortieth of the side so it reads as a superscript. unitWidth was measured at
		// the larger text size.
		canvas.drawText(unit, width/2 + contentWidth/2  -unitWidth/4, height /2 +9*height/80-height/5/8, mPaint);/* 绘制上标单位 */
	}
	/**
	 * Both arguments are colour resource ids, resolved through the stored context.
	 */
	public void setAttribute(int textColor,int circleColor){
		this.textColor=context.getResources().getColor(textColor);
		this.circleColor=context.getResources().getColor(circleColor);
	}
	public void setData(String content,String unit,double degree){
		this.content = content;
		this.unit = unit;
		this.degree = degree;
		invalidate();
	}

}
