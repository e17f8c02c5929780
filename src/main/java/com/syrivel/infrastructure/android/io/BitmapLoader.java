/*
 * Decodes bitmaps from app assets, raw resources and files, and scales them to a target size.
 * Every loader goes through safeLoadBitmapFromAssets, safeLoadBitmapFromStream or
 * safeLoadBitmapFromFile. Unless the caller supplies Options, these first read only the image
 * bounds, then pick a pixel format from the pixel count in resampleBitmapOptions, then decode for
 * real. IOException and OutOfMemoryError are logged and give a null result. createScaledBitmap
 * combines calculateSrcRect and calculateDstRect to draw a cropped or fitted copy.
 */
package com.syrivel.infrastructure.android.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.core.utils.file.FileUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class BitmapLoader {
	private static final Logger LOGGER = Logger.getLogger();

	/**
	 * CROP fills the whole destination by cutting the centre of the source to the destination's
	 * aspect ratio; FIT keeps the whole source and shrinks one side of the destination instead.
	 */
	public static enum ScalingLogic {
		CROP, //
		FIT
	}

	public static Bitmap loadFromRawResource(Context context, int resID) {
		// The stream is closed here after decoding, since safeLoadBitmapFromStream only reads it;
		// the resource id as text names the image in log messages.
		InputStream stream = context.getResources().openRawResource(resID);
		Bitmap bitmap = safeLoadBitmapFromStream(stream, null, Integer.toString(resID));
		IOUtils.closeQuietly(stream);
		return bitmap;
	}

	public static void loadFromAssetsToImageView(ImageView imageView, String imageUrlRelativePath) {
		imageView.setImageBitmap(loadBitmap(imageView.getContext(), imageUrlRelativePath));
	}

	public static Bitmap loadFromAssetsRelativePath(Context context, String imageUrlRelativePath) {
		return loadBitmap(context, imageUrlRelativePath);
	}

	public static Bitmap loadFromAssetsByName(Context context, String imageUrlRelativePath) {
		// DensityUtils picks the density-specific asset path before the asset is opened, whereas
		// loadFromAssetsRelativePath uses the path as given.
		String imageUrlAccordingScreenDensity = DensityUtils.resolveImageUrlAccordingScreenDensity(context, imageUrlRelativePath);
		return loadBitmap(context, imageUrlAccordingScreenDensity);
	}

	public static Bitmap loadFromAssetsByNameWithOptions(Context context, String imageUrlRelativePath, BitmapFactory.Options options) {
		String imageUrlAccordingScreenDensity = DensityUtils.resolveImageUrlAccordingScreenDensity(context, imageUrlRelativePath);
		return loadBitmapWithOptions(context, options, imageUrlAccordingScreenDensity);
	}

	public static Bitmap loadFromAssetsByID(Context context, int drawableId) {
		String imageUrlRelativePath = context.getString(drawableId);
		return loadFromAssetsByName(context, imageUrlRelativePath);
	}

	public static BitmapDrawable loadFromFileToDrawable(Context context, String imageUrlRelativePath) {
		// A failed decode still yields a BitmapDrawable, just with no bitmap, rather than null.
		return new BitmapDrawable(context.getResources(), safeLoadBitmapFromFile(imageUrlRelativePath));
	}

	public static Bitmap loadFromReleaseDirectory(Context context, @NonNull String imageUrlRelativePath) {
		// The path returned by FileUtils.getReleasedFilePath is decoded as an absolute file path.
		String releasedFilePath = FileUtils.getReleasedFilePath(context, imageUrlRelativePath);
		return loadFromAbsolutePath(releasedFilePath);
	}

	public static Bitmap loadFromAbsolutePath(@NonNull String absoluteImageUrl) {
		return safeLoadBitmapFromFile(absoluteImageUrl);
	}

	private static Bitmap loadBitmapWithOptions(Context context, BitmapFactory.Options options, String imageUrl) {
		AssetManager assets = context.getResources().getAssets();
		return safeLoadBitmapFromAssets(assets, options, imageUrl);
	}

	private static Bitmap loadBitmap(Context context, String imageUrl) {
		AssetManager assets = context.getResources().getAssets();
		return safeLoadBitmapFromAssets(assets, null, imageUrl);
	}

	private static Bitmap safeLoadBitmapFromAssets(AssetManager assets, Options options, String imageUrl) {
		InputStream stream = null;
		try {
			stream = assets.open(imageUrl);
			return safeLoadBitmapFromStream(stream, options, imageUrl);
		} catch (IOException e) {
			LOGGER.e(BitmapLoader.class, "Cannot load image with url [" + imageUrl + "] " + e.getMessage());
		} finally {
			IOUtils.closeQuietly(stream);
		}
		return null;
	}

	private static Bitmap safeLoadBitmapFromFile(String imageUrl) {
		Bitmap bitmap = null;
		try {
			// Two passes: the first decode fills only outWidth and outHeight, then
			// resampleBitmapOptions turns inJustDecodeBounds off so that the second call returns
			// pixels.
			Options bitmapDimensions = readBitmapDimensionsFromFile(imageUrl);
			bitmapDimensions = resampleBitmapOptions(bitmapDimensions);
			bitmap = BitmapFactory.decodeFile(withoutFileScheme(imageUrl), bitmapDimensions);
		} catch (OutOfMemoryError e) {
			LOGGER.e(BitmapLoader.class, "No memory to create image from [" + imageUrl + "] - " + e.getMessage());
		}
		return bitmap;
	}

	private static Bitmap safeLoadBitmapFromStream(InputStream stream, Options options, String imageUrl) {
		try {
			// With caller options the stream is decoded in one pass. Without them, a bounds-only
			// pass runs first, and reset rewinds the stream past the bytes it consumed; a stream
			// that cannot reset throws IOException, which is logged and gives null.
			if (options == null) {
				options = readBitmapDimensionsFromStream(stream);
				options = resampleBitmapOptions(options);
				stream.reset();
			}
			return BitmapFactory.decodeStream(stream, null, options);
		} catch (IOException e) {
			LOGGER.e(BitmapLoader.class, "Cannot create image [" + imageUrl + "] from stream - " + e.getMessage());
		} catch (OutOfMemoryError e) {
			LOGGER.e(BitmapLoader.class, "No memory to create image from [" + imageUrl + "] - " + e.getMessage());
		}
		return null;
	}

	public static Options readBitmapDimensionsFromFile(String imageUrl) {
		Options options = new Options();
		// In bounds-only mode decodeFile returns null and fills only outWidth and outHeight, which
		// are -1 when the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(withoutFileScheme(imageUrl), options);
		return options;
	}

	private static String withoutFileScheme(String imageUrl) {
		return imageUrl.startsWith("file://") ? imageUrl.replace("file://", "") : imageUrl;
	}

	public static Options readBitmapDimensionsFromStream(InputStream stream) {
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);
		return options;
	}

	public static Options resampleBitmapOptions(Options options) {
		// The threshold is 22,500 pixels. A 200x100 image (20,000) keeps ARGB_8888 with alpha, a
		// 150x150 or larger one uses RGB_565 at half the bytes per pixel, and unreadable bounds
		// (-1 x -1 = 1) fall to ARGB_8888. The sample size stays 1 either way, so nothing is
		// downsized here.
		if ((options.outHeight * options.outWidth) >= //
				(150 * 150)) {
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		} else {
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}
		options.inJustDecodeBounds = false;
		return options;
	}

	public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// Example: a 2000x1000 image (height x width) with a 200x200 request halves to 1000 and
		// 500. The loop goes from 1 to 2 to 4, then stops because 500/4 = 125 is not above 200,
		// and returns 4; an image already within the request returns 1.
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = height / 2;
			final int widthRatio = width / 2;

			// Double the sample size while both halved dimensions stay above the requested ones
			while ((heightRatio / inSampleSize) > reqHeight && //
					(widthRatio / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Scales a bitmap to the requested destination dimensions according to
	 * the given scaling logic.
	 * 
	 * @param unscaledBitmap
	 *            Input bitmap which will be scaled
	 * @param dstWidth
	 *            Desired destination width
	 * @param dstHeight
	 *            Desired destination height
	 * @param scalingLogic
	 *            Scaling logic that will be used
	 * @return Scaled bitmap
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		// The output size comes from dstRect, so with FIT one side may be smaller than requested;
		// the source bitmap is left untouched for the caller.
		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		// FILTER_BITMAP_FLAG smooths the result when the source rectangle is shrunk or stretched
		// onto the destination.
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * Calculates destination rectangle according to specified scaling logic.
	 * With FIT the rectangle keeps the aspect ratio of the source.
	 */
	public static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;
			// Example: a 400x200 source (aspect 2) into 100x100 (aspect 1) is wider, so the width
			// is kept and the height becomes 100/2 = 50, giving 100x50; a taller source keeps the
			// height instead.
			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
			} else {
				return new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
			}
		} else {
			return new Rect(0, 0, dstWidth, dstHeight);
		}
	}

	/**
	 * Calculates source rectangle for scaling bitmap
	 */
	public static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			// Example: a 400x200 source into 100x100 gives a window 200 wide whose left edge is at
			// (400-200)/2 = 100, so Rect(100, 0, 300, 200) takes the centre square; a taller
			// source is cut equally at top and bottom instead.
			if (srcAspect > dstAspect) {
				final int srcRectWidth = (int) (srcHeight * dstAspect);
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
			} else {
				final int srcRectHeight = (int) (srcWidth / dstAspect);
				final int scrRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, scrRectTop, srcWidth, scrRectTop + srcRectHeight);
			}
		} else {
			// FIT draws the whole source; only the destination rectangle shrinks.
			return new Rect(0, 0, srcWidth, srcHeight);
		}
	}
}
