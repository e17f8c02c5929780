package com.syrivel.infrastructure.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.uicomponents.menu.ActionMenuInflater;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentDrawerActivity;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLoginEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPageTabSelectedEvent;
import com.syrivel.atouch.infrastructure.appdriver.PageLoadListener;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.android.view.fragment.AppDriverFragmentBuilder;
import com.syrivel.infrastructure.android.view.fragment.PageContentFragment;
import com.syrivel.infrastructure.android.view.fragment.PagePageFragmentAdapter;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;

/**
 * Shows one app-driver page (extra PAGE_KEY): its content fragments (one, or one per tab of a slide view) in a
 * pager, under the side drawer and the action bar.
 */
public class PageFragmentActivity extends AbstractFragmentDrawerActivity implements PageLoadListener {

    /**
     * This prefix plus the page id keys the last shown tab. onTabSelected writes it and loadTabId
     * reads it.
     */
    private static final String TAB_PREFERENCE_PREFIX = "PAGE_TAB_";

    private PagePageFragmentAdapter adapter;
    private ViewPager viewPager;
    private XMLNode pageNode;
    /**
     * Starts true; it is only kept here and is read and changed by callers.
     */
    private boolean showOnBoarding = true;

    /** The id of the tab last shown on the page {@code pageId}, or "" when none was. */
    public static String loadTabId(Context context, String pageId) {
        String tabId = SherpaPreferences.open(context).getString(TAB_PREFERENCE_PREFIX + pageId);
        return tabId == null ? "" : tabId;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_page_drawer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // With attachToRoot true, inflate returns contentFrame itself; the lookups below search
        // the inflated content inside it.
        View content = LayoutInflater.from(this).inflate(R.layout.page_fragment_content, contentFrame, true);
        viewPager = (ViewPager) content.findViewById(R.id.page_pager);
        adapter = new PagePageFragmentAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Each tab change stores that tab for the page and posts OnPageTabSelectedEvent.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        ((TabLayout) content.findViewById(R.id.page_tabs)).setupWithViewPager(viewPager);

        // The page comes back through onPageLoaded or onPageLoadFail; until then pageNode is null
        // and the pager is empty.
        new PageLoaderFacade(this).loadPage(getPageId(), this);
    }

    @Override
    public void onPageLoaded(XMLNode pageNode) {
        loadPage(pageNode);
    }

    @Override
    public void onPageLoadFail() {
        // PageLoaderFacade shows the error.
    }

    /**
     * Synchronized so that two loads cannot interleave detaching and rebuilding the fragments.
     */
    protected synchronized void loadPage(XMLNode pageInfo) {
        pageNode = pageInfo;
        setPageTitle(pageInfo.getAttribute("title"));

        // This drops the fragments of any earlier load before building the new ones.
        adapter.detachAll();
        new AppDriverFragmentBuilder().withNode(pageInfo).buildFragmentsInto(adapter);
        // Tabs show only when the page has more than one fragment.
        findViewById(R.id.page_tabs).setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);

        // TAB_ID_KEY picks the starting tab; without it the pager keeps its current position.
        String tabId = getIntent().getStringExtra("TAB_ID_KEY");
        if (tabId != null) {
            viewPager.setCurrentItem(adapter.fragmentIndexByID(tabId));
        }

        // Rebuilds the action menu now that pageNode is set, since onCreateOptionsMenu skips it
        // while pageNode is null.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the page has loaded, as the history entry needs the page node.
        if (pageNode != null) {
            storePageInHistory(adapter.getCount() > 1); // after onStart, as the other pages do (statistics read the order)
        }
    }

    private void onTabSelected(int position) {
        PageContentFragment fragment = adapter.getItemAsPageContentFragment(position);
        // A null fragment stores nothing, but the event is still posted.
        if (fragment != null) {
            SherpaPreferences.open(this).storeString(TAB_PREFERENCE_PREFIX + getPageId(), fragment.getFragmentID());
        }
        BaseEventBus.post(new OnPageTabSelectedEvent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (pageNode != null) {
            ActionMenuInflater.inflate(this, menu, pageNode);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /** Called by each content fragment once its page view is built and shown. */
    public void afterViewAddedToFragment(IView<View> view) {
    }

    /** Sign-in pages opt in (with @Subscribe) and close once the user is signed in. */
    public void onLoginEvent(OnLoginEvent onLoginEvent) {
        finish();
    }

    public boolean isShowOnBoarding() {
        return showOnBoarding;
    }

    public void setShowOnBoarding(boolean showOnBoarding) {
        this.showOnBoarding = showOnBoarding;
    }

    /** Whether each content fragment is due to reload its page. */
    public ArrayList<Boolean> getReloadContent() {
        ArrayList<Boolean> reloadContent = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item must be a non-null PageContentFragment here, unlike in
            // onTabSelected.
            reloadContent.add(adapter.getItemAsPageContentFragment(i).isShouldReloadPage());
        }
        return reloadContent;
    }

    public void resetReloadContent() {
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItemAsPageContentFragment(i).setShouldReloadPage(false);
        }
    }

    /** Lets each content fragment reload its page on its next load, as {@code reloadContent} says. */
    public void notifyPostponeReloadContent(ArrayList<Boolean> reloadContent) {
        // Stops at the shorter list, so a list saved from a page with a different tab count is cut
        // off or left short.
        for (int i = 0; i < adapter.getCount() && i < reloadContent.size(); i++) {
            adapter.getItemAsPageContentFragment(i).setShouldPostponeReloadPage(reloadContent.get(i));
        }
    }
}
