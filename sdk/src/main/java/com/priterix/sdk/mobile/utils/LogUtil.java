/*
 * Holds one static switch shared by this logger and two others. setEnabled turns all three on or
 * off together. The log* methods write to Android's log only while the switch is on, always under
 * the fixed TAG, with the module or tag in square brackets at the front of the message. The print*
 * methods write to standard output whether or not logging is enabled.
 */
package com.priterix.sdk.mobile.utils;

import android.util.Log;

import com.priterix.sdk.confuse.util.Logger;
import com.priterix.sdk.framework.utils.SdkLog;

public class LogUtil {
	
	public static String TAG="gameshailog_m";
	/**
	 * Off by default, so nothing reaches Android's log until setEnabled(true) is called.
	 */
	public static boolean enabled=false;

	/**
	 * Also switches SdkLog.debug and Logger.enabled, so one call controls all three loggers.
	 */
	public static void setEnabled(boolean e){
		 enabled=e;
		 SdkLog.debug=e;
		 Logger.enabled=e;
	}
	
	/**
	 * For example, module "PlatformLog" and msg "init" give "[PlatformLog]init" under TAG.
	 */
	public static void logInfo(String module,String msg){
		if(enabled)
			Log.i(TAG, "["+module+"]"+msg);
	}
	public static void logWarn(String msg){
		logWarnWithTag(TAG, msg);
	}

	public static void logWarnWithTag(String tag,String msg){
		// The Android log tag is always TAG; the tag argument appears only as the bracketed
		// prefix.
		if(enabled)
		   Log.w(TAG, "["+tag+"]"+msg);
	}

	public static void printTagged(String tag,String msg){
		// Ignores the enabled switch, so this line is printed in every build.
		System.out.println("["+tag+"]"+msg);
	}

	public static void printRaw(String msg){
		System.out.println("<--"+"gameshailog_m"+"-->"+msg);
	}

	public static void logDebug(String msg){
		logDebugWithTag(TAG, msg);
	}

	public static void logDebugWithTag(String tag,String msg){
		if(enabled)
		   Log.d(TAG, "["+tag+"]"+ msg);
	}
	
}
