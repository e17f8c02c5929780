/*
 * Receives either a loaded XML node or an error message describing a failed page load.
 */
package com.syrivel.domain.appdriver;

import com.syrivel.infrastructure.plist.XMLNode;

public interface PageLoaderListener
{
	void onXMLNodeLoaded(XMLNode node);

	void onErrorWhileLoadingPage(String error);
}
