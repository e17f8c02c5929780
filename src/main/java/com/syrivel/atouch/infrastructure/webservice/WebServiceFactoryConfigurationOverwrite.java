package com.syrivel.atouch.infrastructure.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.syrivel.atouch.infrastructure.android.util.ResourceUtils;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Lets Android string resources override web service URL settings. For each key in a fixed list,
 * overwrite looks up a string resource by that key and skips keys that have none. It then puts the
 * value into the configuration only when it is non-empty.
 */
public class WebServiceFactoryConfigurationOverwrite
{
	/**
	 * Each entry is passed to ResourceUtils.getStringId and, when found, reused as the
	 * configuration key; adding a key here makes it overridable.
	 */
	private static String[]	configutaionValues	= new String[] { 
			"url.translate.appdriver", 
			"url.download.resource",
			"url.get.contact.data.by.badge",
			"url.database.update",
			"url.download.file",
			"url.upload.file",
			"url.download.index",
			"url.list.active.show",
			"url.download.locales",
			"url.login",
			"url.post.survey",
			"url.publish.application.binary",
			"url.post.campaign",
			"url.notifications",
			"url.post.stats",
			"url.upload.survey",
			"url.post.voting",
			"url.notification.settings" };


	public static void overwrite(Context ctx, WebServiceConfiguration configuration)
	{
		for (String confKey : configutaionValues)
		{
			int valueId = ResourceUtils.getStringId(confKey);
			// A key with no matching resource keeps the configuration's existing value.
			if (valueId == ResourceUtils.INVALID_ID)
				continue;
			String value = ctx.getString(valueId);
			// TextUtils.isEmpty treats null and "" alike, so an empty resource never blanks out a
			// configured URL.
			if (!TextUtils.isEmpty(value))
				configuration.put(confKey, value);
		}
	}
}
