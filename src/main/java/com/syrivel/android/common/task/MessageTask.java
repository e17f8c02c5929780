/*
 * AsyncTask base whose work yields a TaskResult, which onPostExecute runs on the UI thread with
 * the stored Context.
 */
package com.syrivel.android.common.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class MessageTask extends AsyncTask<Void, Void, TaskResult>
{
	private final Context context;

	protected MessageTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPostExecute(TaskResult result)
	{
		super.onPostExecute(result);
		// A null result throws here, and TaskResult.NULL does nothing.
		result.onResult(context);
	}
}
