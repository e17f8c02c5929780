/*
 * Queues a task on the main looper; it runs later, even when called from the main thread.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Context;
import android.os.Handler;

public class ThreadUtils {

	public static void runOnMainThread(Context context,
			Runnable runnable) {
		new Handler(context.getMainLooper()).post(runnable);
	}

}
