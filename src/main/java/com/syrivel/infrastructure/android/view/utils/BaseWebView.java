/*
 * Sets up a WebView with JavaScript, DOM storage, default caching, mixed-content compatibility and
 * hardware layers, and adds a JavaScript logger. Every WebViewClient and WebChromeClient is routed
 * through a delegator, so the built-in clients run alongside any client a caller sets. The
 * built-in page-finished client hides the progress bar and runs the empty-page check. addTo wraps
 * the view in a RelativeLayout with the progress bar drawn on top, and starts a visibility
 * delegate. JavaScript log messages appear as toasts only from addTo until pause. register and
 * destroy subscribe the view to BaseEventBus and unsubscribe it.
 */
package com.syrivel.infrastructure.android.view.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

public class BaseWebView extends WebView implements IView<View>, JavaScriptLogger.IJavaScriptLogger, FileChooserWebChromeClient.ICanDestroyOnStopEvent {

    /**
     * The WebView itself holds this delegator, never the client a caller passes; each client given
     * to setWebViewClient is handed to it through addClient.
     */
    private final WebViewClientDelegator viewDelegator = new WebViewClientDelegator();
    private final WebChromeClientDelegator chromeDelegator = new WebChromeClientDelegator();
    protected ViewGroup viewGroup;

    protected ProgressBar progressBar;

    /**
     * Non-null only between addTo and pause, and jsLog shows toasts only while it is set.
     */
    private VisibilityCheckDelegate visibilityCheckDelegate;

    /**
     * Changed only through canDestroy(boolean). FileChooserWebChromeClient, when given this view,
     * passes false while its picker is open and true once the result is delivered.
     */
    private boolean canDestroy = true;

    private boolean wasDestroyed = false;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scrollbars are drawn over the content, so they take no width away from the page.
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Enable Javascript
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Compatibility mode lets an HTTPS page load some insecure subresources, such as images,
        // and still block others.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Field initialisers have already run at this point, so viewDelegator exists when the
        // overridden setWebViewClient uses it.
        setWebViewClient(buildDefaultWebViewClient());
        debugWebViewInChrome(context);

        // add JavaScript logger
        JavaScriptLogger.addLoggerToWebView(this, this);

        // The progress bar must exist before addTo places it and before any progress callback sets
        // its value.
        setupProgressBar();
    }

    public BaseWebView(Context context) {
        this(context, null);
    }

    /**
     * A WebView must be created on the UI thread, so the work is posted there. clearCache(true)
     * also removes disk files, and the cache is shared by the app's WebViews, so a throwaway
     * instance is enough.
     */
    public static void cleanJSTemplateWebViewCache(final Context context) {
        ATouchApplication.runOnUiHandler(new Runnable() {
            @Override
            public void run() {
                WebView webView = new WebView(context);
                webView.clearCache(true);
            }
        });
    }

    private void debugWebViewInChrome(Context context) {
        // The debuggable flag is set only for debuggable builds. setWebContentsDebuggingEnabled is
        // static, so it enables remote debugging for every WebView in the process.
        if ((0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
           setWebContentsDebuggingEnabled(true);
        }
    }

    public void destroy() {
        // The flag is set before super.destroy(), so destroyed() already reports true while
        // teardown runs.
        wasDestroyed = true;
        BaseEventBus.unregister(this);
        super.destroy();
    }

    public boolean destroyed() {
        return wasDestroyed;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        viewDelegator.addClient(client);
        super.setWebViewClient(viewDelegator);
    }

    public void setWebChromeClient(WebChromeClient client) {
        // Each call adds a fresh progress client as well as the given one, so the progress bar
        // keeps updating whatever client a caller sets.
        chromeDelegator.addClient(newWebChromeClientProgress());
        chromeDelegator.addClient(client);
        super.setWebChromeClient(chromeDelegator);
    }

    public void pause() {
        if (visibilityCheckDelegate != null) {
            visibilityCheckDelegate.destroy();
            visibilityCheckDelegate = null;
        }
    }

    public void apply(IViewBehavior<View> viewBehavior, XMLNode node) {
        //No default behavior
    }

    public void addTo(IViewGroup<View> layoutView) {
        RelativeLayout webViewContainer = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer.setLayoutParams(params);

        RelativeLayout.LayoutParams progressBarLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressBarLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams webViewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        // !!!! IMPORTANT: ADD VIEW FIRST AND THEN PROGRESS BAR
        webViewContainer.addView(this, webViewLayoutParam);
        // RelativeLayout draws children in the order they are added, so the progress bar, added
        // second, is drawn above the page. Both are aligned to the top.
        webViewContainer.addView(progressBar, progressBarLayoutParam);

        layoutView.add(webViewContainer);

        // From here on, jsLog can queue toasts through this delegate.
        visibilityCheckDelegate = new VisibilityCheckDelegate(this);
    }

    public void register(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        BaseEventBus.register(this);
    }

    @Override
    public void jsLog(String url, String message) {
        // The field is copied to a local first. JavascriptInterface calls arrive on a WebView
        // background thread while pause may clear the field on another thread, and the copy keeps
        // the null check and the use on the same object.
        VisibilityCheckDelegate delegate = visibilityCheckDelegate;
        if (delegate != null) {
            delegate.runWhenVisible(new DisplayToasterRunnable(getContext(), JavaScriptLogger.formatJSLogMessage(url, message)));
        }
    }

    @Override
    public void canDestroy(boolean canDestroy) {
        this.canDestroy = canDestroy;
    }

    public boolean canDestroy(){
        return canDestroy;
    }

    public void createProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void deleteProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    public void clearContent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 the older clearView call is used.
            clearView();
        } else {
            // JavaScript stays disabled after this call until something turns it back on.
            this.getSettings().setJavaScriptEnabled(false);
            this.loadUrl("about:blank");
        }
    }

    private WebViewClient buildDefaultWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView containerView, String url) {
                // The progress bar is hidden and the empty-page check is injected each time a page
                // finishes loading.
                super.onPageFinished(containerView, url);
                deleteProgressDialog();
                JavaScriptLogger.runJSLogger(containerView, url);
            }
        };
    }

    private WebChromeClient newWebChromeClientProgress() {
        return new WebChromeClient() {
            //handle page progress
            public void onProgressChanged(WebView webView, int progress) {
                progressBar.setProgress(progress);
            }
        };
    }

    private void setupProgressBar() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the layout params from the XML root are dropped;
        // addTo supplies its own params instead.
        progressBar = (ProgressBar) inflater.inflate(R.layout.web_view_progress_bar, null);
    }

}
