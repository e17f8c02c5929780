/*
 * Runs a task only when the device's SDK level is at least the given level, and otherwise does
 * nothing.
 */
package com.syrivel.infrastructure.android.utils;

import android.os.Build;

public class TargetApiFilterRunner {
	public static final Integer API_LEVEL_11          = 11;
	
	public static void run(final Runnable runnable, final float levelupRequirement)
	{
		if (Build.VERSION.SDK_INT >= levelupRequirement)
			runnable.run();
	}
}
