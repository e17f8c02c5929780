/*
 * Platform side of view building: one factory method per page, list or item kind, returning plain
 * views or view groups that can hold children, plus the Context they are built in.
 */
package com.syrivel.domain.appdriver;

import android.content.Context;

import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.domain.view.UknownView;
import com.syrivel.infrastructure.plist.XMLNode;

public interface IViewProvider<T>
{
	public IViewGroup<T> buildPage(XMLNode node);

	/**
	 * Interface fields are implicitly public static final, so this single UknownView instance is
	 * shared by all providers.
	 */
	public UknownView UNKNOWN_VIEW = new UknownView();

	public IViewGroup<T> buildItems(XMLNode node);

	public IView<T> buildPromoTextBannerView(XMLNode node);

	public IView<T> buildImageView(XMLNode node);

	public IView<T> buildWebViewItem(XMLNode node);

	public IView<T> buildDataListView(XMLNode node);

	public IView<T> buildLeaderBoardView(XMLNode node);

	public IView<T> buildMyScoreView(XMLNode node);

	public IView<T> buildTextView(XMLNode node);

	public IView<T> buildFavoriteToolbarView(XMLNode node);

	public IView<T> buildSearchBarView(XMLNode node);

	public IView<T> buildLocationSearchView(XMLNode node);

	public IView<T> buildChangeRouteView(XMLNode node);

	public IView<T> buildFeedReaderView(XMLNode node);

	public IView<T> buildLoginBarView(XMLNode node);

	public IViewGroup<T> buildListView(XMLNode node);

	public IViewGroup<T> buildGridView(XMLNode node);

	public IViewGroup<T> buildScrollView(XMLNode node);

	public IView<T> buildInternalWebview(XMLNode node);

	public IView<T> buildTemplateView(XMLNode node);

	public IViewGroup<T> buildSearchResultView(XMLNode node);

	public IView<T> buildMapView(XMLNode node);

	public IView<T> buildGridCellView(XMLNode node);

	/**
	 * Fallback for hidden nodes and unrecognised node or item types.
	 */
	public IView<T> buildUnknownView(XMLNode node);

	/**
	 * AppDriverStandardViewFactory casts this to Activity, so providers used there must return
	 * one.
	 */
	Context getContext();
}
