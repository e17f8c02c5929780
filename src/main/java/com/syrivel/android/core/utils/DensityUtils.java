/*
 * Converts dp to pixels and maps the screen's density bucket to a path prefix kept in string
 * resources. buildDisplayMetrics reads the default display through the WindowManager, and
 * getResolution turns its densityDpi into a resource id. The public methods resolve that id to
 * text, and resolveImageUrlAccordingScreenDensity also adds a slash and the image name.
 */
package com.syrivel.android.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.syrivel.android.R;

public class DensityUtils {

	private static DisplayMetrics buildDisplayMetrics(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getMetrics(metrics);
		return metrics;
	}

	public static int getPxFromDp(Context context, float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
	}

	public static String resolveImageUrlAccordingScreenDensity(Context context, String imageUri) {
		String densityPath = resolveDensityPath(context, buildDisplayMetrics(context));
		return resolveImageURI(imageUri, densityPath);
	}

	public static String getScreenDensityAsString(Context context) {
		DisplayMetrics metrics = buildDisplayMetrics(context);
		return context.getString(getResolution(metrics));
	}
	
	/**
	 * The trailing slash lets resolveImageURI join the result straight onto a relative image name
	 * such as icon.png.
	 */
	private static String resolveDensityPath(Context context, DisplayMetrics metrics) {
		String density = context.getString(getResolution(metrics));
		return density + "/";
	}

	public static String resolveResolution(Context context) {
		return context.getString(getResolution(buildDisplayMetrics(context)));
	}

	/**
	 * Exact matches of the five standard buckets are checked first, and any other value, such as
	 * 400 dpi or 560 dpi, falls to the default case.
	 */
	private static int getResolution(DisplayMetrics metrics) {
		switch (metrics.densityDpi) {
		case (DisplayMetrics.DENSITY_LOW):
			return R.string.ldpi_icons_path;
		case (DisplayMetrics.DENSITY_MEDIUM):
			return R.string.mdpi_icons_path;
		case (DisplayMetrics.DENSITY_HIGH):
			return R.string.hdpi_icons_path;
		case (DisplayMetrics.DENSITY_XHIGH):
			return R.string.xhdpi_icons_path;
		case (DisplayMetrics.DENSITY_XXHIGH):
			return R.string.xxhdpi_icons_path;
		default:
			// Other densities: xxhdpi from 480 dpi up, xhdpi below
			return metrics.densityDpi >= DisplayMetrics.DENSITY_XXHIGH ? R.string.xxhdpi_icons_path : R.string.xhdpi_icons_path;
		}
	}

	private static String resolveImageURI(String imageUri, String densityPath) {
		return densityPath + imageUri;
	}
}
