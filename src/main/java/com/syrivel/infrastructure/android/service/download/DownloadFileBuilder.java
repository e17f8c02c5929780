/*
 * Builds the list of image downloads for the current show. It gathers banner and full-page ad
 * images in landscape and portrait, then marker images, through image resource providers. Each
 * image becomes a DownloadFile whose URL is built from the show's resource URL and the image
 * lookup key, and whose saved name is the MD5 hash of the image path. Images whose hashed name
 * already exists as a released file are left out. Failures while building a category are logged,
 * and that category's list is cut short rather than failing the whole build.
 */
package com.syrivel.infrastructure.android.service.download;

import android.content.Context;

import com.syrivel.android.core.domain.advertisment.BannerDto;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.database.BannerDataProvider;
import com.syrivel.atouch.domain.ad.ImageQueryResultStrategy;
import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.ad.ImageResourceQueryResult;
import com.syrivel.atouch.domain.resource.DisplayContextProvider;
import com.syrivel.atouch.domain.resource.ImageResource;
import com.syrivel.atouch.infrastructure.android.ad.ImageResourceProviderFactory;
import com.syrivel.atouch.infrastructure.android.factory.DisplayContextProviderFactory;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.common.util.HashUtil;
import com.syrivel.domain.entity.Marker;
import com.syrivel.infrastructure.android.dataprovider.MarkerDataProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownloadFileBuilder {

	private static final String BANNERS_ASSET_RELATIVE_PATH = "banners";
	private static final String MARKERS_ASSET_RELATIVE_PATH = "markers";

	private DownloadFileBuilder() {
		// not instantiable utility class
	}

	/**
	 * The returned list holds banners and full-page ads first, then markers. It can be empty when
	 * nothing is missing or every lookup fails.
	 */
	public static List<DownloadFile> buildDownloadList(Context context) {
		return composePrecedence(context);
	}

	private static List<DownloadFile> composePrecedence(Context context) {
		new ArrayList<DownloadFile>();

		// One folder is used for every entry. It becomes each DownloadFile's destinationFolder.
		String downloadFolderPath = FileUtils.getDownloadFolderPath(context);

		List<DownloadFile> orderedDownload = new LinkedList<DownloadFile>();

		orderedDownload.addAll(buildBannersDownload(context, downloadFolderPath));
		orderedDownload.addAll(buildMarkersDownload(context, downloadFolderPath));

		return orderedDownload;
	}

	/**
	 * Lists the file names under assets/banners as AssetFile entries. Any failure, including a
	 * null listing, is logged as a warning. The list then holds only the entries added before the
	 * failure, often none.
	 */
	public static List<AssetFile> getBannersFilesToUpdateFromAssets(Context context) {

		List<AssetFile> assetFilesToUpdate = new ArrayList<AssetFile>();

		String[] assetFileNames;

		try {
			assetFileNames = FileUtils.listAssetsFile(context, BANNERS_ASSET_RELATIVE_PATH);

			for (String fileName : assetFileNames) {
				assetFilesToUpdate.add(new AssetFile(BANNERS_ASSET_RELATIVE_PATH, fileName));
			}
		} catch (Throwable t) {
			Logger.getLogger().w(DownloadFileBuilder.class,
                    "Unable to list elements in assets/" + BANNERS_ASSET_RELATIVE_PATH,
                    t);
		}

		return assetFilesToUpdate;
	}

	/**
	 * Each stored banner is queried twice, once per orientation. Both orientation decorators wrap
	 * the same screen context, so they differ only in orientation.
	 */
	private static List<Banner> findBannerToDownload(final Context context) {

		List<BannerDto> banners = new BannerDataProvider().findAllBanners(context);
		ImageResourceProviderFactory imageResourceProviderFactory = PluginFactory.createImageResourceProviderFactory();
		DisplayContextProviderFactory displayContextProviderFactory = new DisplayContextProviderFactory();

		DisplayContextProvider screenContext = displayContextProviderFactory
				.createScreenContext(context);
		DisplayContextProvider landscapeContext = displayContextProviderFactory
				.createLandscapeContextDecorator(screenContext);
		DisplayContextProvider portraitContext = displayContextProviderFactory
				.createPortraitContextDecorator(screenContext);
		ImageResourceProvider landscapeBannerProvider = imageResourceProviderFactory
				.createBannerAdResourceProvider(landscapeContext, context);
		ImageResourceProvider portraitBannerProvider = imageResourceProviderFactory
				.createBannerAdResourceProvider(portraitContext, context);

		return createDownloadList(banners, landscapeBannerProvider,
                portraitBannerProvider);

	}

	/**
	 * Markers use a single provider with no orientation split, so each marker gives at most one
	 * entry.
	 */
	private static List<Marker> findMarkerToDownload(final Context context) {

		List<Marker> markers = new MarkerDataProvider(context).findAllImageMarkers();
		ImageResourceProviderFactory imageResourceProviderFactory = PluginFactory
				.createImageResourceProviderFactory();
		return createDownloadList(markers,
                imageResourceProviderFactory
                        .createMarkerResourceProvider(context));
	}

	/**
	 * Same pipeline as findBannerToDownload, but it uses full-page ad records and full-page ad
	 * providers instead of banner ones.
	 */
	private static List<Banner> findFullPageAdsToDownload(final Context context) {

		List<BannerDto> banners = new BannerDataProvider().findAllFullPageAds(context);
		ImageResourceProviderFactory imageResourceProviderFactory = PluginFactory.createImageResourceProviderFactory();
		DisplayContextProviderFactory displayContextProviderFactory = new DisplayContextProviderFactory();

		DisplayContextProvider screenContext = displayContextProviderFactory
				.createScreenContext(context);
		DisplayContextProvider landscapeContext = displayContextProviderFactory
				.createLandscapeContextDecorator(screenContext);
		DisplayContextProvider portraitContext = displayContextProviderFactory
				.createPortraitContextDecorator(screenContext);
		ImageResourceProvider landscapeFullPageProvider = imageResourceProviderFactory
				.createFullPageAdResourceProvider(landscapeContext, context);
		ImageResourceProvider portraitFullPageProvider = imageResourceProviderFactory
				.createFullPageAdResourceProvider(portraitContext, context);

		return createDownloadList(banners,
                landscapeFullPageProvider,
                portraitFullPageProvider);

	}

	/**
	 * The strategy fills bannersToDownload only for successful query results. A banner with no
	 * landscape or portrait image therefore adds zero, one or two entries.
	 */
	private static List<Banner> createDownloadList(List<BannerDto> banners,
                                                   ImageResourceProvider landscapeProvider,
                                                   ImageResourceProvider portraitProvider) {

		final List<Banner> bannersToDownload = new ArrayList<Banner>();

		// Copies the image path and lookup key into a Banner, keeping the order in which results
		// arrive.
		ImageQueryResultStrategy enqueueStrategy = new ImageQueryResultStrategy() {
			@Override
			public void processResult(ImageResource imageResource) {
				Banner banner = new Banner();
				banner.filename = imageResource.getImagePath();
				banner.lookupKey = imageResource.getImageLookUpKey();
				bannersToDownload.add(banner);
			}
		};

		for (BannerDto bannerToDownload : banners) {
			ImageResourceQueryResult imageQueryResultLandscape = landscapeProvider
					.queryAdImages(bannerToDownload.purchasedPromoID);
			ImageResourceQueryResult imageQueryResultPortrait = portraitProvider
					.queryAdImages(bannerToDownload.purchasedPromoID);

			imageQueryResultLandscape.applyOnSuccessfullyResult(enqueueStrategy);
			imageQueryResultPortrait.applyOnSuccessfullyResult(enqueueStrategy);
		}

		return bannersToDownload;
	}

	/**
	 * Overload for markers. Each successful query result is wrapped in a new Marker built from the
	 * image path and lookup key, which buildMarkersDownload then reads back.
	 */
	private static List<Marker> createDownloadList(List<Marker> markers,
			ImageResourceProvider imageResourceProvider) {

		final List<Marker> markersToDownload = new ArrayList<Marker>();

		ImageQueryResultStrategy enqueueStrategy = new ImageQueryResultStrategy() {
			@Override
			public void processResult(ImageResource imageResource) {
				Marker markerToDownload = new Marker(imageResource.getImagePath(),imageResource.getImageLookUpKey());
				markersToDownload.add(markerToDownload);
			}
		};

		for (Marker marker : markers) {
			imageResourceProvider.queryMarkerImages(marker.getId()).applyOnSuccessfullyResult(
					enqueueStrategy);
		}

		return markersToDownload;
	}

	/**
	 * Banners and full-page ads share one list and one resource URL. If an exception is thrown
	 * partway, the entries already added are still returned.
	 */
	private static List<DownloadFile> buildBannersDownload(Context context,
                                                           String downloadFolderPath) {
		List<DownloadFile> downloadFiles = new LinkedList<DownloadFile>();

		try {
			final List<Banner> bannersToDownload = findBannerToDownload(context);

			// The list from createDownloadList is a mutable ArrayList, so full-page ads can be
			// appended to it directly.
			bannersToDownload.addAll(findFullPageAdsToDownload(context));

			String resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();

			for (Banner banner : bannersToDownload) {

				// Skips images already released. The check hashes the image path the same way
				// createFileDownload names the saved file, so a finished download is not requested
				// again.
				if (!(new File(FileUtils.getReleasedFilePath(context,
                        HashUtil.hashMD5(banner.filename))).exists())) {
					downloadFiles.add(createFileDownload(downloadFolderPath, resourceUrl,
                                    banner.lookupKey, banner.filename));
				}
			}
		} catch (Exception e) {
			// Errors from providers, show parameters or URL building land here. The method still
			// returns the partial list.
			Logger.getLogger().e(DownloadFileBuilder.class,
                    "Unable to extract banner list", e);
		}

		return downloadFiles;
	}

	/**
	 * Same skip-if-released check and error handling as buildBannersDownload, applied to marker
	 * images.
	 */
	private static List<DownloadFile> buildMarkersDownload(Context context,
			String downloadFolderPath) {
		List<DownloadFile> downloadFiles = new LinkedList<DownloadFile>();

		try {
			final List<Marker> markersToDownload = findMarkerToDownload(context);

			String resourceUrl = ShowService.resolveShowParameters(context).getResourceUrl();

			for (Marker markerToDownload : markersToDownload) {
				if (!(new File(FileUtils.getReleasedFilePath(context,
						HashUtil.hashMD5(markerToDownload.getImageName())))
						.exists())) {
					downloadFiles.add(createFileDownload(
							downloadFolderPath,
							resourceUrl,
							markerToDownload.getLookupKey(),
							markerToDownload.getImageName()));
				}
			}
		} catch (Exception e) {
			Logger.getLogger().e(DownloadFileBuilder.class,
                    "Unable to extract marker list", e);
		}

		return downloadFiles;
	}

	/**
	 * Images are never marked compressed, so GenericDownloadProcess writes the response bytes as
	 * they arrive.
	 */
	private static DownloadFile createFileDownload(String downloadFolderPath,
                                                   String resourceUrl,
                                                   String imageLookupKey, String imageName) {
		DownloadFile downloadFile = new DownloadFile();

		downloadFile.downloadUrl = composeImageUrl(resourceUrl,
				imageLookupKey, imageName);
		downloadFile.isCompressed = false;
		// The MD5 of the image path is used as the file name on disk, which matches the
		// released-file check in the callers.
		downloadFile.fileName = HashUtil.hashMD5(imageName);
		downloadFile.destinationFolder = downloadFolderPath;

		return downloadFile;
	}

	/**
	 * The first four characters of the lookup key each become one folder level. With baseUrl "B/",
	 * key "abcd12" and name "img.png", the result is "B/a/b/c/d/img.png". A key shorter than four
	 * characters makes substring throw, which ends the caller's loop through its catch.
	 */
	private static String composeImageUrl(String baseUrl,
                                           String imageLookupKey, String imageName) {
		if (imageLookupKey != null) {
			return baseUrl + imageLookupKey.substring(0, 1) + "/"
					+ imageLookupKey.substring(1, 2) + "/"
					+ imageLookupKey.substring(2, 3) + "/"
					+ imageLookupKey.substring(3, 4) + "/" + imageName;
		} else {
			// A null key gives a null URL, but the DownloadFile is still added to the list.
			return null;
		}
	}

}
