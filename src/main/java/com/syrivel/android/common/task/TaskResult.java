/*
 * A callback run with a Context when a task ends, where NULL is a shared no-op.
 */
package com.syrivel.android.common.task;

import android.content.Context;

public interface TaskResult
{
	TaskResult NULL = new TaskResult() {
		@Override
		public void onResult(Context context) {
		}
	};

	public void onResult(Context context);
}
