package com.syrivel.infrastructure.android.view.utils;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Fragment utils
 */
public class FragmentUtils {

    /**
     * Replace startActivityForResult
     *
     * @param activity activity
     * @param intent intent
     * @param requestCode int request code
     * @param callback callback
     */
    public static void startActivityForResult(FragmentActivity activity, Intent intent, int requestCode, ActivityResultCallback callback) {
        ActivityForResultFragment.init(callback);
        addFragment(activity, new ActivityForResultFragment()).startActivityForResult(intent, requestCode);
    }

    /**
     * Replace startActivityForResult with options bundle
     *
     * @param activity activity
     * @param intent intent
     * @param requestCode int request code
     * @param callback callback
     */
    public static void startActivityForResultWithBundle(FragmentActivity activity, Intent intent, int requestCode, Bundle bundle, ActivityResultCallback callback) {
        ActivityForResultFragment.init(callback);
        addFragment(activity, new ActivityForResultFragment()).startActivityForResult(intent, requestCode, bundle);
    }

    /**
     * Replace startIntentSenderForResult
     *
     * @param activity activity
     * @param intentSender intent sender
     * @param requestCode request code
     * @param callback callback
     */
    public static void startIntentSenderForResult(FragmentActivity activity, IntentSender intentSender, int requestCode, ActivityResultCallback callback) throws IntentSender.SendIntentException {
        ActivityForResultFragment.init(callback);
        addFragment(activity, new ActivityForResultFragment()).startIntentSenderForResult(intentSender, requestCode, new Intent(), 0, 0, 0, new Bundle());
    }

    /**
     * Replace requestPermissions
     *
     * @param activity activity
     * @param permissions permissions
     * @param requestCode request code
     * @param callback callback
     */
    public static void requestPermissionsResult(FragmentActivity activity, String[] permissions, int requestCode, RequestPermissionsResultCallback callback) {
        RequestPermissionsFragment.init(callback);
        addFragment(activity, new RequestPermissionsFragment()).requestPermissions(permissions, requestCode);
    }

    private static Fragment addFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return fragment;
    }

    private static void removeFragment(FragmentActivity activity, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Callback to listen activity result
     */
    public interface ActivityResultCallback {

        void onInit();

        void onResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Fragment for start activity for result.
     */
    public static class ActivityForResultFragment extends Fragment {

        private static boolean canRemoveFragment;

        private static ActivityResultCallback callback;

        public static void init(ActivityResultCallback resultCallback) {
            callback = resultCallback;
            callback.onInit();
            canRemoveFragment = false;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (callback != null) { // null when the process was restarted while the other screen was open
                callback.onResult(requestCode, resultCode, data);
            }
            canRemoveFragment = true;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (canRemoveFragment) {
                removeFragment(getActivity(), this);
                canRemoveFragment = false;
            }
        }
    }

    /**
     * Callback to listen request permissions
     */
    public interface RequestPermissionsResultCallback {

        void onResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Fragment for request permissions handling.
     */
    public static class RequestPermissionsFragment extends Fragment {

        private static boolean canRemoveFragment;

        private static RequestPermissionsResultCallback callback;

        public static void init(RequestPermissionsResultCallback resultCallback) {
            callback = resultCallback;
            canRemoveFragment = false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (callback != null) { // null when the process was restarted while the question was shown
                callback.onResult(requestCode, permissions, grantResults);
            }
            canRemoveFragment = true;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (canRemoveFragment) {
                removeFragment(getActivity(), this);
                canRemoveFragment = false;
            }
        }
    }
}
