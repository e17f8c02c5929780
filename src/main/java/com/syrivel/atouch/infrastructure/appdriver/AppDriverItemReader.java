/*
 * Loads app-driver XML definitions from localized release files and returns the root node of the
 * parsed document. Each public reader only fixes the file extension (tutorial, menu, filter or
 * page). readElement lowercases the name and appends "." plus that type, so page "Home" becomes
 * "home.page". It then resolves the path through FileUtils.localizedReleaseFilePath and parses the
 * file with a fresh PageParser.
 */
package com.syrivel.atouch.infrastructure.appdriver;

import android.content.Context;

import com.syrivel.android.common.xml.XMLParser;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.io.IOUtils;
import com.syrivel.domain.appdriver.parsing.PageParser;
import com.syrivel.infrastructure.plist.XMLNode;

import java.io.InputStream;

public class AppDriverItemReader {

    public XMLNode readTutorial(Context context, String tutoName) throws Exception {
        return readElement(context, tutoName, "tutorial");
    }

    public XMLNode readActionMenu(Context context, String menuName) throws Exception {
        return readElement(context, menuName, "menu");
    }

    public XMLNode readFilter(Context context, String filterName) throws Exception {
        return readElement(context, filterName, "filter");
    }

    public XMLNode readPage(Context context, String pageName) throws Exception {
        return readElement(context, pageName, "page");
    }

    private XMLNode readElement(Context context, String pageName, String type) throws Exception {
        PageParser pageParser = new PageParser();
        String pageFilePath = FileUtils.localizedReleaseFilePath(context, pageName.toLowerCase() + "." + type);
        InputStream is = null;
        try {
            is = XMLParser.openStream(pageFilePath);
            return pageParser.parse(is).getRoot();
        } finally {
            // The stream is closed whether parsing succeeds or fails, while any exception still
            // propagates; PageLoaderFacade relies on that exception to decide when to retry.
            IOUtils.closeQuietly(is);
        }
    }

}
