package com.syrivel.infrastructure.android.view.template;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.template.TemplateDetail;
import com.syrivel.android.core.service.template.TemplateFactory;
import com.syrivel.android.core.service.template.TemplatingEngine;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.infrastructure.content.DataToXmlSerializer;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.infrastructure.android.service.IJsTemplateFileWriter;
import com.syrivel.infrastructure.android.utils.PageUtils;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;
import com.syrivel.infrastructure.android.view.template.js.JavascriptInterface;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.syrivel.infrastructure.android.view.utils.FileChooserWebChromeClient;
import com.syrivel.infrastructure.android.view.utils.JavaScriptLogger;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class TemplateWebView extends BaseWebView {
    public static final String JAVASCRIPT_EXTENSION = "javascript";

    private static final String JS_SCRIPT_PATH = "js/loginTemplate.js";

    /**
     * Entity to show when the hosting page supplies no entity id.
     */
    private String parameter;

    /**
     * Selects both the content section that is serialized and the template files that are
     * searched.
     */
    private String templateAppDriverId;

    private String entityId;

    private String bridgeArgs;

    /**
     * Assigned in onInjectionDone and registered on the event bus in register, so register relies
     * on the constructor having already run onInjectionDone.
     */
    private TemplatingEngine templatingEngine;



    /**
     * A Handler built without a Looper binds to the thread that constructs this view, so whichever
     * thread fires the bridge callback, loadUrl runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String messageToJS = (String) message.obj;
            // A progress dialog is shown before each response string is run in the page as a
            // javascript: URL.
            createProgressDialog();
            loadUrl("javascript:" + messageToJS);
        }
    };

    public TemplateWebView(final Context context, final XMLNode xmlNode) {
        super(context);
        setId(R.id.templateView);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.template_background_color));
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        parameter = xmlNode.getAttribute("parameter");
        templateAppDriverId = xmlNode.getAttribute("templateId");
        entityId = PageUtils.resolveEntityId(context);
        bridgeArgs = PageUtils.resolvePageParameter(context, "TAB_ARGS_KEY");
        setWebViewClient(buildWebViewClient());
        setWebChromeClient(buildWebChromeClient());

        // UTF-8 matches the encoding passed to loadDataWithBaseURL in injectContent.
        WebSettings currentWebSettings = getSettings();
        currentWebSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentWebSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        requestFocus();
        // The interface is added before any content loads, so scripts in the generated page can
        // already see "bridge".
        createJavascriptInterface();
        onInjectionDone();
    }

    /**
     * Builds the engine from the XML data and the localized template text, then loads its output.
     * Calling it again builds and loads a new engine and replaces templatingEngine.
     */
    public void onInjectionDone() {
        String entityToDisplay = resolveEntityToDisplayFromParameter(entityId);
        String pageTemplateFileName = getPageTemplateFileName();

        templatingEngine = createViewTemplate(buildXMLData(entityToDisplay),
                FileUtils.readLocalizedReleaseFileContent(getContext(), pageTemplateFileName), pageTemplateFileName);

        String htmlPageFileText = templatingEngine.generateContent(getContext());
        injectContent(htmlPageFileText);
    }

    private void createJavascriptInterface() {
        JavascriptInterface bridge = buildJavascriptInterface();
        addJavascriptInterface(bridge, "bridge");
    }

    private JavascriptInterface buildJavascriptInterface() {
        JavascriptCallback callback = new JavascriptCallback() {

            @Override
            public void callback(String response) {

                // The response is handed to the Handler rather than run here, so the page call
                // happens on the Handler's thread.
                Message jsMessage = handler.obtainMessage();
                jsMessage.obj = response;
                handler.sendMessage(jsMessage);
            }
        };
        return new JavascriptInterface(getContext(), callback);
    }

    private String resolveEntityToDisplayFromParameter(String entityId) {
        // E.g. an entity id of "" or null falls back to the "parameter" attribute; "42" is used as
        // is.
        return StringUtils.isNotNullAndNotEmpty(entityId) ? entityId : parameter;
    }

    /**
     * Returns "" in three cases: the content is not included for this template id, the serializer
     * returns null, or an exception is thrown. The engine therefore always receives a non-null
     * string.
     */
    private String buildXMLData(String entityId) {
        final Context context = getContext();
        String xmlData = "";
        final String xmlElementId = ":id";
        try {
            if (DataToXmlSerializer.isContentIncluded(context, templateAppDriverId)) {
                final long before = System.currentTimeMillis();
                xmlData = getXmlDataFromContents(context, templateAppDriverId,xmlElementId, entityId);
                if (xmlData != null) {
                    Logger.getLogger().d(TemplateWebView.class, "Complete Xml data generation: "+templateAppDriverId+" - "+ (System.currentTimeMillis() - before));
                    return xmlData;
                }
            }
        } catch (Exception e) {
            Logger.getLogger().w(TemplateWebView.class, "Unable to extract xml", e);
        }
        return "";
    }

    private String getXmlDataFromContents(Context context, String templateAppDriverId, String xmlElementId, String entityId) {
        try {
            // Reads the shared content file named by a string resource and extracts the section
            // for this template id.
            String xml = DataToXmlSerializer.locateContent(templateAppDriverId, FileUtils.readReleaseFileContent(context, context.getString(R.string.shared_content_file_name)));
            // An empty section gives null, which buildXMLData turns into "".
            if (xml.length() > 0) {
                long time = System.currentTimeMillis();
                Logger.getLogger().d("Xml data generation (XmlPullParser): "+templateAppDriverId+" - "+ (System.currentTimeMillis() - time));
                return new DataToXmlSerializer().serializeIntoXml(context, xml, entityId);
            }
        }catch (Throwable e) {
            Logger.getLogger().w(TemplateWebView.class, "Unable to extract xml data from contents.xml", e);
        }

        return null;
    }

    /**
     * Takes the last matching file whose name contains "javascript", otherwise the first match.
     * E.g. [a.template, b_javascript.template] gives "b_javascript.template"; no matches gives "".
     */
    private String getPageTemplateFileName() {
        String pageTemplateFileName = "";
        File[] files = FileUtils.getFileWithNameRegex(getContext(), templateAppDriverId, ".template");
        if (files != null && files.length > 0) {
            String jsFileName = "";
            for (File f : files) {
                if (f.getName().contains(JAVASCRIPT_EXTENSION)) {
                    jsFileName = f.getName();
                }
            }

            if (jsFileName.isEmpty()) {
                pageTemplateFileName = files[0].getName();
            } else {
                pageTemplateFileName = jsFileName;
            }

        }
        return pageTemplateFileName;
    }

    private TemplatingEngine createViewTemplate(String templateData, String templateMarkup, String templateFileName) {
        TemplatingEngine useHtml;
        // Only markup containing an XSL stylesheet is combined with the XML data; plain HTML
        // markup ignores templateData.
        if(templateMarkup.contains("<xsl:stylesheet")) {
            useHtml = TemplateFactory.newXMLTemplate(templateMarkup, templateData);
        } else {
            useHtml = TemplateFactory.newHTMLTemplate(templateMarkup);
        }

        // Takes the entityId field, not the fallback chosen in onInjectionDone, so a page without
        // an entity id passes an empty or null id here.
        TemplateDetail templateDetail = TemplateDetail.newTemplateDetail(templateAppDriverId, entityId, bridgeArgs);

        return TemplateFactory.newJSBridgTemplateEngineDecorator(useHtml, this, templateDetail);
    }

    private WebViewClient buildWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The cast holds because this client is installed only on a TemplateWebView.
                String currentEntityId = ((TemplateWebView) view).entityId;
                TemplateWebViewSmartActionResolver.invokeIntentFromUrl(view.getContext(), url, currentEntityId);
                // Returning true stops the WebView from navigating itself; every link becomes a
                // smart-action broadcast instead.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load: injects the bundled login script, then starts the
                // JavaScript logger.
                final String content = FileUtils.readAssetFileContent(view.getContext(), JS_SCRIPT_PATH);
                WebViewUtils.injectJS(view, content);
                JavaScriptLogger.runJSLogger(view, url);
                super.onPageFinished(view, url);
            }

            private String getMimeType(String url) {
                String type = null;
                String extension = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase();
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                if (type == null) {
                    if (extension.equals("js")) {
                        // No MIME type registered for JS
                        type = "text/javascript";
                    } else {
                        type = "*/*";   // Fallback matching any MIME type
                    }
                }
                return type;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                String folder = "file:///android_asset/";
                if (url.startsWith(folder)) {
                    String assetFilePath = url.replace(folder, "");

                    if (!TextUtils.isEmpty(assetFilePath)) {
                        // Serve asset requests from the released web resource folder
                        File requestedFile = new File(FileUtils.getReleasedFilePath(getContext(), IJsTemplateFileWriter.WEB_RESOURCE_FOLDER + assetFilePath));
                        try {
                            final String mimeType = getMimeType(url);
                            response = new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(requestedFile));
                        } catch (FileNotFoundException e) {}
                    }
                }
                // A missing file leaves response null, and the request then goes to the default
                // handling.
                return (response != null ? response : super.shouldInterceptRequest(view, url));
            }
        };
    }

    private WebChromeClient buildWebChromeClient() {
        return new FileChooserWebChromeClient(getContext(),this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.getLogger().i(TemplateWebView.class, "Chrome progress :" + newProgress);
                if (newProgress == 100) {
                    boolean isActivity = TemplateWebView.this.getContext() instanceof Activity;
                }
                super.onProgressChanged(view, newProgress);
            }
        };
    }

    private void injectContent(final String htmlPageFileText) {
        loadDataWithBaseURL("file:///android_asset/", htmlPageFileText, "text/html", "utf-8", null);
    }

    @Override
    public void register(ViewGroup vg) {
        super.register(vg);
        // Lets the engine receive event bus events once the view is registered.
        BaseEventBus.register(templatingEngine);
    }

    @Subscribe
    public void onLocalPauseEvent(final OnLocalPauseEvent pauseEvent) {
        // Compares by identity, so only the pause event for this view's own ViewGroup pauses it.
        if (pauseEvent.getViewGroup() == viewGroup) {
            super.pause();
        }
    }
}
