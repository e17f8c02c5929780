/*
 * Loads the page whose id is held in the suggestion_page_id string resource and collects the
 * "count" attribute of every "count" node in it, keeping the order in which findAll returns them.
 * Any failure is rethrown as a RequestParsingException that names the page.
 */
package com.syrivel.suggestion.updater;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.infrastructure.plist.XMLNode;
import com.syrivel.suggestion.XMLNodeDSL;

import java.util.ArrayList;
import java.util.List;

class CountRequestParser {

    public List<String> parse(Context context) throws RequestParsingException {
        String suggestionPageId = context.getString(R.string.suggestion_page_id);
        try {
            ArrayList<String> requests = new ArrayList<String>();
            XMLNode generator = new PageLoaderFacade(context).loadPageXml(suggestionPageId);
            for (XMLNode countRequestNode : new XMLNodeDSL(generator).findAll("count")) {
                String countRequest = countRequestNode.getAttribute("count");
                requests.add(countRequest);
            }
            return requests;
        } catch (Exception e) {
            // Catching Exception wraps runtime failures from loading or searching as well, so
            // callers handle one checked type.
            throw new RequestParsingException(suggestionPageId, e);
        }
    }

}
