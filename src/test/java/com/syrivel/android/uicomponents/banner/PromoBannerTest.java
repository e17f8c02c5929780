/*
 * Exercises the promo banner on the Sponsors page, reached from the home screen. One test checks
 * the banner's place on the screen and that tapping it opens the Acme Robotics exhibitor details.
 * The other deletes the two released banner images before opening the page, and the page must then
 * show its text without the banner.
 */
package com.syrivel.android.uicomponents.banner;

import static org.junit.Assert.assertTrue;

import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.util.HashUtil;
import com.syrivel.host.AppHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Sponsors page's promo banner, run from the launcher through the start command's host. */
@RunWith(RobolectricTestRunner.class)
public class PromoBannerTest {

    private final AppHost phone = new AppHost();

    @Test
    public void aBannerWithoutSmartActionOpensItsExhibitor() throws Exception {
        phone.startToHome();
        phone.command("tap Sponsors");
        String sponsors = phone.screen();
        // The expected text fixes the order and indentation: the banner view comes first, then the
        // icon and the title in the lines under it.
        assertTrue(sponsors, sponsors.contains("@banner_view ImageView\n  @icon ImageView\n  @title TextView \"Thanks to the sponsors"));

        phone.command("tap @banner_view");
        String exhibitor = phone.screen();
        assertTrue(exhibitor, exhibitor.contains("\"Acme Robotics\"") && exhibitor.contains("\"Exhibitor details\""));
    }

    @Test
    public void withoutItsImageFilesThePromoIsSkippedAndTheBannerStaysHidden() throws Exception {
        phone.startToHome();
        // Released files are stored under the MD5 hash of their name. Asserting on delete() makes
        // sure both images existed before this test removed them.
        for (String image : new String[] {"sponsor_banner_portrait.png", "sponsor_banner_landscape.png"}) {
            assertTrue(new File(FileUtils.getReleasedFilePath(phone.top(), HashUtil.hashMD5(image))).delete());
        }

        phone.command("tap Sponsors");
        String sponsors = phone.screen();
        // Without either image the page text still shows, but no banner view is present at all.
        assertTrue(sponsors, sponsors.contains("\"Thanks to the sponsors of the Sample Show.\"") && !sponsors.contains("@banner_view"));
    }
}
