package com.syrivel.android.common.net;

import android.net.Uri;

public class URIUtil
{
	public static Uri parseUrl(String url)
	{
		if (!url.matches("https?://.+"))
		{
			return Uri.parse("http://" + url);
		}

		return Uri.parse(url);
	}
}
