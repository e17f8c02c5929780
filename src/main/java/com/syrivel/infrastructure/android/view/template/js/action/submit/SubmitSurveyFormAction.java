/*
 * Submits a survey form from JavaScript. It fetches the base URL plus a post URL built from the
 * form while a spinner dialog is shown. The JSON reply then decides whether to mark the survey as
 * filled and which toast to show. A form whose "code" entry mentions session or speaker is sent
 * with the plain URL and closes the page afterward. Any other form gets udid and locale parameters
 * and asks for the home page when no previous page exists. execute sets dialog, postURL,
 * redirectHome and context, and the task callbacks read them.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.util.ProgressDialogUtil;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.preferences.Installation;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SubmitSurveyFormAction implements JSAction {

	/**
	 * Used to log failures to parse the reply together with the URL that was sent.
	 */
	private Logger LOGGER = Logger.getLogger();
	private Context context;
	private ProgressDialog dialog;
	private String postURL;
	/**
	 * True for standard surveys, which go home instead of closing the page.
	 */
	private boolean redirectHome;

	@Override
	public void execute(Context context, JSONObject json, JavascriptCallback callback) throws JSONException {
		// Created here so onPreExecute can set its message and show it before the request runs.
		dialog = ProgressDialogUtil.create(context, Constants.EMPTY_STRING, Constants.EMPTY_STRING);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		String udid = Installation.id(context);
		String locale = Installation.locale(context);
		if (isSpeakerOrSessionSurvey(json)) {
			redirectHome = false;
			postURL = buildSurveyURL(json);
		} else {
			redirectHome = true;
			postURL = buildSurveyURL(json, udid, locale);
		}

		// Assigned before the task starts because its callbacks read this field.
		this.context = context;
		new SubmitSurveyFormTask().execute(context.getString(R.string.base_url) + postURL);

	}

	/**
	 * Entries in "form" that are not objects are skipped. The name is compared ignoring case, and
	 * the value is lowercased before the substring test. For example,
	 * {"name":"Code","value":"Speaker-12"} returns true. Any exception, such as a missing "form"
	 * array, is logged and treated as a standard survey.
	 */
	private boolean isSpeakerOrSessionSurvey(JSONObject json) {
		try {
			JSONArray form = json.getJSONArray("form");
			for (int i = 0; i < form.length(); i++) {
				if (form.get(i) instanceof JSONObject) {
					JSONObject object = form.getJSONObject(i);
					if (object.has("name") && object.has("value") && object.getString("name").equalsIgnoreCase("code")
							&& (object.getString("value").toLowerCase().contains("session") || object.getString("value").toLowerCase().contains("speaker"))) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
			Logger.getLogger().i(SubmitSurveyFormAction.class, "Unable to find a match for speaker or session survey. Therefore identified as standard survey", e);
		}
		return false;
	}

	/**
	 * Appends "udid=…&locale=…" through SubmitForm.getPostURL, then lets the SURVEY type normalize
	 * the result.
	 */
	private String buildSurveyURL(JSONObject json, String udid, String locale) throws JSONException {
		String postURL = new SubmitForm(json).getPostURL("udid=" + udid + "&locale=" + locale);
		return SubmitFormActionType.SURVEY.normalizeURL(postURL);
	}

	private String buildSurveyURL(JSONObject json) throws JSONException {
		String postURL = new SubmitForm(json).getPostURL();
		return SubmitFormActionType.SURVEY.normalizeURL(postURL);
	}

	private class SubmitSurveyFormTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage(dialog.getContext().getString(R.string.webview_data_loading));
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			// Stays empty when the status is not successful or the request throws, and the JSON
			// parse in onSurveySubmitted then fails.
			String result = "";
			try {
				Response response = HttpUtil.getResponse(url);
				if (response.isSuccessful()) {
					result = response.body().string();
				}

			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String pageSource) {
			super.onPostExecute(pageSource);
			onSurveySubmitted(pageSource);
		}

	}

	/**
	 * On success, or on the DUPLICATED_UDID error, it stores that the survey was filled.
	 * DUPLICATED shows the server's "message", and other error codes show nothing. A
	 * JSONException, including an empty page or missing keys, logs and shows the failure toast.
	 */
	private void onSurveySubmitted(String pageSource) {
		try {
			JSONObject result = new JSONObject(pageSource);
			SherpaPreferences preferences = SherpaPreferences.open(context);
			if (result.getBoolean("success")) {
				preferences.storeSurveyAlreadyFilled();
				Toast.makeText(context, R.string.html_form_survey_message_successful, Toast.LENGTH_SHORT).show();
			} else {
				String error = result.getJSONObject("errors").getString("error");
				if ("DUPLICATED_UDID".equals(error)) {
					preferences.storeSurveyAlreadyFilled();
					Toast.makeText(context, R.string.html_form_survey_message_already_participated, Toast.LENGTH_SHORT).show();
				} else if ("DUPLICATED".equals(error)) {
					String message = result.getString("message");
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			LOGGER.e(SubmitSurveyFormAction.class, "ERROR while sending form [" + postURL + "]", e);
			Toast.makeText(context, R.string.html_form_sent_failed, Toast.LENGTH_SHORT).show();
		}

		// Reached in every outcome above, so the dialog is always dismissed and navigation always
		// follows.
		dialog.dismiss();
		if (redirectHome) {
			goToPreviousPageIfExists(context);
		} else {
			closePage(context);
		}
	}

	/**
	 * Pops the stored previous page id, then posts finish to the main looper; the cast needs the
	 * context to be an Activity.
	 */
	private void closePage(final Context context) {
		((ATouchApplication) context.getApplicationContext()).popPreviousPageId();
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				((Activity) context).finish();
			}
		});
	}

	private void goToPreviousPageIfExists(Context context) {
		ATouchApplication navigation = (ATouchApplication) context.getApplicationContext();
		// Broadcasts the home-page intent only when no previous page exists; otherwise this method
		// does nothing.
		if (navigation.previousPageDoesntExist()) {
			context.sendBroadcast(NavigationIntentFactory.buildGoToHomePageIntent(context));
		}
	}
}
