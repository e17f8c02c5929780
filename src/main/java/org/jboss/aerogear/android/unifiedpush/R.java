package org.jboss.aerogear.android.unifiedpush;

public final class R {

    public static final class attr {
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraBearing = 0x7f040052;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraTargetLat = 0x7f040055;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraTargetLng = 0x7f040056;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraTilt = 0x7f040057;
        /**
         * <p>May be a floating point value, such as "<code>1.2</code>".
         */
        public static final int cameraZoom = 0x7f040058;
        public static final int mapType = 0x7f040132;
        public static final int uiCompass = 0x7f0401ed;
        public static final int uiRotateGestures = 0x7f0401ef;
        public static final int uiScrollGestures = 0x7f0401f0;
        public static final int uiTiltGestures = 0x7f0401f1;
        public static final int uiZoomControls = 0x7f0401f2;
        public static final int uiZoomGestures = 0x7f0401f3;
        public static final int useViewLifecycle = 0x7f0401f5;
        public static final int zOrderOnTop = 0x7f040205;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 0x7f08008b;
    }
    public static final class id {
        public static final int hybrid = 0x7f090141;
        /**
         * No base map tiles.
         */
        public static final int none = 0x7f0901a4;
        /**
         * Basic map tile set, showing roadmap or terrain features.
         */
        public static final int normal = 0x7f0901a5;
        /**
         * Satellite imagery without labels.
         */
        public static final int satellite = 0x7f0901f8;
        public static final int terrain = 0x7f090257;
        public static final int wrap_content = 0x7f0902a0;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a000c;
    }
    public static final class string {
        public static final int app_name = 0x7f0f0079;
        /**
         * <p>When a button with this label is pressed,
         * a dialog opens to resolve a problem that makes Google Play Services unavailable on the
         * device.
         */
        public static final int common_google_play_services_enable_button = 0x7f0f00a0;
        public static final int common_google_play_services_enable_text = 0x7f0f00a1;
        public static final int common_google_play_services_enable_title = 0x7f0f00a2;
        /**
         * <p>When a button with this label is pressed, Google Play Store app opens to a page
         * where the user can install Google Play Services.
         */
        public static final int common_google_play_services_install_button = 0x7f0f00a3;
        /**
         * <p>This message is displayed to the user while the system attempts to
         * install Google Play Services automatically. We do this if we need Google Play Services for
         * a requested action, but Google Play Services is either not installed on the user's device or
         * requires an update. This notifies the user that the current action is waiting for Google Play
         * Services to be ready. If your app requires Google Play Services to function, it should call
         * {@link com.google.android.gms.common.GoogleApiAvailability#isGooglePlayServicesAvailable(android.content.Context)
         * GoogleApiAvailability.isGooglePlayServicesAvailable} before accepting user input.
         */
        public static final int common_google_play_services_install_title = 0x7f0f00a5;
        public static final int common_google_play_services_notification_ticker = 0x7f0f00a7;
        /**
         * <p>This is the fallback message displayed to the user only if the exact reason could not
         * be determined.
         */
        public static final int common_google_play_services_unknown_issue = 0x7f0f00a8;
        /**
         * <p>This is the fallback message displayed to the user in the case when Google Play
         * Services is not available and the exact reason could not be determined.
         */
        public static final int common_google_play_services_unsupported_text = 0x7f0f00a9;
        /**
         * <p>When a button with this label is pressed,
         * a dialog opens to resolve a problem that makes Google Play Services unavailable on the
         * device.
         */
        public static final int common_google_play_services_update_button = 0x7f0f00aa;
        public static final int common_google_play_services_update_text = 0x7f0f00ab;
        public static final int common_google_play_services_update_title = 0x7f0f00ac;
        public static final int common_open_on_phone = 0x7f0f00af;
        /**
         * <p>Text sign-in button
         */
        public static final int common_signin_button_text = 0x7f0f00b0;
        /**
         * <p>Text sign-in button with longer text
         */
        public static final int common_signin_button_text_long = 0x7f0f00b1;
    }
    public static final class styleable {
        /**
         * <p>Attributes of a map view, indexed by the MapAttrs_* offsets below.
         */
        public static final int[] MapAttrs = {
            0x7f04002d, 0x7f040052, 0x7f040053, 0x7f040054,
            0x7f040055, 0x7f040056, 0x7f040057, 0x7f040058,
            0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f0400ec,
            0x7f04012f, 0x7f040132, 0x7f0401ed, 0x7f0401ee,
            0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2,
            0x7f0401f3, 0x7f0401f5, 0x7f040205
        };
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#ambientEnabled}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:ambientEnabled
         */
        public static final int MapAttrs_ambientEnabled = 0;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraBearing}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraMaxZoomPreference}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraMaxZoomPreference
         */
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraMinZoomPreference}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraMinZoomPreference
         */
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraTargetLat}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 4;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraTargetLng}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 5;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraTilt}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 6;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#cameraZoom}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 7;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#latLngBoundsNorthEastLatitude}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:latLngBoundsNorthEastLatitude
         */
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#latLngBoundsNorthEastLongitude}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:latLngBoundsNorthEastLongitude
         */
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#latLngBoundsSouthWestLatitude}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:latLngBoundsSouthWestLatitude
         */
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#latLngBoundsSouthWestLongitude}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:latLngBoundsSouthWestLongitude
         */
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#liteMode}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:liteMode
         */
        public static final int MapAttrs_liteMode = 12;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#mapType}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:mapType
         */
        public static final int MapAttrs_mapType = 13;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiCompass}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiCompass
         */
        public static final int MapAttrs_uiCompass = 14;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiMapToolbar}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiMapToolbar
         */
        public static final int MapAttrs_uiMapToolbar = 15;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiRotateGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 16;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiScrollGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 17;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiTiltGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 18;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiZoomControls}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 19;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#uiZoomGestures}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 20;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#useViewLifecycle}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 21;
        /**
         * <p>This symbol is the offset where the {@link com.google.android.gms.R.attr#zOrderOnTop}
         * attribute's value can be found in the {@link #MapAttrs} array.
         * @attr name com.google.android.gms.maps:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 22;
    };
}
