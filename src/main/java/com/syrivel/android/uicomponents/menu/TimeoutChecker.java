/*
 * Throttles a task: check calls execute only when no run is in progress and either force is set or
 * the interval has elapsed since the last started run. Subclasses must run the supplied runnable
 * when their work ends, or the running flag stays set and execute is never called again.
 */
package com.syrivel.android.uicomponents.menu;

import android.content.Context;

public abstract class TimeoutChecker {

	private long previousRun = 0;
	private boolean running = false;

	public void check(final Context context, boolean force) {

		if (!running && (force || timeout(getInterval(context)))) {
			running = true;

			execute(context, new Runnable() {
					@Override
					public void run() {
				running = false;
					}
				});
		}
	}

    abstract int getInterval(Context context);

    abstract void execute(Context context, Runnable runnable);

	private boolean timeout(int interval) {
		if (previousRun == 0) {
			previousRun = System.currentTimeMillis();
			return true;
		} else if (previousRun <= System.currentTimeMillis() - interval) {
				previousRun = System.currentTimeMillis();
				return true;
		}
			return false;
	}
}
