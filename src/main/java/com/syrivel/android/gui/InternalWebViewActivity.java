/*
 * Shows a web page inside the app, with the start URL taken from the intent extra
 * "targetParameterValue". By default the user is first logged in through LoginDSL, and the views
 * are built only on success; with VERIFY_USER false they are built at once. initViews sets the
 * layout, adds a BaseWebView to the container, installs the clients, and loads the URL composed
 * with the login token, or closes with a toast when the URL is invalid. Links using the app's
 * scheme are broadcast as ACTION_VIEW intents instead of being loaded, and load errors close the
 * activity with a message.
 */
package com.syrivel.android.gui;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginDSL;
import com.syrivel.atouch.domain.login.LoginListener;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentActivity;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.syrivel.infrastructure.android.view.utils.FileChooserWebChromeClient;
import com.syrivel.infrastructure.plist.XMLNode;

public class InternalWebViewActivity extends AbstractFragmentActivity {

    /**
     * Null until initViews runs, which is why onKeyDown checks it: back can be pressed while login
     * is still pending.
     */
    private BaseWebView webView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra counts as true, so login verification is the default path.
        final boolean verifyUser = getIntent().getBooleanExtra(
                "VERIFY_USER", true);
        if (verifyUser) {
            verifyUserState();
        } else {
            initViews();
        }
    }

    /**
     * Called from onCreate, after a successful login, and again by ChatWebViewActivity after a new
     * intent. Each call sets the content view and creates a fresh web view from whatever
     * getIntent() currently returns.
     */
    protected void initViews() {
        final String startingUrl = getIntent().getStringExtra("targetParameterValue");
        setContentView(R.layout.activ_contact);
        final ViewGroup container = (ViewGroup) findViewById(R.id.internal_webview_activity_container);
        loadActionBar();
        webView = new BaseWebView(this);
        // Lets BaseWebView attach its view: only add does anything, placing the child in the
        // layout container; the other callbacks are left empty.
        webView.addTo(new IViewGroup<View>() {
            @Override
            public void add(final View childView) {
                container.addView(childView);
            }

            @Override
            public void addTo(final IViewGroup<View> viewGroup) {
            }

            @Override
            public void apply(final IViewBehavior<View> viewViewConstructor,
                              final XMLNode xmlNode) {
            }

            @Override
            public void onCompositionComplete() {
            }

            @Override
            public void register(final ViewGroup nativeViewGroup) {
            }
        });
        webView.setWebViewClient(buildWebViewClient());
        webView.setWebChromeClient(buildWebChromeClient());
        // Any URL that URLUtil rejects closes the activity with a "not available" toast instead of
        // loading.
        if (URLUtil.isValidUrl(startingUrl)) {
            load(startingUrl);
        } else {
            closeActivityAndDisplayMessage(R.string.not_available_for_this_show);
        }
    }

    private void loadActionBar() {
        // Null when the activity has no framework action bar; the bar setup is then skipped.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(R.drawable.home_ta);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home/up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void load(final String startingUrl) {
        webView.createProgressDialog();
        // The token from LoginService is combined into the URL by composeURL. A progress dialog is
        // created first, and a statistic is sent for each load.
        final String finalUrl = com.syrivel.atouch.infrastructure.android.util.URLUtil.composeURL(startingUrl, LoginService.getToken(this));
        webView.loadUrl(finalUrl);
        sendStats();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back steps through the web view's history first; only when there is no earlier page does
        // the base class handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private WebViewClient buildWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // URLs starting with the app's scheme string are not loaded. They are broadcast as
                // ACTION_VIEW intents, and returning true marks the load as handled.
                if (url.startsWith(view.getContext().getString(R.string.scheme_name))) {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().sendBroadcast(intent);
                    return true;
                }
                // Returning false lets the web view load every other URL itself.
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                final String title = view.getTitle();
                // A non-empty page title replaces the app name set in loadActionBar.
                if (StringUtils.isNotNullAndNotEmpty(title) && getActionBar() != null) {
                    getActionBar().setTitle(title);
                }
            }

            @Override
            public void onReceivedError(final WebView view, final int errorCode,
                                        final String description, final String failingUrl) {
                // Host lookup, connect and timeout errors are logged and reported as a missing
                // connection; any other code shows a technical error. Either way the activity
                // closes.
                switch (errorCode) {
                    case ERROR_HOST_LOOKUP:
                    case ERROR_CONNECT:
                    case ERROR_TIMEOUT:
                        Logger.getLogger().w(InternalWebViewActivity.class,
                                "Unable to load page " + failingUrl + "(error code: " + errorCode + "):" + description);
                        closeActivityAndDisplayMessage(R.string.no_internet_connection_try_again);
                        break;
                    default:
                        closeActivityAndDisplayMessage(R.string.message_technical_eror);
                }
            }
        };
    }

    private WebChromeClient buildWebChromeClient() {
        return new FileChooserWebChromeClient(this, null);
    }

    /**
     * Both callbacks go through runOnUiThread, so view work runs on the UI thread whichever thread
     * LoginDSL calls back on. Success builds the views; an error finishes without a message.
     */
    protected void verifyUserState() {
        LoginDSL.login(this, new LoginListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViews();
                    }
                });
            }

            @Override
            public void onError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InternalWebViewActivity.this.finish();
                    }
                });
            }
        });
    }

    private void closeActivityAndDisplayMessage(final int messageId) {
        // Used for an invalid start URL and for load errors: shows a long toast, then finishes.
        Toast.makeText(this, getString(messageId), Toast.LENGTH_LONG).show();
        finish();
    }

    private void sendStats() {
        // The reference sent is the raw start URL from the intent, not the token-composed one.
        final String eventReference = getIntent().getStringExtra("targetParameterValue");
        StatisticSender.sendFromCurrentPage(this,
                EventStatType.OPEN_PAGE,
                "ActivContact", eventReference);
    }

}
