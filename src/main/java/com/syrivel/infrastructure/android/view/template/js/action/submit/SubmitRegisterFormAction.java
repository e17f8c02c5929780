/*
 * Handles a registration form sent from JavaScript. It checks the username and password against
 * URL-encoded patterns supplied in the form and shows a toast for the first check that fails. If
 * all checks pass, it posts the credentials in the background to a URL taken from resources and
 * treats a response without "registerError" as success. On success it shows the form's message and
 * finishes the hosting Activity; on failure it toasts the error. execute stores context and
 * successMessage, and the task reads them later, so execute must run first.
 */
package com.syrivel.infrastructure.android.view.template.js.action.submit;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.action.JSAction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRegisterFormAction implements JSAction {

	/**
	 * Set by execute and used for toasts, statistics, resource strings and closePage, which needs
	 * it to be an Activity.
	 */
	private Context context;
	private String successMessage = null;

	@Override
	public void execute(Context context, JSONObject jsonForm, JavascriptCallback callback) throws JSONException {
		// Stored before validation because displayToast reads this field.
		this.context = context;
		SubmitForm form = new SubmitForm(jsonForm);
		if (isFormValid(form)) {
			// Captured before the task starts so onPostExecute can show it on success.
			successMessage = form.getAttribute("registration_succeed_message");
			final String userName = form.getAttribute("username");
			final String password = form.getAttribute("password");
			// Argument order matters: generateRegisterParameters reads the username from index 0
			// and the password from index 1.
			new RegisterAsyncTask().execute(userName, password);
		}
	}

	/**
	 * Checks run in order (username pattern, password pattern, password confirmation), and the
	 * first failure returns false, so at most one toast appears. String.matches needs the whole
	 * value to match: with the pattern "[a-z]+", "abc" passes and "ab1" fails.
	 */
	private boolean isFormValid(SubmitForm form) {

		final String userName = form.getAttribute("username");
		final String password = form.getAttribute("password");
		final String confirmedPassword = form.getAttribute("confirmed-password");
		final String userNameRegExp = form.getAttribute("username_regexp");
		final String passwordRegExp = form.getAttribute("password_regexp");
		final String userNameRegExpError = form.getAttribute("username_regexp_error");
		final String passwordRegExpError = form.getAttribute("password_regexp_error");

		try {
			if (!userName.matches(URLDecoder.decode(userNameRegExp, "UTF-8"))) {
				displayToast(userNameRegExpError);
				return false;
			}

			if (!password.matches(URLDecoder.decode(passwordRegExp, "UTF-8"))) {
				displayToast(passwordRegExpError);
				return false;
			}
		

			// Case-sensitive, exact comparison against the confirmation field.
			if (!password.equals(confirmedPassword)) {
				displayToast(passwordRegExpError);
				return false;
			}

		} catch (UnsupportedEncodingException e) {
			Logger.getLogger().e(RegisterAsyncTask.class, "Register form validation :Error with regexp decoding:" + e.getMessage());
		}

		return true;
	}

	protected void displayToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	private void sendStat(EventStatType evenType) {
		StatisticSender.send(context, evenType, "RegisterPage");
	}

	/**
	 * Returns an error message, or null on success; onPostExecute branches on that null.
	 */
	private class RegisterAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... args) {

			// Counted before the request, so every attempt is recorded whatever the outcome.
			sendStat(EventStatType.REGISTRATION_ATTEMPT);

			final String url = generateRegisterUrl();
			final String parameters = generateRegisterParameters(args);
			String errorMessage;
			try {
				Response response = HttpUtil.post(url, parameters, 5000);
				// A non-success status is thrown into the catch below so it shares the generic
				// error message.
				if (!response.isSuccessful()) {
					throw new Exception();
				}
				final String jsonString = response.body().string();
				errorMessage = getErrorMessageFromResponse(jsonString);
			} catch (Exception e) {
				// Any exception, including network and status failures, becomes the localized
				// registration_error text, so onPostExecute reports a failure.
				Logger.getLogger().d(RegisterAsyncTask.class, "Registration http ERROR");
				errorMessage = context.getString(R.string.registration_error);
			}

			return errorMessage;

		}

		@Override
		protected void onPostExecute(String errorMessage) {
			if (errorMessage != null) {
				sendStat(EventStatType.REGISTRATION_FAILURE);
				Logger.getLogger().d(RegisterAsyncTask.class, "error :" + errorMessage);
				displayToast(errorMessage);
			} else {
				sendStat(EventStatType.REGISTRATION_SUCCESS);
				displayToast(successMessage);
				closePage();
			}
		}

		private String generateRegisterUrl() {
			return context.getString(R.string.register_url);
		}

		/**
		 * Fills the register_url_parameters format with the encoded username, the encoded password
		 * and the locale, in that order. Returns null if encoding throws.
		 */
		private String generateRegisterParameters(String[] parameters) {
			final String userName = parameters[0];
			final String password = parameters[1];
			final String locale = LocaleService.getUserCurrentLocaleAsString(context);
			String urlParameters = null;
			try {
				urlParameters = context.getString(R.string.register_url_parameters, URLEncoder.encode(userName, "UTF-8"),
						URLEncoder.encode(password, "UTF-8"), locale);
			} catch (UnsupportedEncodingException e) {
				Logger.getLogger().e(RegisterAsyncTask.class, "register_url encoding (login / password) :" + e.getMessage());
			}
			return urlParameters;
		}

		private String getErrorMessageFromResponse(String jsonString) {
			final JSONObject registerJSONObject = getJsonObjectFromResponse(jsonString);
			return getErrorMessageFromJSON(registerJSONObject);
		}

		private JSONObject getJsonObjectFromResponse(String jsonString) {
			JSONObject registerJSONObject = null;
			try {
				registerJSONObject = new JSONObject(jsonString);
			} catch (JSONException e) {
				Logger.getLogger().e(RegisterAsyncTask.class, "Registration , error with JSON response :" + e.getMessage());
			}
			return registerJSONObject;
		}

		/**
		 * getString throws when "registerError" is absent; the catch then leaves null, which the
		 * caller reads as a successful registration.
		 */
		private String getErrorMessageFromJSON(JSONObject jsonObject) {
			String errorMessage = null;
			try {
				errorMessage = jsonObject.getString("registerError");
			} catch (Exception e) {
				Logger.getLogger().e(RegisterAsyncTask.class, "registerError :" + e.getMessage());
			}

			return errorMessage;
		}

	}

	/**
	 * The cast means the context given to execute must be an Activity.
	 */
	private void closePage() {
		Activity activity = (Activity) context;
		activity.finish();
	}

}
