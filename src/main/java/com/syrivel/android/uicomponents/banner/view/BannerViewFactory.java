/*
 * Builds banner flipper views from plist nodes, in two flavours. The promo flavour reads a promoId
 * from the node and a category from the launching Activity's intent, loads matching promo banners
 * from ShowBannerDao, and gives each one a file-loaded image that records display and click
 * statistics and runs its own smart action. The default flavour loads asset image names from
 * ShowBannerDao and attaches one smart action, taken from the node, to every image. Both flavours
 * pass their list of view builders to ShowBannerFlipperView.newBanner, which wraps them in an
 * adapter.
 */
package com.syrivel.android.uicomponents.banner.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syrivel.android.uicomponents.banner.builder.BannerViewBuilder;
import com.syrivel.android.uicomponents.banner.builder.BuilderFactory;
import com.syrivel.android.uicomponents.banner.loader.AssetImageLoader;
import com.syrivel.android.uicomponents.banner.loader.FileImageLoader;
import com.syrivel.android.uicomponents.banner.model.ShowBannerDao;
import com.syrivel.android.uicomponents.banner.model.ShowPromoBanner;
import com.syrivel.android.uicomponents.banner.view.listener.PromoBannerStatOnClickDecorator;
import com.syrivel.android.uicomponents.banner.view.listener.SmartActionOnClickListener;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.List;

public class BannerViewFactory {

    /**
     * Default banner entry point; the images come from the DAO, and the node only supplies the
     * click action shared by all images.
     */
    public static IView newShowBanner(final Context context, final XMLNode nodeShowBanner) {
        return newShowBannerView(context, nodeShowBanner);
    }

    /**
     * Promo banner entry point; the node supplies the promoId that selects which promo banners to
     * show.
     */
    public static IView newShowPromoBanner(final Context context, final XMLNode nodeShowPromoBanner) {
        return newShowPromoBannerView(context, nodeShowPromoBanner);
    }


    //############## PROMO ####################

    private static ShowBannerFlipperView newShowPromoBannerView(final Context context, final XMLNode nodeShowBanner) {

        // A missing promoId attribute is passed through to the DAO as returned; the category
        // narrows the lookup to the page the Activity was opened for.
        String promoId = nodeShowBanner.getAttribute("promoId");
        String categoryId = resolveCategoryId(context);

        List<ShowPromoBanner> banners = ShowBannerDao.findPromoBanner(context, promoId, categoryId);
        return ShowBannerFlipperView.newBanner(context, newPromoBannerBuilders(banners));
    }

    private static List<BannerViewBuilder> newPromoBannerBuilders(final List<ShowPromoBanner> banners) {
        final List<BannerViewBuilder> builders = new ArrayList<BannerViewBuilder>();
        for (ShowPromoBanner banner : banners) {
            // Decorators nest from the inside out: the file image inflater, then the stat
            // decorator for this banner, then the click decorator that installs the per-banner
            // listener, so each banner navigates to its own action.
            builders.add(BuilderFactory.newSetOnClickClickDecorator(BuilderFactory.newBannerStatDecorator(BuilderFactory.newImageInflaterBuilder(new FileImageLoader(), banner.getImagePath()),banner), createPromoBannerClickListener(banner)));
        }
        return builders;
    }

    private static View.OnClickListener createPromoBannerClickListener(final ShowPromoBanner banner) {
        // The stat decorator wraps the navigation listener, so the CLICK_BANNER statistic for this
        // promo is sent before the smart action broadcast.
        return PromoBannerStatOnClickDecorator.newPromoBannerStatOnClickDecorator(SmartActionOnClickListener.newSmartActionOnClickListener(banner.getOnClickSmartAction()), banner);
    }

    private static String resolveCategoryId(final Context context) {
        // Only an Activity carries a launch intent; any other Context, such as the application,
        // falls back to an empty category.
        if (context instanceof Activity) {
            Bundle bundle = ((Activity) context).getIntent().getExtras();
            // If extras exist but lack the key, Bundle.getString returns null rather than the
            // empty string.
            return bundle != null ? bundle.getString("targetParameterValue") : StringUtil.EMPTY_STRING;

        }
        return StringUtil.EMPTY_STRING;
    }

    //############## DEFAULT ####################

    private static ShowBannerFlipperView newShowBannerView(final Context context, final XMLNode nodeShowBanner) {
        final String smartActionUri = resolveSmartActionUri(nodeShowBanner);
        return ShowBannerFlipperView.newBanner(context, newShowHeaderBuilders(context, smartActionUri));
    }

    private static String resolveSmartActionUri(final XMLNode nodeShowBanner) {

        final String targetRef = nodeShowBanner.getAttribute("targetRef");
        if( StringUtil.isNotNullAndNotEmpty(targetRef) ) {
            // targetRef takes priority over smartaction; for example targetRef="news" gives
            // "openPage/news" even when smartaction is also set.
            return String.format("openPage/%s", targetRef);
        }

        final String smartAction = nodeShowBanner.getAttribute("smartaction");
        if( StringUtil.isNotNullAndNotEmpty(smartAction) ) {
            return smartAction;
        }

        return StringUtil.EMPTY_STRING;
    }

    private static List<BannerViewBuilder> newShowHeaderBuilders(final Context context, String smartActionUri) {

        final List<String> headercroppedImageNames = ShowBannerDao.findShowBanners(context);
        final List<BannerViewBuilder> builders = new ArrayList<BannerViewBuilder>();
        for (String headeredImageName : headercroppedImageNames) {

            BannerViewBuilder builder = BuilderFactory.newImageInflaterBuilder(new AssetImageLoader(), headeredImageName);

            // With no usable action URI the images are left without a click decorator instead of
            // getting a listener that broadcasts an empty action.
            if( StringUtil.isNotNullAndNotEmpty(smartActionUri)) {
                builder = BuilderFactory.newSmartActionClickDecorator(builder, smartActionUri);
            }

            builders.add(builder);
        }
        return builders;
    }
}
