/*
 * Binds a CountDownTool timer to a TextView: construct it with the view, duration and Activity,
 * then call start and, if needed, stop. While counting, the view is disabled and each tick shows
 * the timer's value with an "s" suffix in a countdown color. At the end, the label captured at
 * construction comes back with text size 10, a dark color and clicks re-enabled. Colors are looked
 * up by resource name through getResourceId.
 */
package com.priterix.sdk.framework.view.common;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.priterix.sdk.framework.model.CountDownTool;

/**
 * 
 * 倒计时View
 * <Br>1：初始化，该实例该带倒计时的textview表现层，所传进来的参数包括TextView，倒计时时长，Activity
 * <Br>2：开始，调用初始化实例的start方法
 * <Br>3：结束，停止，调用初始化实例的stop方法
 */
public class CountDownView {
	private CountDownTool timer;
	
	/**
	 * 初始化该实例，该方法该带倒计时的textview表现层，所传进来的参数包括TextView，倒计时时长，Activity
	 */
	public CountDownView(final TextView tv, int duration,final Activity act){
		// The original label is captured here so onEnd can restore it.
		final String text = tv.getText().toString();
		timer = new CountDownTool(duration);
		timer.setFeedBack(new CountDownTool.CountDownFeedBack() {
			@Override
			public void onTick(int pastSeconds) {
				tv.setText(pastSeconds + "s");
				tv.setTextColor(act.getResources().getColor(getResourceId("gameshaires_countdown_number", "color", act)));
			}

			@Override
			public void onStart() {
				tv.setEnabled(false);
				tv.setClickable(false);
			}

			@Override
			public void onEnd() {
				tv.setText(text);
				tv.setTextSize(10);
				tv.setTextColor(act.getResources().getColor(getResourceId("gameshaires_login_text_black", "color", act)));
				tv.setEnabled(true);
				tv.setClickable(true);
			}
		});
	}
	
	/**
	 * 停止
	 */
	public void stop(){
		timer.stop();
	}
	
	/**
	 * 开始
	 */
	public void start(){
		timer.start();
	}
	/**
	 * 资源ID
	 */
    private int getResourceId(String name, String type, Activity act) {
        // Returns the id found by name and type in the Activity's package, or 0 when the lookup
        // throws.
        int value = 0;
        try {
            value = act.getResources().getIdentifier(name, type, act.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CountDownView", "资源未找到：name="+name+"_type="+type);
            return 0;
        }
        return value;
    }
}
