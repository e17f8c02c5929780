/*
 * Fetches a notification count for a device from a server. The stored base URL is combined with
 * the device id, the response body is parsed as JSON, and the count is read only when its success
 * field parses as true. Any failure yields 0.
 */
package com.syrivel.infrastructure.android.dataprovider;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.atouch.infrastructure.android.util.URLUtil;

import okhttp3.Response;

import org.json.JSONObject;

public class ActivContactProvider {

	private String notificationURL;

	private static final String ATTR_SUCCESS = "success";
	private static final String ATTR_NOTIFICATION_COUNT = "notificationCount";

	public ActivContactProvider(String notificationURL) {
		this.notificationURL = notificationURL;
	}

	/**
	 * Returns 0 when the request throws, when the status is not successful, or when the body
	 * length is reported as zero. An unknown length (-1) still reads the body.
	 */
	public int getNotificationCount(String deviceId) {
		int result = 0;
		try {

			String url = this.notificationURL;
			url = URLUtil.composeURL(url, deviceId);

			Response response = HttpUtil.getResponse(url);
			if (response.isSuccessful() && response.body().contentLength() != 0) {
				String line = response.body().string();
				result = extractNotificationCount(line);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * For a body such as {"success":"true","notificationCount":"5"} this returns 5. A false
	 * success flag, or JSON that cannot be parsed, logs nothing on the false case, logs a warning
	 * on the parse failure, and returns 0 in both.
	 */
	private int extractNotificationCount(String line) {
		int result = 0;
		try {
			JSONObject jsonobject = new JSONObject(line);
			boolean isSuccess = Boolean.parseBoolean(jsonobject.getString(ATTR_SUCCESS));
			if (isSuccess) {
				result = Integer.parseInt(jsonobject.getString(ATTR_NOTIFICATION_COUNT));
			}
		} catch (Throwable e) {
			Logger.getLogger().w(this.getClass(), "Unable to read response from the server", e);
		}
		return result;
	}



}
