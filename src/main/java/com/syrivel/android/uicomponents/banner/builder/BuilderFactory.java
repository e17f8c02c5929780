package com.syrivel.android.uicomponents.banner.builder;

import android.view.View;

import com.syrivel.android.uicomponents.banner.loader.ImageLoader;
import com.syrivel.android.uicomponents.banner.model.ShowPromoBanner;
import com.syrivel.android.uicomponents.banner.view.listener.SmartActionOnClickListener;

/**
 * This class is use to initiliaze BannerViewBuilder class.
 */
public class BuilderFactory {

    /**
     * This method create an view builder that inflate an ImageView to display the image.
     * @param imageLoader The image loader use to display the image.
     * @param imagePath Image path resolved by the image loader.
     * @return Return a Builder to create the desired view.
     */
    public static BannerViewBuilder newImageInflaterBuilder(ImageLoader imageLoader, String imagePath) {
        // The constructor takes the path first, which is the reverse of this method's parameter
        // order.
        return new BannerImageInflater(imagePath, imageLoader);
    }

    /**
     * This method decorate an builder to add a SmartAction effect on click.
     * This effect is add by simply decorfating the builder with a SetOnClickDecorator.
     * All other params are forward to build the view.
     * @param bannerViewBuilder The Builder to decorate.
     * @param smartActionURL The SmartAction to trigger when the banner as touch.
     * @return Return the decorated Builder that support SmartAction effect.
     */
    public static BannerViewBuilder newSmartActionClickDecorator(
            BannerViewBuilder bannerViewBuilder, String smartActionURL) {
        // The SmartAction effect is only a click decorator around a listener built from the URL.
        return newSetOnClickClickDecorator(bannerViewBuilder,
                SmartActionOnClickListener.newSmartActionOnClickListener(smartActionURL));
    }

    /**
     * This method decorate an builder with a SetOnClickListener.
     * @param bannerViewBuilder The Builder to decorate.
     * @param onClickListener The OnClickListener to trigger when the banner as touch.
     * @return Return the decorated Builder that set the On click listener on the view.
     */
    public static BannerViewBuilder newSetOnClickClickDecorator(BannerViewBuilder bannerViewBuilder, View.OnClickListener onClickListener) {
        // The listener is set after the wrapped builder returns, so it replaces any click listener
        // an inner builder set on the same view.
        return new SetOnClickDecorator(bannerViewBuilder, onClickListener);
    }

    /**
     * This method decorate an builder to send stat of a banner view.
     * A ShowPromoBanner is use to retrieve the banner's promo Id.
     * @param bannerViewBuilder The BannerViewBuilder to decorate.
     * @param promoBanner The banner helper to retrieve the banner promo id.
     * @return Return the decorated Builder that sends the view stat.
     */
    public static BannerViewBuilder newBannerStatDecorator(BannerViewBuilder bannerViewBuilder, ShowPromoBanner promoBanner) {
        // When stacked with other decorators, the stat is still sent on each createView call,
        // before the wrapped builder builds the view.
        return new BannerStatBuilderDecorator(bannerViewBuilder, promoBanner);
    }
}
