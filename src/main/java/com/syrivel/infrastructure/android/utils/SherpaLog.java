/*
 * Logging facade that writes under the tag "Sherpa". Only the error methods reach Android's Log;
 * the debug, info, verbose and warning methods have empty bodies, so their messages are dropped.
 */
package com.syrivel.infrastructure.android.utils;

import android.util.Log;

public class SherpaLog {
	
	private static final String TAG ="Sherpa";

	public static void e(String content){Log.e(TAG, content);}
	public static void e(String content, Throwable e){Log.e(TAG, content, e);}
	public static void d(String content){}
	public static void d(String content, Throwable e){}
	public static void i(String content){}
	public static void i(String content, Throwable e){}
	public static void v(String content){}
	public static void v(String content, Throwable e){}
	public static void w(String content){}
	public static void w(String content, Throwable e){}

}
