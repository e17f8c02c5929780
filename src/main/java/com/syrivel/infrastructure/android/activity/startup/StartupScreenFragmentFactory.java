/*
 * Builds startup fragments by reflection through the class's no-argument constructor and fills
 * their argument bundle with the layout id and an image reference. The image reference is stored
 * under imageRes as either an int or a String. A failed creation yields null, which the public
 * overloads pass through without adding the image.
 */
package com.syrivel.infrastructure.android.activity.startup;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class StartupScreenFragmentFactory {

    public static final String FRAGMENT_RES_ID = "fragmentResId";
    public static final String IMAGE_RES_ID = "imageRes";

    public static <T extends StartupImageFragment> T newFragment(Class<T> fragmentClass, int fragmentResId, int imageRes) {
        T fragment = newFragment(fragmentClass, fragmentResId);
        if (fragment != null) {
            fragment.getArguments().putInt(IMAGE_RES_ID, imageRes);
        }
        return fragment;
    }

    public static <T extends StartupImageFragment> T newFragment(Class<T> fragmentClass, int fragmentResId, String imageRes) {
        T fragment = newFragment(fragmentClass, fragmentResId);
        if (fragment != null) {
            fragment.getArguments().putString(IMAGE_RES_ID, imageRes);
        }
        return fragment;
    }

    @Nullable
    private static <T extends StartupImageFragment> T newFragment(Class<T> clazz, int fragmentResId) {
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_RES_ID, fragmentResId);

        T fragment = null;
        try {
            fragment = clazz.newInstance();
            fragment.setArguments(args);
        } catch (Exception e) {
            // Any instantiation failure, including a missing accessible no-argument constructor,
            // is reported only as a null return.
            fragment = null;
        }
        return fragment;
    }
}
