/*
 * Logs info and error messages through Android's Log, but only while AppConfig.isDebug is set, and
 * prefixes each message with the calling class and method.
 */
package com.telnotix.util;

import android.util.Log;

import com.telnotix.consts.AppConfig;

public class AppLog {

	public static void logInfo(String logContent){
		if(AppConfig.isDebug){
			Log.i("示例应用", buildLogMessage(logContent));
		}
	}

	public static void logInfoWithException(String logContent, Throwable ex){
		if(AppConfig.isDebug){
			Log.i("示例应用", buildLogMessage(logContent), ex);
		}
	}

	public static void logError(String logContent){
		if(AppConfig.isDebug){
			Log.e("示例应用", buildLogMessage(logContent));
		}
	}

	protected static String buildLogMessage(String logContent){
		// Frame 0 is this method and frame 1 is the log method, so frame 2 is its caller; a call
		// from Foo.bar() logs "Foo.bar(): text". Calling this method directly, rather than through
		// a log method, reports the wrong frame.
		StackTraceElement callerStackTraceElm = new Throwable().fillInStackTrace().getStackTrace()[2];

		return callerStackTraceElm.getClassName() + "." + callerStackTraceElm.getMethodName() + "(): " + logContent;
	}

}
