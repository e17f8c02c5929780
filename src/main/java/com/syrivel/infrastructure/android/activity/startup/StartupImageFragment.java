/*
 * Shows one startup screen: inflates the layout whose id is in the arguments, lets a subclass put
 * an image into the view with id onboarding_image, and derives a status bar colour from that
 * image. The colour is computed once per view creation and kept in a field. It is pushed to the
 * activity window only on API 21 and later, and only while the fragment is both resumed and marked
 * visible to the user.
 */
package com.syrivel.infrastructure.android.activity.startup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrivel.android.R;

public abstract class StartupImageFragment extends Fragment {

    private int colorForStatusBar;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility can change while the fragment is already resumed, so onResume is run again
        // here to apply this screen's colour at that moment.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(getColorForStatusBar());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The key matches StartupScreenFragmentFactory.FRAGMENT_RES_ID.
        int resId = getArguments().getInt("fragmentResId");
        View view = inflater.inflate(resId, container, false);
        initImage(view);
        return view;
    }

    private void initImage(View view) {
        final ImageView imageView = (ImageView)view.findViewById(R.id.onboarding_image);
        if (imageView != null) {
            // The drawable must be set before the colour is derived, because the colour is read
            // from it. Without this image view the colour stays 0.
            setImageDrawable(imageView);
            initColorForStatusBar(imageView);
        }
    }

    private void initColorForStatusBar(ImageView imageView) {
        colorForStatusBar = createColorForStatusBar(imageView);
    }

    private int getColorForStatusBar() {
        return colorForStatusBar;
    }

    private static int createColorForStatusBar(ImageView view) {
        int color = 0;
        // The drawable must be a BitmapDrawable or null for this cast to succeed.
        BitmapDrawable drawable = (BitmapDrawable)view.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                view.getImageMatrix().invert(matrix);
                // Samples three points two pixels from the top. A width of 400 gives x values of
                // 40, 200 and 399, and each point is mapped through the inverted display matrix
                // before its pixel is read.
                int[] xCoordinates = new int[]{bitmap.getWidth()/10, bitmap.getWidth()/2, bitmap.getWidth() - 1};
                int[] toSumColors = new int[]{0, 0, 0};
                for (int xCoordinate : xCoordinates) {
                    float[] point = new float[]{xCoordinate, 2};
                    matrix.mapPoints(point);
                    int pixel = bitmap.getPixel((int) point[0], (int) point[1]);
                    toSumColors[0] += Color.red(pixel);
                    toSumColors[1] += Color.green(pixel);
                    toSumColors[2] += Color.blue(pixel);
                }
                int average = Color.rgb(toSumColors[0] / xCoordinates.length, toSumColors[1] / xCoordinates.length, toSumColors[2] / xCoordinates.length);
                float[] hsl = new float[3];
                ColorUtils.colorToHSL(average, hsl);
                // Darkens by a quarter, so a lightness of 0.8 becomes 0.6. The channels were
                // averaged by integer division, so red values of 200, 100 and 51 give 117.
                hsl[2] = hsl[2]*0.75f;

                color = ColorUtils.HSLToColor(hsl);
            }
        }
        return color;
    }


    protected abstract void setImageDrawable(ImageView imageView);
}
