/*
 * Draws one line of text that slides left step by step, driven by messages on scrollHandler.
 * setText stores the string, measures its width with the white paint and queues the first tick.
 * Each tick moves currentPosition left by speed pixels and redraws. Once the text is more than
 * half its width past the left edge, it jumps back to scrollWidth. Callers set scrollWidth and
 * textY, which start at 0. Attach and detach set the stopped flag, which ends the chain of ticks.
 */
package com.priterix.sdk.framework.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带滚动的TextView
 */
public class MarqueeTextView extends TextView {

	private float currentPosition; //当前水平线位置

	private String scrollText;
	private int scrollWidth;
	private Paint paint;
	private float textWidth;
	private float textY;
	private int speed = 1; //水平移动速度为1像素

	private boolean stopped;

	public float getCurrentPosition() {
		return currentPosition;
	}

	public int getScrollWidth() {
		return scrollWidth;
	}

	public int getSpeed() {
		return speed;
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initPaint();
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	@Override
	protected void onAttachedToWindow() {
		stopped = false;
		if (!TextUtils.isEmpty(scrollText)) {
			// Scrolling only restarts on attach if text was already set; a tick queued by setText
			// is replaced, and the first tick waits one second.
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessageDelayed(0, 1000);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopped = true;
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (!TextUtils.isEmpty(scrollText)) {
			canvas.drawText(scrollText, currentPosition, textY, paint);
		}

	}

	public void setCurrentPosition(float currentPosition) {
		this.currentPosition = currentPosition;
	}

	public void setScrollWidth(int scrollWidth) {
		this.scrollWidth = scrollWidth;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * This overload takes a String, so calls to TextView's setText(CharSequence) do not reach it;
	 * any pending tick is dropped so only one chain of ticks runs.
	 */
	public void setText(String text) {
		scrollText = text;
		textWidth = paint.measureText(text);
		if (scrollHandler.hasMessages(0)) {
			scrollHandler.removeMessages(0);
		}
		scrollHandler.sendEmptyMessageDelayed(0, 10);
	}

	public void setTextY(float textY) {
		this.textY = textY;
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
	}

	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//当前字符串水平位置减去移动速度
				if (currentPosition < (-textWidth / 2)) {
					currentPosition = scrollWidth;
					invalidate();
					if (!stopped) {
						sendEmptyMessageDelayed(0, 500);
					}
				} else {
					currentPosition = currentPosition - speed;
					invalidate();
					if (!stopped) {
						sendEmptyMessageDelayed(0, 30);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

}
