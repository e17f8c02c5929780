/*
 * Static entry point that builds the template package's providers and engines. The package-private
 * string providers and HTML engine are reachable from outside only through these methods. Data and
 * content providers feed the engines, and the JS bridge method wraps an existing engine.
 */
package com.syrivel.android.core.service.template;

import com.syrivel.atouch.infrastructure.js.JSBridgeTemplateEngineDecorator;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;

public class TemplateFactory {

    /**
     * Content is based on a file name.
     */
    public static ContentProvider newContentFromFile(String filename) {
        // The extension is always appended, so "home" opens "home.template". Passing
        // "home.template" would look for "home.template.template".
        return new FileContentProvider(filename + ".template");
    }

    /**
     * Content is just a {@link java.lang.String}
     */
    public static ContentProvider newContentFromString(String content) { return new StringContentProvider(content); }


    public static IAbstractDataProvider newDataFromString(String content) { return new StringDataProvider(content); }

    public static IAbstractDataProvider newSqlContentXml(String templateID) {
        // Uses an empty string as the SQL argument when the caller has none.
        return newSqlContentXml(templateID, "");
    }

    public static IAbstractDataProvider newSqlContentXml(String templateID, String sqlArgument) {
        return new SqlDataProvider(templateID, sqlArgument);
    }

    public static TemplatingEngine newHTMLTemplate(String content) { return new HTMLTemplate(content); }

    public static TemplatingEngine newXMLTemplate(String xsl, String xml) { return new XMLTemplate(xsl, xml); }

    public static TemplatingEngine newJSBridgTemplateEngineDecorator(TemplatingEngine templatingEngine, BaseWebView webView, TemplateDetail templateDetail) {
        // Passes the wrapped engine, web view and template details straight to the decorator's
        // constructor.
        return new JSBridgeTemplateEngineDecorator(templatingEngine, webView, templateDetail);
    }
}
