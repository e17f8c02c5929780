/*
 * Maps each kind of app-driver XML node to an Android view wrapper, and every wrapper is built
 * with the activity passed to the constructor. Some node kinds share a wrapper: image and text
 * nodes both become ListItemView, and list and search result nodes both become CustomListView.
 * Change route, location search, search bar and promo text banner nodes have no view of their own
 * and go through buildUnknownView, which recognises only search result menu items.
 */
package com.syrivel.infrastructure.android.appdriver;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syrivel.android.uicomponents.entitylistview.utilities.LeaderBoardView;
import com.syrivel.android.uicomponents.entitylistview.utilities.RecyclerViewBuilder;
import com.syrivel.domain.appdriver.IViewProvider;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.view.FeedReaderView;
import com.syrivel.infrastructure.android.view.GridBadgeCellView;
import com.syrivel.infrastructure.android.view.GridCellView;
import com.syrivel.infrastructure.android.view.GridView;
import com.syrivel.infrastructure.android.view.InternalWebView;
import com.syrivel.infrastructure.android.view.ItemsGroup;
import com.syrivel.infrastructure.android.view.LoginBarView;
import com.syrivel.infrastructure.android.view.MyScoreView;
import com.syrivel.infrastructure.android.view.PageView;
import com.syrivel.infrastructure.android.view.ScrollView;
import com.syrivel.infrastructure.android.view.WebViewItem;
import com.syrivel.infrastructure.android.view.favoritetoolbar.FavoriteToolBarView;
import com.syrivel.infrastructure.android.view.list.CustomListView;
import com.syrivel.infrastructure.android.view.list.ListItemView;
import com.syrivel.infrastructure.android.view.map.AppDriverMapView;
import com.syrivel.infrastructure.android.view.search.SearchViewItem;
import com.syrivel.infrastructure.android.view.template.TemplateWebView;
import com.syrivel.infrastructure.plist.XMLNode;

public class AndroidViewProvider implements IViewProvider<View> {

    /**
     * Held as a Context, but it is always an Activity, since the only constructor takes one.
     */
    private Context context;

    public AndroidViewProvider(Activity context) {
        this.context = context;
    }

    @Override
    public IViewGroup<View> buildPage(XMLNode pageNode) {
        return new PageView(context, pageNode);
    }

    @Override
    public IViewGroup<View> buildItems(XMLNode pageNode) {
        // The node is ignored, and each call returns a new ItemsGroup built without it.
        return new ItemsGroup();
    }

    @Override
    public IView<View> buildFavoriteToolbarView(XMLNode node) {
        return new FavoriteToolBarView(context, node);
    }

    @Override
    public IView<View> buildDataListView(XMLNode node) {
        // Data list nodes are built by RecyclerViewBuilder, which is returned directly as the view
        // wrapper.
        return new RecyclerViewBuilder(context, node);
    }

    @Override
    public IView<View> buildLeaderBoardView(XMLNode node) {
        return new LeaderBoardView(context, node);
    }

    @Override
    public IView<View> buildFeedReaderView(XMLNode node) {
        return new FeedReaderView(context, node);
    }

    @Override
    public IView<View> buildGridCellView(XMLNode node) {
        // The badge variant is chosen only when the node carries a badgeURL attribute, whatever
        // its value.
        if (node.hasAttribute("badgeURL")) {
            return new GridBadgeCellView(context, node);
        } else {
            return new GridCellView(context, node);
        }
    }

    @Override
    public IViewGroup<View> buildGridView(XMLNode node) {
        return new GridView(context, node);
    }

    @Override
    public IView<View> buildImageView(XMLNode node) {
        // Image nodes are rendered by the same ListItemView type as text nodes (see
        // buildTextView).
        return new ListItemView(context, node);
    }

    @Override
    public IViewGroup<View> buildListView(XMLNode node) {
        return new CustomListView(context, node);
    }

    @Override
    public IView<View> buildLoginBarView(XMLNode node) {
        return new LoginBarView(context, node);
    }

    @Override
    public IView<View> buildChangeRouteView(XMLNode node) {
        return buildUnknownView(node);
    }

    @Override
    public IView<View> buildLocationSearchView(XMLNode node) {
        return buildUnknownView(node);
    }

    @Override
    public IView<View> buildSearchBarView(XMLNode node) {
        return buildUnknownView(node);
    }

    @Override
    public IView<View> buildMyScoreView(XMLNode maybeMyScoreNode) {
        // The node is passed as is, and nothing here checks that it really is a score node.
        return new MyScoreView(context, maybeMyScoreNode);
    }

    @Override
    public IViewGroup<View> buildScrollView(XMLNode scrollViewNode) {
        return new ScrollView(context, scrollViewNode);
    }

    @Override
    public IViewGroup<View> buildSearchResultView(XMLNode searchResultNode) {
        // Search results reuse the list view type, so the only difference from buildListView is
        // the node passed.
        return new CustomListView(context, searchResultNode);
    }

    @Override
    public IView<View> buildTemplateView(XMLNode templateNode) {
        return new TemplateWebView(context, templateNode);
    }

    @Override
    public IView<View> buildInternalWebview(XMLNode webviewNode) {
        return new InternalWebView(context, webviewNode);
    }

    @Override
    public IView<View> buildMapView(XMLNode node) {
        return new AppDriverMapView(context, node);
    }

    @Override
    public IView<View> buildPromoTextBannerView(XMLNode node) {
        return buildUnknownView(node);
    }

    @Override
    public IView<View> buildTextView(XMLNode textNode) {
        return new ListItemView(context, textNode);
    }

    @Override
    public IView<View> buildWebViewItem(XMLNode webViewNode) {
        return new WebViewItem(context, webViewNode);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public IView<View> buildUnknownView(XMLNode node) {
        // A null targetRef, or one that fails either end check, yields the UNKNOWN_VIEW constant
        // inherited from IViewProvider.
        String targetRef = node.getAttribute("targetRef");

        if (targetRef != null) {
            // Both ends must match. searchResultEventsMenu builds a search item, while
            // searchResults and searchResultMenuBar do not.
            if (targetRef.startsWith("searchResult") && targetRef.endsWith("Menu")) {
                return buildSearchResultItemView(node);
            }
        }
        // The same constant is returned for every unrecognised node instead of a new view each
        // time.
        return UNKNOWN_VIEW;
    }

    private IView<View> buildSearchResultItemView(XMLNode node) {
        return new SearchViewItem(context, node);
    }
}
