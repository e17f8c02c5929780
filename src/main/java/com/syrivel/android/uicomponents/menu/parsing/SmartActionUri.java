/*
 * Fills the named parameters of a URI template with values read from the show database, then
 * broadcasts the result as a smart-action intent. Each parameter value is an SQL query run with
 * :id bound to the current entity id.
 */
package com.syrivel.android.uicomponents.menu.parsing;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.syrivel.android.common.xml.XMLNodeReadException;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.utils.PageUtils;

import java.util.Map;

public class SmartActionUri {

	private final String uri;
	private final Map<String, String> parameters;

	public SmartActionUri(String uri, Map<String, String> params) {
		this.uri = uri;
		this.parameters = params;
	}
	
	public void broadcast(Context context) {
		context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(resolveUri(context), context));
	}

	public String resolveUri(Context context) {
		String resolvedUri = this.uri;

		try {
			for (Map.Entry<String, String> param : parameters.entrySet()) {
				String id = PageUtils.resolveEntityId(context);

                String parameterValue = SQLiteQueryFactory.buildSQLQuery(context, DataProviderFactory.getShowDatabase(context), param.getValue()).addStringParam(":id", id).execForString();
                resolvedUri = resolvedUri.replaceAll(":" + param.getKey(), parameterValue);
			}
		} catch (SQLiteException e) {
			// SQLite failures surface as XMLNodeReadException.
			throw new XMLNodeReadException(e);
		}

		return resolvedUri;
	}

	public String getUri() {
		return uri;
	}
}
