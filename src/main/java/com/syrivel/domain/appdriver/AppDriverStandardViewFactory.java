/*
 * Turns an XML node tree into a view tree by recursion: buildView dispatches on the node's
 * xmltype, pages and item lists become provider-built view groups whose children are built in
 * turn, and items are created through this factory wrapped by Decorator. The listener hears of
 * each child added to a group and each finished item. Hidden nodes and unrecognised xmltype or
 * type values become the provider's unknown view.
 */
package com.syrivel.domain.appdriver;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.syrivel.atouch.infrastructure.runtime.Decorator;
import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.atouch.infrastructure.view.AppdriverViewFactoryDecorator;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasInjector;
import com.syrivel.infrastructure.android.appdriver.injection.IntentExtrasReceiver;
import com.syrivel.infrastructure.plist.XMLNode;

@SuppressWarnings("PMD.TooManyMethods")
public class AppDriverStandardViewFactory<T> implements AppDriverViewFactory
{
	private IViewProvider<T> viewProvider;
	private IViewFactoryListener<T> viewFactoryListener;
	private final IntentExtrasInjector mInjector;

	public AppDriverStandardViewFactory(IViewProvider<T> viewProvider, IViewFactoryListener<T> listener)
	{
		this.viewProvider = viewProvider;
		this.viewFactoryListener = listener;
		// The provider's context must be an Activity, otherwise this cast throws
		// ClassCastException during construction.
		this.mInjector = new IntentExtrasInjector((Activity) viewProvider.getContext());
	}

	public IView<T> buildView(XMLNode node, ViewGroup viewGroup)
	{
		IView<T> iView = null;
		// Boolean.valueOf is true only for "true" in any letter case, so a null or any other value
		// keeps the node built.
		if (!Boolean.valueOf(node.getAttribute("hideonandroid")))
		{
			AppDriverType type = AppDriverType.from(node.getAttribute("xmltype"));
			switch (type)
			{
				case PAGE:
					iView = buildPage(node, viewGroup);
					break;
				case ITEMS:
					iView = buildItems(node, viewGroup);
					break;
				case ITEM:
					iView = buildItem(node, viewGroup);
					break;
				default:
					iView = viewProvider.buildUnknownView(node);
					break;
			}
		}
		else
		{
			iView = viewProvider.buildUnknownView(node);
		}
		return iView;
	}

	private IView<T> buildPage(XMLNode node, ViewGroup viewGroup)
	{
		IViewGroup<T> view = viewProvider.buildPage(node);
		return addChildNodes(node, view, viewGroup);
	}

	private IView<T> buildItems(XMLNode node, ViewGroup viewGroup)
	{
		IViewGroup<T> view = viewProvider.buildItems(node);
		return addChildNodes(node, view, viewGroup);
	}

	/**
	 * Recurses through buildView for each XML child, so nesting has no fixed depth, then signals
	 * onCompositionComplete once every child is attached. The same Android ViewGroup is passed
	 * down to all levels.
	 */
	private IViewGroup<T> addChildNodes(XMLNode node, IViewGroup<T> iViewGroup, ViewGroup viewGroup)
	{
		for (XMLNode subNode : node.getChildNodes())
		{
			final IView<T> subView = buildView(subNode, viewGroup);
			// The listener runs before addTo, so the child is not yet attached when it is called.
			viewFactoryListener.onChildNodeAddedToGroup(iViewGroup,subNode);
			subView.addTo(iViewGroup);
		}
		iViewGroup.onCompositionComplete();
		return iViewGroup;
	}

	/**
	 * Reached through the decorator in buildItem; the Context argument is unused and the item type
	 * comes from the node's type attribute.
	 */
	@Override
	public IView newItem(Context context, XMLNode node)
	{
		final ItemType type = ItemType.from(node.getAttribute("type"));
		return buildItemView(node, type);
	}

	/**
	 * Creates the item through Decorator.decorate(this) with AppdriverViewFactoryDecorator
	 * implementations instead of calling newItem directly, then registers it with the ViewGroup,
	 * injects intent extras if it accepts them and adds children if it is a group.
	 */
	public IView<T> buildItem(XMLNode node, ViewGroup viewGroup)
	{
		IView<T> view = Decorator
				.<AppDriverViewFactory>decorate(this)
				.withImplementationsOf(AppdriverViewFactoryDecorator.class)
				.newItem(viewProvider.getContext(), node);
		view.register(viewGroup);

		if (view instanceof IntentExtrasReceiver)
		{
			mInjector.injectDependencies((IntentExtrasReceiver) view);
		}
		if (view instanceof IViewGroup)
		{
			view = addChildNodes(node, (IViewGroup<T>) view, viewGroup);
		}

		// Reported last, after registration, injection and children, so the listener sees the
		// completed view.
		viewFactoryListener.onViewCreated(view,node);
		return view;
	}

	/**
	 * One provider method per item type; EDITIONIDENTIFICATION, LOCALESELECTOR, PREVIOUSSEARCH,
	 * SEARCHFORM, SUGGESTIONRESULTOVERVIEW and UNKNOWN have no case and fall to the unknown view.
	 */
	private IView<T> buildItemView(XMLNode node, ItemType type)
	{
		switch (type)
		{
			case ICON:
				return viewProvider.buildGridCellView(node);
			case PROMOTEXT:
				return viewProvider.buildPromoTextBannerView(node);
			case IMAGE:
				return viewProvider.buildImageView(node);
			case WEBVIEWITEM:
				return viewProvider.buildWebViewItem(node);
			case DATA:
				return viewProvider.buildDataListView(node);
			case DATAAGGREGATED:
				return viewProvider.buildLeaderBoardView(node);
			case MYSCORE:
				return viewProvider.buildMyScoreView(node);
			case TEXT:
				return viewProvider.buildTextView(node);
			case ADDTOFAVORITETOOLBAR:
				return viewProvider.buildFavoriteToolbarView(node);
			case MAINSEARCHBARWIDGET:
				return viewProvider.buildSearchBarView(node);
			case LOCATIONSEARCH:
				return viewProvider.buildLocationSearchView(node);
			case CHANGEROUTE:
				return viewProvider.buildChangeRouteView(node);
			case FEEDREADER:
				return viewProvider.buildFeedReaderView(node);
			case LOGIN:
				return viewProvider.buildLoginBarView(node);
			case ICONVIEW:
				return viewProvider.buildGridView(node);
			case LISTVIEW:
				return viewProvider.buildListView(node);
			case SCROLLVIEW:
				return viewProvider.buildScrollView(node);
			case WEBVIEW:
				return viewProvider.buildInternalWebview(node);
			case TEMPLATE:
				return viewProvider.buildTemplateView(node);
			case SEARCHRESULTOVERVIEW:
				return viewProvider.buildSearchResultView(node);
			case MAP:
				return viewProvider.buildMapView(node);
			default:
				return viewProvider.buildUnknownView(node);
		}
	}

	private static enum AppDriverType
	{
		PAGE, ITEMS, ITEM, UNKNOWN;

		public static AppDriverType from(String value)
		{
			try
			{
				// Upper-casing makes matching case-insensitive, so "page" gives PAGE; a null value
				// or an unmatched name throws inside the try and yields UNKNOWN.
				return valueOf(value.toUpperCase());
			}
			catch (Exception e)
			{
				return UNKNOWN;
			}
		}
	}

	@SuppressWarnings("unused")
	private static enum ItemType
	{
		ADDTOFAVORITETOOLBAR, CHANGEROUTE, DATA, DATAAGGREGATED, EDITIONIDENTIFICATION, FEEDREADER, ICON, ICONVIEW, IMAGE, LISTVIEW, LOCALESELECTOR,
		LOCATIONSEARCH, LOGIN, MYSCORE, MAINSEARCHBARWIDGET, MAP, PREVIOUSSEARCH, PROMOTEXT, SCROLLVIEW, SEARCHFORM, SEARCHRESULTOVERVIEW,
		SUGGESTIONRESULTOVERVIEW, TEMPLATE, WEBVIEW, TEXT, WEBVIEWITEM, UNKNOWN;

		public static ItemType from(String value)
		{
			try
			{
				// Same lenient parsing as AppDriverType.from, applied to the type attribute.
				return valueOf(value.toUpperCase());
			}
			catch (Exception e)
			{
				return UNKNOWN;
			}
		}
	}

}
