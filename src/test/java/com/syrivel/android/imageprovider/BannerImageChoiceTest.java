/*
 * Builds LandscapePortraitStrategyResolutionResolver from a fake screen and two strategies, passed
 * as the landscape one and then the portrait one, and checks which of three images it picks. The
 * traces below show two things. Only images of the screen's orientation compete. The strategy
 * chosen by that orientation then picks among them.
 */
package com.syrivel.android.imageprovider;

import static org.junit.Assert.assertEquals;

import com.syrivel.android.imageprovider.singleresolution.domain.LandscapePortraitStrategyResolutionResolver;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.BiggerWidthIfContainElementSelectorDecorator;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.MinHeightDifferenceStrategy;
import com.syrivel.android.imageprovider.singleresolution.domain.strategy.MinWidthDifferenceStrategy;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.DisplayOrientation;
import com.syrivel.atouch.domain.resource.ImageResource;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Which of an ad's images is shown on a screen (the resolvers MultiResolutionImageResourceProviderFactory builds). */
public class BannerImageChoiceTest {

    private static DisplayContextProvider screen(final DisplayOrientation orientation, final int width, final int height) {
        return new DisplayContextProvider() {
            public DisplayOrientation getOrientation() { return orientation; }
            public int getHeight() { return height; }
            public int getWidth() { return width; }
            public float getDensity() { return 1; }
        };
    }

    /**
     * Two portrait images, one narrow and tall and one wide and short, and one landscape image,
     * each given as width then height.
     */
    private final List<ImageResource> images = Arrays.asList(
            new ImageResource("narrow.png", "narrow", DisplayOrientation.PORTRAIT, 300, 1900),
            new ImageResource("wide.png", "wide", DisplayOrientation.PORTRAIT, 640, 1000),
            new ImageResource("landscape.png", "landscape", DisplayOrientation.LANDSCAPE, 330, 200));

    @Test
    public void aBannerTakesTheClosestImageAtLeastAsWideAsThePortraitScreen() {
        LandscapePortraitStrategyResolutionResolver banner = new LandscapePortraitStrategyResolutionResolver(screen(DisplayOrientation.PORTRAIT, 320, 1920),
                new BiggerWidthIfContainElementSelectorDecorator(new MinWidthDifferenceStrategy()),
                new BiggerWidthIfContainElementSelectorDecorator(new MinWidthDifferenceStrategy()));

        // At 320 wide, plain width difference would pick narrow (20 off against 320). The
        // decorator prefers an image at least as wide as the screen, and of the portrait images
        // only wide.png is 640 wide.
        assertEquals("wide.png", banner.resolveBestFileResource(images).getImagePath());
    }

    @Test
    public void aFullPageAdTakesTheClosestHeightInPortraitAndTheOnlyLandscapeImageInLandscape() {
        MinWidthDifferenceStrategy landscape = new MinWidthDifferenceStrategy();
        MinHeightDifferenceStrategy portrait = new MinHeightDifferenceStrategy();

        // Portrait at 1920 high: narrow is 20 off in height and wide 920 off, so narrow wins.
        assertEquals("narrow.png", new LandscapePortraitStrategyResolutionResolver(screen(DisplayOrientation.PORTRAIT, 320, 1920), landscape, portrait)
                .resolveBestFileResource(images).getImagePath());
        // At 1920 wide, width alone would favour wide.png (1280 off against 1590). Yet
        // landscape.png is picked, so images of the other orientation never compete.
        assertEquals("landscape.png", new LandscapePortraitStrategyResolutionResolver(screen(DisplayOrientation.LANDSCAPE, 1920, 320), landscape, portrait)
                .resolveBestFileResource(images).getImagePath());
    }
}
