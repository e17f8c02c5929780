/*
 * Fallback submit action: execute stores the context, builds the query URL from the form, and
 * starts a task that cancels itself when no network is available.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.net.NetworkHelper;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSubmitFormAction implements JSAction {
    /**
     * Set by execute before the task starts, because onPreExecute reads it.
     */
    private Context context;

	@Override
	public void execute(Context context, JSONObject json, JavascriptCallback callback) throws JSONException {
		this.context = context;
        SubmitForm submitForm = new SubmitForm(json);
        new SubmitFormTask().execute(submitForm.getPostURL());
	}
	
	private class SubmitFormTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			if (!NetworkHelper.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.no_network_available, Toast.LENGTH_SHORT).show();
				// Cancelling in onPreExecute stops the task before its background work starts.
				cancel(true);
			}
		}

		@Override
		protected Void doInBackground(String... params) {
            String endPoint = params[0];
			//TODO Submit data
			return null;
		}
	}
}
