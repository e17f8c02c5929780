/*
 * Shows one app-driver page as a support-library Fragment. Each resume asks a PageLoaderFacade for
 * the page's XML, builds a view tree from it and puts that tree into mainContainer, replacing the
 * previous page view. Lifecycle callbacks and the refresh menu item post local events on
 * BaseEventBus that carry mainContainer, and the fragment is registered on the bus while its view
 * exists. Page id, fragment id and title come from the argument Bundle written by newInstance. The
 * shouldReloadPage and shouldPostponeReloadPage flags decide whether a newly loaded page replaces
 * one already shown.
 */
package com.syrivel.infrastructure.android.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalRefreshEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalVisibilityChangedEvent;
import com.syrivel.atouch.infrastructure.appdriver.PageLoadListener;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.Constants;
import com.syrivel.domain.appdriver.AppDriverStandardViewFactory;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;
import com.syrivel.infrastructure.android.appdriver.AndroidViewFactoryListener;
import com.syrivel.infrastructure.android.appdriver.AndroidViewProvider;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;
import com.syrivel.infrastructure.plist.XMLNode;

public class PageContentFragment extends Fragment implements PageLoadListener {
    /**
     * Length of a color given as six hex digits without a leading '#'.
     */
    private final static int HEX_COLOR_STRING_LENGTH = 6;
    private PageLoaderFacade pageLoaderFacade;
    /**
     * Set to mainContainer in onPause; once non-null, onPageLoaded rebuilds only when
     * shouldReloadPage is set.
     */
    private View loadedView;
    private boolean shouldReloadPage;
    /**
     * When a load is skipped, this value carries over into shouldReloadPage, so the load after
     * that rebuilds.
     */
    private boolean shouldPostponeReloadPage;

    private ViewGroup mainContainer;
    private XMLNode currentXmlDocument;
    /**
     * Last value from setUserVisibleHint, posted again on every resume.
     */
    private boolean isVisible = false;

    /**
     * Stores the arguments under the keys that getFragmentID, getPageID and getTitle read back.
     */
    public static PageContentFragment newInstance(String fragmentId, String pageId, String targetParameter, String tabName) {
        Bundle args = new Bundle();
        args.putString("fragmentId", fragmentId);
        args.putString("pageId", pageId);
        args.putString("parameter", targetParameter);
        args.putString("title", tabName);


        PageContentFragment fragment = new PageContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PageContentFragment newInstance(String pageId) {
        return newInstance(Constants.EMPTY_STRING, pageId, Constants.EMPTY_STRING, Constants.EMPTY_STRING);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run and no refresh item would appear.
        setHasOptionsMenu(true);
        pageLoaderFacade = new PageLoaderFacade(getActivity());
    }

    @Override
    public void onDestroy() {
        // mainContainer is null if no view was ever created; destroyWebViews then does nothing,
        // because null fails every instanceof check.
        destroyWebViews(mainContainer);
        BaseEventBus.post(new OnLocalDestroyEvent(mainContainer));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests the page again; onPageLoaded decides whether the result replaces
        // the shown view.
        pageLoaderFacade.loadPage(getPageID(), this);
        BaseEventBus.post(new OnLocalResumeEvent(mainContainer));
        BaseEventBus.post(new OnLocalVisibilityChangedEvent(isVisible, mainContainer));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that a page view has been shown, so later loads do not rebuild it unless a reload
        // is flagged.
        loadedView = mainContainer;
        BaseEventBus.post(new OnLocalPauseEvent(mainContainer));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Only the page whose id matches the suggestion_page_id resource gets the refresh menu.
        if (getPageID().equals(getString(R.string.suggestion_page_id))) {
            inflater.inflate(R.menu.refresh_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh only posts an event; the fragment itself does not reload here.
            BaseEventBus.post(new OnLocalRefreshEvent(mainContainer));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the view tree depth-first. A BaseWebView is destroyed only when canDestroy allows it,
     * and is then not descended into. Other WebViews are always destroyed. WebView is itself a
     * ViewGroup, so the WebView checks must come before the ViewGroup branch, or web views would
     * be walked into instead of destroyed.
     */
    public void destroyWebViews(View view) {
        if (view instanceof BaseWebView) {
            final BaseWebView webView = (BaseWebView) view;
            if (webView.canDestroy()) {
                destroyWebView(view);
            }
        } else if (view instanceof WebView) {
            destroyWebView(view);
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int viewGroupSize = viewGroup.getChildCount();
            for (int i = 0; i < viewGroupSize; ++i) {
                final View viewChild = viewGroup.getChildAt(i);
                destroyWebViews(viewChild);
            }
        }
    }

    /**
     * The view is detached from its parent before its children are cleared and it is destroyed.
     */
    private void destroyWebView(View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        final WebView webView = (WebView) view;
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bus registration matches the view's lifetime: it is registered here and unregistered in
        // onDestroyView.
        BaseEventBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentXmlDocument = null;
        BaseEventBus.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_page_layout, container, false);
        // Built pages go into the R.id.parent view inside the layout, not into the layout root.
        mainContainer = (ViewGroup) layout.findViewById(R.id.parent);
        return layout;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        // mainContainer is null in this event if the pager calls this before onCreateView.
        BaseEventBus.post(new OnLocalVisibilityChangedEvent(isVisibleToUser, mainContainer));
    }

    @Override
    public void onPageLoadFail() {
        // Do nothing.
    }

    @Override
    public void onPageLoaded(final XMLNode xmlNode) {
        // On the first load, loadedView is null and the page is built. After a pause, it is built
        // only if shouldReloadPage is set. For example, if reload is false and postpone is true,
        // this load is skipped, reload becomes true, and the next resume rebuilds.
        if (loadedView == null || shouldReloadPage) {
            this.currentXmlDocument = xmlNode;
            loadPage(currentXmlDocument);
            shouldReloadPage = false;
            shouldPostponeReloadPage = false;
        } else {
            shouldReloadPage = shouldPostponeReloadPage;
            shouldPostponeReloadPage = false;
        }
    }

    /**
     * synchronized keeps two page builds on this fragment from running at once.
     */
    protected synchronized void loadPage(final XMLNode doc) {
        initViews(doc);
    }

    private void initViews(final XMLNode doc) {
        onBuildView(doc);
    }

    @SuppressWarnings("unchecked")
    protected void onBuildView(final XMLNode doc) {
        final AppDriverStandardViewFactory<View> factory = new AppDriverStandardViewFactory<View>(new AndroidViewProvider(getActivity()), new AndroidViewFactoryListener());
        final IView<View> loadedView = factory.buildView(doc, mainContainer);
        // The built IView is cast to ViewGroup here and to View in onViewBuilt, so the factory's
        // result must be both.
        applyBackgroundColor(doc, (ViewGroup) loadedView);
        onViewBuilt(loadedView);
    }

    private void applyBackgroundColor(final XMLNode doc, final ViewGroup contentFragmentView) {
        String backgroundColorString = doc.getAttribute("backgroundColor");
        // Color.parseColor throws IllegalArgumentException for formats it cannot read; the
        // exception is caught and logged, so the page still shows without a background.
        if (StringUtil.isNotNullAndNotEmpty(backgroundColorString)) {
            try {
                contentFragmentView.setBackgroundColor(Color.parseColor(backgroundColorString));
            } catch (IllegalArgumentException ex) {
                Log.d(getClass().getName(), "applyBackgroundColor: Invalid xml attribute value: '" + backgroundColorString + "'. Value not set.");
            }
        }
    }

    @NonNull
    private String fixHexColorStringValue(@NonNull String backgroundColorString) {
        if (!backgroundColorString.startsWith("#") && backgroundColorString.length() == HEX_COLOR_STRING_LENGTH) {
            return "#" + backgroundColorString;
        }
        return backgroundColorString;
    }

    protected void onViewBuilt(final IView<View> view) {
        // Removes any earlier view with id iview_page_container before adding the new page. The
        // host activity must be a PageFragmentActivity, or the cast below fails.
        final View parent = mainContainer.findViewById(R.id.iview_page_container);
        if (null != parent) {
            mainContainer.removeView(parent);
        }
        mainContainer.addView((View) view);

        ((PageFragmentActivity) getActivity()).afterViewAddedToFragment(view);
    }

    public String getTitle() {
        return getNullableArg("title");

    }

    public String getPageID() {
        return getNullableArg("pageId");
    }

    public String getFragmentID() {
        return getNullableArg("fragmentId");
    }

    /**
     * Without an argument Bundle this returns the empty constant; a Bundle that lacks the key
     * gives null from getString.
     */
    private String getNullableArg(String arg) {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(arg) : Constants.EMPTY_STRING;
    }

    public boolean isShouldReloadPage() {
        return shouldReloadPage;
    }

    /**
     * Setting this makes the next onPageLoaded rebuild even when a view is already shown.
     */
    public void setShouldReloadPage(boolean shouldReloadPage) {
        this.shouldReloadPage = shouldReloadPage;
    }

    public void setShouldPostponeReloadPage(boolean shouldPostponeReloadPage) {
        this.shouldPostponeReloadPage = shouldPostponeReloadPage;
    }
}
