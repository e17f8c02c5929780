/*
 * Web page view configured from an XML node: the constructor reads the src attribute and, when
 * auth is set, passes it through URLUtil.composeURL with the login token or an empty string. If an
 * intent extra is injected, onInjectionDone adds it as an id query parameter, so injection must
 * finish before addTo, which adds the view to its group and then loads the URL. Back key presses
 * walk the page history, and a pause event for the matching group pauses the page.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.util.URLUtil;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.android.appdriver.injection.annotations.InjectIntentExtraString;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

public final class WebViewItem extends BaseWebView implements IntentExtrasReceiver {

    /**
     * URL à charger
     */
    private String url;    
    
    /**
     * Filled through the injection annotation with the key targetParameterValue; read only in
     * onInjectionDone.
     */
    @InjectIntentExtraString("targetParameterValue")
	private String mTargetParamValue;
    
    @Override
	public void onInjectionDone() {
    	if (StringUtils.isNotNullAndNotEmpty(mTargetParamValue))
		{
			// Uri adds and encodes the value: "page?x=1" with value 42 becomes "page?x=1&id=42".
			Uri uri = Uri.parse(this.url).buildUpon().appendQueryParameter("id", this.mTargetParamValue).build();
			this.url = uri.toString();
		}
	}
    
    /**
     * Cette vue concerne l'affichage des iViews de type WebView
     * 
     * @param context
     * @param node
     */
    public WebViewItem(Context context, XMLNode node) {
	super(context);
	setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	// Followed links load in this same view instead of being handed to another app.
	setWebViewClient(new WebViewClient() {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	    }
	});

	String targetURL = node.getAttribute("src");
	Boolean auth = node.getAttributeAsBoolean("auth");
        
	// A user who is not logged in still gets the URL through composeURL, with an empty token.
	if (auth) {
		if(LoginService.isUserLogged(context)) {
			targetURL = URLUtil.composeURL(targetURL, LoginService.getToken(context));
		}
		else {
			targetURL = URLUtil.composeURL(targetURL, "");
		}
    }
	this.url = targetURL;
    }

    @Override
    public void addTo(IViewGroup<View> viewGroup) {
    	viewGroup.add(this);
    	// Loading starts only once the view is in a group, using whatever url holds at that
    	// moment.
    	navigate();
    }

    /**
     * Méthode permettant de charger une url
     */
    private void navigate() {
	// on demarre le Dialog
	createProgressDialog();
	loadUrl(url);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Permet de revenir à la page précédente de la webview si on appuie sur "back" sur l'item WebView
     * 
     * @see android.webkit.WebView#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Consumes back while history remains; on the first page the key falls through to the default
	// handling.
	if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
	    goBack();
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }
    
    @Subscribe
	public void onLocalPauseEvent(OnLocalPauseEvent onLocalPauseEvent) {
    	// Only the pause event for this view's own group instance pauses it; events from other
    	// groups are ignored.
    	if(onLocalPauseEvent.getViewGroup() == this.viewGroup) {
    		super.pause();
    	}
    }
}
