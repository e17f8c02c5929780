/*
 * Builds the Intents the app uses to move between screens, share text and send mail, as static
 * factory methods on a class that is never instantiated. The go-to page, home, onboarding and chat
 * builders all aim explicit intents at AndroidNavigationBroadcastReceiver. The receiver tells them
 * apart by an action constant, and they carry the target page under PAGE_KEY, an optional tab
 * under TAB_ID_KEY and sometimes a STICKY flag. Other builders start HomeActivity,
 * PageFragmentActivity, the web view activities or ApplicationLoaderActivity directly. Many
 * overloads call buildGoToPageIntent or buildGoToHomePageIntent and only add extras. The only
 * shared state, homeActivityDefaultFlag, changes after the first home activity intent is built, so
 * call order matters there.
 */
package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.gui.ChatWebViewActivity;
import com.syrivel.android.gui.InternalWebViewActivity;
import com.syrivel.atouch.infrastructure.android.task.ApplicationLoaderActivity;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.activity.HomeActivity;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.AndroidNavigationBroadcastReceiver;

public class NavigationIntentFactory {
	/**
	 * Path used for the smart-action URI; newGoToHomeActionIntent turns it into the scheme_name
	 * resource followed by ://gotohome.
	 */
	static private final String GOTOHOME_SMART_ACTION = "gotohome";
	static private final String ON_RESUME = "com.syrivel.android.intent.ON_RESUME";

	// Intent creation
	static public Intent buildOnResumeIntent() {
		// Has only an action and no component, so delivery depends on which components registered
		// for ON_RESUME.
		return new Intent(ON_RESUME);
	}

	static public Intent buildGoToOnboardingPageIntent(Context packageContext) {
		// Carries no extras; the GO_TO_ONBOARDING action alone tells the receiver what to do.
		Intent goToPageIntent = new Intent(packageContext, AndroidNavigationBroadcastReceiver.class);
		goToPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToPageIntent.setAction(GO_TO_ONBOARDING);
		return goToPageIntent;
	}

	static public Intent buildGoToHomePageIntent(Context packageContext) {
		// Passes the empty string so that the two-argument overload leaves PAGE_KEY out of the
		// intent.
		return buildGoToHomePageIntent(packageContext, Constants.EMPTY_STRING);
	}

	/**
	 * Unlike buildGoToPageTabIntent, this also marks the request STICKY and adds TAB_ARGS_KEY;
	 * null tab values are still stored as extras.
	 */
	static public Intent buildGoToPageAndTabIntent(Context packageContext, String targetParameterValue, String tabId, String tabArgs) {
		Intent goToPageIntent = new Intent(packageContext, AndroidNavigationBroadcastReceiver.class);
		goToPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToPageIntent.setAction(GO_TO);
		goToPageIntent.putExtra(STICKY, true);
		goToPageIntent.putExtra(NavigationIntentFactory.PAGE_KEY, targetParameterValue);
		goToPageIntent.putExtra(NavigationIntentFactory.TAB_ID_KEY, tabId);
		goToPageIntent.putExtra(NavigationIntentFactory.TAB_ARGS_KEY, tabArgs);
		return goToPageIntent;
	}

	static public Intent buildGoToHomePageIntent(Context packageContext, String targetParameterValue, String tabId) {
		// The tab id is added even when the target is empty, so a home intent can name a tab
		// without naming a page.
		Intent intent = buildGoToHomePageIntent(packageContext, targetParameterValue);
		intent.putExtra(NavigationIntentFactory.TAB_ID_KEY, tabId);
		return intent;
	}

	static public Intent buildGoToHomePageIntent(Context packageContext, String targetParameterValue) {
		Intent goToPageIntent = new Intent(packageContext, AndroidNavigationBroadcastReceiver.class);
		goToPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToPageIntent.setAction(GO_TO_HOME);
		// PAGE_KEY is put only when the target passes StringUtils.isNotNullAndNotEmpty; otherwise
		// the receiver gets the GO_TO_HOME action with no page extra.
		if (StringUtils.isNotNullAndNotEmpty(targetParameterValue)) {
			goToPageIntent.putExtra(NavigationIntentFactory.PAGE_KEY, targetParameterValue);
		}
		return goToPageIntent;
	}

	static public Intent buildApplicationLoadIntent(Context packageContext) {
		return new Intent(packageContext, ApplicationLoaderActivity.class);
	}

	static public Intent newGoToHomeActionIntent(Context packageContext) {
		return newSmartActionIntent(GOTOHOME_SMART_ACTION, packageContext);
	}

	/**
	 * Accepts a bare path or a full URI: "gotohome" gets the scheme_name resource plus :// in
	 * front, while a url that already starts with that prefix is parsed unchanged.
	 */
	public static Intent newSmartActionIntent(String url, Context packageContext) {
		String scheme = packageContext.getString(R.string.scheme_name);
		String scheme_prefix = scheme + "://";
		if (!url.startsWith(scheme_prefix))
			url = scheme_prefix + url;
		Uri actionUri = Uri.parse(url);
		return newSmartActionIntent(actionUri);
	}

	public static Intent newSmartActionIntent(Uri uri) {
		// No component is set, so the system resolves this to whatever declares the SMART_ACTION
		// action and accepts the URI's scheme.
		Intent smartActionIntent = new Intent("com.syrivel.intent.action.SMART_ACTION");
		smartActionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		smartActionIntent.setData(uri);
		return smartActionIntent;
	}
	/**
	 * Process-wide state read by buildStartHomeActivityIntent. It starts as
	 * FLAG_ACTIVITY_CLEAR_TASK, and only setHomeActivityDefaultFlagAsClearTop changes it, to
	 * FLAG_ACTIVITY_CLEAR_TOP; nothing in this class sets it back.
	 */
	private static int homeActivityDefaultFlag = Intent.FLAG_ACTIVITY_CLEAR_TASK;

	public static Intent buildStartHomeActivityIntent(Context packageContext) {
		Intent intent = new Intent(packageContext, HomeActivity.class);
		// The flag is read before it is switched. The first intent built after class load
		// therefore clears the whole task, and every later one uses CLEAR_TOP, which closes the
		// activities above an existing HomeActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | NavigationIntentFactory.homeActivityDefaultFlag);
		NavigationIntentFactory.setHomeActivityDefaultFlagAsClearTop();
		return intent;
	}

	public static Intent buildStartHomeActivityIntent(Context packageContext, String targetParameterValue, String tabId) {
		Intent intent = buildStartHomeActivityIntent(packageContext);
		// Both extras are put unconditionally, unlike in buildGoToHomePageIntent, so a null or
		// empty page still appears under PAGE_KEY.
		intent.putExtra(NavigationIntentFactory.PAGE_KEY, targetParameterValue);
		intent.putExtra(NavigationIntentFactory.TAB_ID_KEY, tabId);
		return intent;
	}

	/**
	 * Calling this before the first home intent is built skips the CLEAR_TASK behaviour entirely.
	 */
	public static void setHomeActivityDefaultFlagAsClearTop() {
		NavigationIntentFactory.homeActivityDefaultFlag = Intent.FLAG_ACTIVITY_CLEAR_TOP;
	}

	public static Intent buildStartLoginActivityIntent(Context packageContext) {
		// Starts the activity directly rather than through the receiver, with the
		// login_required_page_id resource as the page and STICKY set; buildGoToLoginPageIntent
		// sends the same page through the receiver without STICKY.
		Intent intent = new Intent(packageContext, PageFragmentActivity.class);
		intent.putExtra(PAGE_KEY, packageContext.getString(R.string.login_required_page_id));
		intent.putExtra(STICKY, true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	static public Intent buildGoToLoginPageIntent(Context packageContext) {
		return NavigationIntentFactory.buildGoToPageIntent(packageContext, packageContext.getString(R.string.login_required_page_id));
	}

	static public Intent buildGoToPageIntentWithStickyExtras(Context packageContext, String targetParameterValue) {
		Intent goToPageIntent = buildGoToPageIntent(packageContext, targetParameterValue);
		goToPageIntent.putExtra(STICKY, true);
		return goToPageIntent;
	}

	static public Intent buildStickyGoToPageIntent(Context packageContext, String targetParameterValue, String targetParameterName) {
		Intent goToPageIntent = buildGoToPageIntent(packageContext, targetParameterValue, targetParameterName);
		goToPageIntent.putExtra(STICKY, true);
		return goToPageIntent;
	}

	static public Intent buildStickyGoToPageIntent(Context packageContext, String targetParameterValue, String targetParameterName, String targetIdValue) {
		Intent goToPageIntent = buildGoToPageIntent(packageContext, targetParameterValue, targetParameterName, targetIdValue);
		goToPageIntent.putExtra(STICKY, true);
		return goToPageIntent;
	}

	static public Intent buildGoToPageIntent(Context appContext, String targetParameterValue, String targetParameterName) {
		// Passes the literal "id" as the target type and the third argument as the target id, so
		// the extras become targetParameterName=id and targetParameterValue=targetParameterName.
		return NavigationIntentFactory.buildGoToPageIntent(appContext, targetParameterValue, "id", targetParameterName);
	}

	static public Intent buildGoToPageIntent(Context appContext, String target, String targetType, String targetId) {
		Intent goToPageIntent = buildGoToPageIntent(appContext, target);
		goToPageIntent.putExtra("targetParameterName", targetType);
		goToPageIntent.putExtra("targetParameterValue", targetId);
		return goToPageIntent;
	}

	static public Intent buildGoToPageIntent(Context packageContext, String targetParameterValue) {
		// Base of the go-to-page overloads: the GO_TO action plus the page under PAGE_KEY, with no
		// check on the value.
		Intent goToPageIntent = new Intent(packageContext, AndroidNavigationBroadcastReceiver.class);
		goToPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToPageIntent.setAction(GO_TO);
		goToPageIntent.putExtra(NavigationIntentFactory.PAGE_KEY, targetParameterValue);
		return goToPageIntent;
	}

	static public Intent buildGoToPageTabIntent(Context packageContext, String targetParameterValue, String tabId) {
		Intent goToPageIntent = buildGoToPageIntent(packageContext, targetParameterValue);
		goToPageIntent.putExtra(NavigationIntentFactory.TAB_ID_KEY, tabId);
		return goToPageIntent;
	}

	static public Intent buildGoToPageIntent(Context packageContext, int targetParameterValue) {
		// Resolves a string resource id to the page id; Context.getString throws
		// Resources.NotFoundException for an unknown id.
		String target = packageContext.getString(targetParameterValue);
		return NavigationIntentFactory.buildGoToPageIntent(packageContext, target);
	}

	public static Intent buildEmailRequest(String to, String subject, String body) {
		return buildEmailRequest(to, null, subject, body);
	}

	public static Intent buildEmailRequest(String to, String cc, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL takes a String array, so the single address is wrapped; a null cc leaves
		// EXTRA_CC out.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		if (cc != null) {
			intent.putExtra(Intent.EXTRA_CC, new String[] { cc });
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// message/rfc822 declares the content as an email, so only apps that handle that type are
		// offered.
		intent.setType("message/rfc822");
		return intent;
	}

	public static Intent buildTextShareRequest(String subject, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		return intent;
	}

	public static Intent buildOpenWebViewIntent(Context courantContext, String uri) {
		Intent openInternalWebViewIntent = new Intent(courantContext, InternalWebViewActivity.class);
		openInternalWebViewIntent.putExtra("targetParameterValue", uri);
		openInternalWebViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return openInternalWebViewIntent;
	}

	public static Intent buildGoToChatIntent(Context context, String targetParameterValue) {
		Intent goToChatIntent = new Intent(context, AndroidNavigationBroadcastReceiver.class);
		goToChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		goToChatIntent.setAction(GO_TO_CHAT);
		goToChatIntent.putExtra("targetParameterValue", targetParameterValue);
		return goToChatIntent;
	}

	public static Intent buildOpenChatIntent(Context courantContext, String data) {
		Intent openChatIntent = new Intent(courantContext, ChatWebViewActivity.class);
		openChatIntent.putExtra("targetParameterValue", data);
		// REORDER_TO_FRONT brings an existing ChatWebViewActivity in the task forward instead of
		// stacking a new copy.
		openChatIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
		return openChatIntent;
	}

	// Constant
	static public final String GO_TO = "com.syrivel.android.intent.GO_TO";
	static public final String TAB_ID_KEY = "TAB_ID_KEY";
	static public final String TAB_ARGS_KEY = "TAB_ARGS_KEY";
	static public final String INVALID_TAB_ID = "____INVALID_TAB_ID";
	static public final String GO_TO_CHAT = "com.syrivel.android.intent.GO_TO_CHAT";
	public static final String GO_TO_PREVIOUS_PAGE = "com.syrivel.android.intent.GO_TO_PREVIOUS_PAGE";
	public static final String GO_TO_HOME = "com.syrivel.android.intent.GO_TO_HOME";
	public static final String GO_TO_ONBOARDING = "com.syrivel.android.intent.GO_TO_ONBOARDING";
	/**
	 * Boolean extra set to true by the sticky builders, buildGoToPageAndTabIntent and
	 * buildStartLoginActivityIntent; the other builders leave it absent.
	 */
	public static final String STICKY = "com.syrivel.intent.STICKY";
	public static final String GO_TO_SIGN_IN_PAGE = "com.syrivel.android.intent.SIGN_IN_ACTION";

	public static final String PAGE_KEY = "PAGE_KEY";
	public static final String FROM_PAGE_KEY = "FROM_PAGE_KEY";

}
