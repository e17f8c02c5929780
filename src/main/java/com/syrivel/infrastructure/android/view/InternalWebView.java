/*
 * Embeds a web page whose address and token requirement come from the XML "src" and "auth"
 * attributes, and loads it each time its owning view group becomes visible. initViews builds the
 * URL through resolveUrl, adding the login token when "auth" is set. It loads the URL through load
 * only if it differs from the last one loaded and is a valid URL; otherwise it shows a toast and
 * clears the view. The WebViewClient sends links that start with the app's scheme out as broadcast
 * intents, and turns load errors into messages. Visibility and pause events count only when they
 * name this view's inherited viewGroup.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalVisibilityChangedEvent;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.syrivel.infrastructure.android.view.utils.FileChooserWebChromeClient;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

/**
 * This component allows embedding web pages into a show page.
 */
public final class InternalWebView extends BaseWebView implements IntentExtrasReceiver {

    /**
     * The configured URL, never changed, so every visibility change builds the address again from
     * it.
     */
    private String urlOriginal;
    /**
     * Must not be null, because resolveUrl unboxes it in its if test.
     */
    private Boolean appendAuthToUrl;
    /**
     * Last URL passed to load, compared ignoring case so that showing the same page again does not
     * reload it.
     */
    private String urlLoaded;

    public InternalWebView(Context context, XMLNode xmlNode) {
        // Token appending is on only when the "auth" attribute equals "true", in any letter case.
        this(context, xmlNode.getAttribute("src"), xmlNode.getAttribute("auth").equalsIgnoreCase("true"));
    }

    public InternalWebView(Context context, String url, Boolean appendAuthToUrl) {
        super(context);
        urlOriginal = url;
        this.appendAuthToUrl = appendAuthToUrl;
        // Both clients are installed here so that they already handle the first load.
        setWebViewClient(buildWebViewClient());
        setWebChromeClient(buildWebChromeClient());
    }

    /**
     * On the first show urlLoaded is null, so the page loads. A later show with the same token is
     * skipped. A new token, for example after login, gives a different URL and reloads the page.
     */
    protected void initViews() {
        String urlToLoad = resolveUrl();
        if (!urlToLoad.equalsIgnoreCase(urlLoaded)) {
            // An invalid URL leaves urlLoaded unchanged, so the next visibility change tries
            // again.
            if (URLUtil.isValidUrl(urlToLoad))
                load(urlToLoad);
            else
                displayErrorMessage(R.string.not_available_for_this_show);
        }
    }

    /**
     * Returns the url to load, composed with the login token
     * when authentication is required.
     *
     * @return the url to load
     */
    private String resolveUrl() {
        String urlToload = urlOriginal;

        if (appendAuthToUrl) {
            String token = LoginService.getToken(getContext());
            urlToload = com.syrivel.atouch.infrastructure.android.util.URLUtil.composeURL(urlOriginal, token);
        }
        return urlToload;
    }

    /**
     * Load the content associated to the given Url
     */

    private void load(String urlToLoad) {
        // Recorded before the destroyed check, so a destroyed view also stops retrying the same
        // URL.
        urlLoaded = urlToLoad;
        if (!destroyed()) {
            loadUrl(urlToLoad);
            // The dialog is removed when a load error arrives or when the group is hidden.
            createProgressDialog();
        }
    }

    /**
     * Display an error message the user.
     *
     * @param resId : the resource id of the message to display.
     */
    private void displayErrorMessage(int resId) {
        Toast.makeText(getContext(), getContext().getString(resId), Toast.LENGTH_LONG).show();
        clearContent();
    }

    @Subscribe
    public void onLocalVisibilityChangedEvent(OnLocalVisibilityChangedEvent event) {
        if (event.getViewGroup() == viewGroup) {
            if (event.isVisibleToUser()) {
                initViews();
            } else {
                // Hiding the view keeps the page and only removes the progress dialog.
                deleteProgressDialog();
            }
        }
    }

    private WebViewClient buildWebViewClient() {

        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching URLs are never shown in the page; they go out as ACTION_VIEW
                // broadcasts.
                boolean isGaGtmScheme = url.startsWith(view.getContext().getString(R.string.scheme_name));
                if (isGaGtmScheme) {
                    Intent itTrackGaGtm = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().sendBroadcast(itTrackGaGtm);
                    // Returning true tells the WebView that the app handled the URL. Returning
                    // false lets the WebView load it as usual.
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                deleteProgressDialog();
                // Timeout, host lookup and connect failures are logged and reported as a
                // connection problem. Any other code gets the technical message. Both paths clear
                // the content.
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT) {
                    Logger.getLogger().w(getClass(), "Unable to load page " + failingUrl + "(error code: " + errorCode + "):" + description);
                    displayErrorMessage(R.string.no_internet_connection_try_again);
                } else
                    displayErrorMessage(R.string.message_technical_eror);
            }
        };
    }

    private WebChromeClient buildWebChromeClient() {
        return new FileChooserWebChromeClient(getContext(), this);
    }

    @Subscribe
    public void onLocalPauseEvent(OnLocalPauseEvent event) {
        if (event.getViewGroup() == viewGroup) {
            // Pause events for other view groups are ignored.
            super.pause();
        }
    }

    @Override
    public void onInjectionDone() {
        // Nothing to do.
    }


}
