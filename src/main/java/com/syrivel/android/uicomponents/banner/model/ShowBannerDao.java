/*
 * Looks up the banners to display. findShowBanners lists bundled asset images in a localized
 * directory chosen by screen resolution. findPromoBanner resolves a promo slot code, which is
 * either the given promo ID or one looked up by category for purchasable slots. It then queries
 * the matching banner rows, shuffles them, asks an image provider for each banner's images, and
 * turns each one into a ShowPromoBanner only if its hashed image file already exists locally. The
 * callbacks append to the list that is returned.
 */
package com.syrivel.android.uicomponents.banner.model;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.R;
import com.syrivel.android.core.domain.advertisment.BannerDto;
import com.syrivel.android.core.domain.advertisment.PromoSlotType;
import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.domain.ad.ImageQueryResultStrategy;
import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.resource.ImageResource;
import com.syrivel.atouch.infrastructure.android.factory.DisplayContextProviderFactory;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShowBannerDao {

    public static List<String> findShowBanners(Context context) {
        return FileUtils.findAssetsByWildCards(context,
                getBannerFilePath(context),
                "home_header.png", "logo-banner-*.png");
    }

    /**
     * The localized directory path is a format pattern whose placeholder is filled with the
     * resolved screen resolution, so each resolution has its own folder.
     */
    private static String getBannerFilePath(Context context) {
        return String.format(FileUtils.getLocalizedAssetDirPath(R.string.asset_show_banner_dir_path, context),
                DensityUtils.resolveResolution(context));
    }

    public static List<ShowPromoBanner> findPromoBanner(Context context, final String appDriverPromoId,
                                                               final String categoryID) {

        List<BannerDto> promoBanners = findSponsorizedHeaderByPromoSlotCode(context,
                resolvePromoSlotCode(context, appDriverPromoId, categoryID));

        // Shuffles the queried list in place, so repeated calls can return banners in different
        // orders.
        Collections.shuffle(promoBanners);

        ImageResourceProvider imageResourceProvider = newImageProvider(context);

        final List<ShowPromoBanner> showPromoBanners = new ArrayList<>();

        // Entries are added only by the result strategy, and only when the image file exists, so
        // the result can be shorter than the queried rows or empty.
        for (BannerDto bannerDto : promoBanners) {
            imageResourceProvider.queryAdImages(bannerDto.purchasedPromoID)
                        .applyOnSuccessfullyResult(
                                newBannerQueryResultProcessor(context, showPromoBanners, bannerDto));
        }
        return showPromoBanners;
    }

    private static String resolvePromoSlotCode(Context context, String appDriverPromoId, String categoryID) {
        PromoSlotType slotType = PromoSlotType.fromAppDriverPromoId(appDriverPromoId);

        // For purchasable slots, the slot code is read from the database by category and slot
        // prefix; otherwise the app driver promo ID is already the code.
        if (slotType.isPurchasable) {
            return findBannerCodeByCategoryId(context, categoryID, slotType);
        } else {
            return appDriverPromoId;
        }
    }

    private static String findBannerCodeByCategoryId(Context context, String categoryID, PromoSlotType promoSlotType) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_promo_code_by_categoryid)
                .addStringParam(":category", categoryID)
                .addStringPrefixParam(":promoSlotType", promoSlotType.databasePrefix)
                .execForString();
    }

    /**
     * Columns 0 to 2 are read by position while smart_action is looked up by name, so the SQL
     * resource must keep that column order.
     */
    private static List<BannerDto> findSponsorizedHeaderByPromoSlotCode(Context context, String promoCode) {
        return SQLiteQueryFactory.buildShowDataQuery(context, R.string.sql_req_select_promo_banner)
                .addStringParam(":promoId", promoCode)
                .list(new SQLiteQuery.SqliteTemplate<BannerDto>() {
                    @Override
                    public BannerDto execute(Cursor cursor) throws Exception {
                        BannerDto bannerDto = new BannerDto();
                        bannerDto.promoSlotID = cursor.getString(0);
                        bannerDto.exhibitorId = cursor.getString(1);
                        bannerDto.purchasedPromoID = cursor.getString(2);
                        bannerDto.smartAction = cursor.getString(cursor.getColumnIndex("smart_action"));
                        return bannerDto;
                    }
                });
    }

    private static ImageResourceProvider newImageProvider(Context context) {
        return PluginFactory.createImageResourceProviderFactory()
                    .createBannerAdResourceProvider(new DisplayContextProviderFactory().createScreenContext(context), context);
    }

    private static ImageQueryResultStrategy newBannerQueryResultProcessor(final Context context,
            final List<ShowPromoBanner> showPromoBanners, final BannerDto bannerDto) {
        return new ImageQueryResultStrategy() {
            @Override
            public void processResult(ImageResource imageResource) {
                // Released files are named by the MD5 hash of the image path, so the same path
                // always maps to the same local file.
                String hashedImageName = HashUtil.hashMD5(imageResource.getImagePath());
                String filePath = FileUtils.getReleasedFilePath(context, hashedImageName);
                if (FileUtil.fileExist(filePath)) {

                    String onClickSmartAction = bannerDto.smartAction;
                    // Without a configured smart action the banner opens its exhibitor; for
                    // example, exhibitorId 42 gives exhibitordetail/42.
                    if (StringUtils.isNullOrEmpty(onClickSmartAction)) {
                        onClickSmartAction = "exhibitordetail/" + bannerDto.exhibitorId;
                    }
                    showPromoBanners.add(new ShowPromoBanner(filePath,
                            onClickSmartAction, bannerDto.purchasedPromoID));
                }
            }
        };
    }
}
