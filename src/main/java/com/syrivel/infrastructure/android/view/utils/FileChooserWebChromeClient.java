/*
 * Answers a web page's file-input request by opening a system picker through FragmentUtils and
 * handing the chosen Uri back to the page. The legacy openFileChooser path wraps a single-Uri
 * callback and uses request code 2. onShowFileChooser can also offer a camera entry once the
 * CAMERA permission is granted, and uses request code 1. The pending callback stays in
 * uploadFileCallback until sendUserChoiceToWebpage delivers a result and clears it. The request
 * code then decides how the result intent is turned into a Uri. canDestroyImpl is told false while
 * a picker is open and true when its result arrives.
 */
package com.syrivel.infrastructure.android.view.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FileChooserWebChromeClient extends WebChromeClient {

    /**
     * The request code later chooses resolveUriFromLollipop over resolveUriForKitkatAndOlder.
     */
    private static final int ANDROID_5up_INPUT_FILE_REQUEST_CODE = 1;

    private static final int ANDROID_4x_INPUT_FILE_REQUEST_CODE = 2;

    private static final String DEFAULT_MIME_TYPE ="image/*";

    private final Context context;

    private final ICanDestroyOnStopEvent canDestroyImpl;

    /**
     * At most one request is pending at a time. A new onShowFileChooser call cancels the earlier
     * one with null before replacing it.
     */
    private ValueCallback<Uri[]> uploadFileCallback;

    /**
     * Kept so resolveUriFromLollipop can return the capture file when the camera app sends back no
     * data.
     */
    private File photoFile;

    private String cameraPhotoPath;

    public FileChooserWebChromeClient(Context context, ICanDestroyOnStopEvent canDestroyImpl) {
        this.context = context;
        this.canDestroyImpl = canDestroyImpl;
    }

    @SuppressWarnings("unused")  /* Used by native */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (canDestroyImpl != null) {
            canDestroyImpl.canDestroy(false);
        }
        // The legacy single-Uri callback is adapted to the array form, so sendUserChoiceToWebpage
        // serves both paths.
        this.uploadFileCallback = createCallbackBridge(uploadFile);

        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setType(StringUtils.isNullOrEmpty(acceptType) ? DEFAULT_MIME_TYPE : acceptType);
        startActivityForResult(Intent.createChooser(intent, context.getString(R.string.internal_webview_file_browser_title)), ANDROID_4x_INPUT_FILE_REQUEST_CODE);
    }

    private ValueCallback<Uri[]> createCallbackBridge(final ValueCallback<Uri> uploadFile) {
        return new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] uris) {
                // A null or empty result never reaches the legacy callback; only the first Uri is
                // passed on.
                if (uris != null && uris.length > 0) {
                    uploadFile.onReceiveValue(uris[0]);
                }
            }
        };
    }

    /**
     * For Android >= 5.0
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFileCallback, FileChooserParams fileChooserParams) {
        if (canDestroyImpl != null) {
            canDestroyImpl.canDestroy(false);
        }
        if (this.uploadFileCallback != null) {
            // The previous request is answered with null, so an earlier file input is cancelled
            // rather than left waiting.
            this.uploadFileCallback.onReceiveValue(null);
        }
        this.uploadFileCallback = uploadFileCallback;

        createFileChooserForLollipop(webView.getContext(), fileChooserParams.getAcceptTypes());
        // Returning true tells the WebView that this client has taken the request and will invoke
        // the callback itself.
        return true;
    }

    private void createFileChooserForLollipop(final Context context, final String[] acceptTypes) {
        final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        String acceptedMimetype = acceptTypes.length == 0 || StringUtils.isNullOrEmpty(acceptTypes[0]) ? DEFAULT_MIME_TYPE : acceptTypes.length == 1 ? acceptTypes[0] : "*/*";
        contentSelectionIntent.setType(acceptedMimetype);

        final Intent cameraIntent = createCameraIntent(context, TextUtils.join(",", acceptTypes).toLowerCase().contains("video/"));
        if (cameraIntent == null) {
            startChooserForLollipop(context, contentSelectionIntent, null, acceptTypes);
        } else {
            // The CAMERA permission decides only whether the camera entry is offered, since both
            // outcomes open the picker. The chooser opens only when grantResults is non-empty and
            // the code is 105. The cast requires the context to be a FragmentActivity.
            FragmentUtils.requestPermissionsResult((FragmentActivity)context, new String[]{Manifest.permission.CAMERA}, 105, new FragmentUtils.RequestPermissionsResultCallback() {
                @Override
                public void onResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                    if (grantResults.length > 0 && requestCode == 105) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            startChooserForLollipop(context, contentSelectionIntent, cameraIntent, acceptTypes);
                        } else {
                            startChooserForLollipop(context, contentSelectionIntent, null, acceptTypes);
                        }
                    }
                }
            });
        }
    }

    /**
     * Create camera intent for lollipop
     *
     * @param context
     * @param isVideo boolean
     */
    @Nullable
    private Intent createCameraIntent(Context context, boolean isVideo) {
        String action = isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
        Intent cameraIntent = new Intent(action);
        // A capture intent is returned only when an app can handle it and the output file was
        // created. Otherwise null leads to a content-only chooser.
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;
            try {
                photoFile = createImageFile(context, isVideo);
                cameraIntent.putExtra("PhotoPath", cameraPhotoPath);
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "Unable to create output file for camera", e);
            }
            if (photoFile != null) {
                // The "file:" prefix lets Uri.parse in resolveUriFromLollipop turn the path
                // straight back into a file Uri.
                cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // With EXTRA_OUTPUT set, the camera writes into photoFile instead of returning the
                // image in the result intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                return cameraIntent;
            }
        }
        return null;
    }

    /**
     * Create file for photo or video record
     *
     * @param context
     * @param isVideo
     * @return File
     * @throws IOException
     */
    private File createImageFile(Context context, boolean isVideo) throws IOException {
        // createTempFile inserts random digits between the prefix and the suffix, giving names
        // such as CAMERA_<yyyyMMdd_HHmmss>_<digits>.jpg. If getExternalCacheDir returns null, Java
        // puts the file in the default temp directory.
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String date = timeStamp.format(new Date());
        String imageFileName = "CAMERA_" + date + "_";
        String extension = isVideo ? ".mp4" : ".jpg";
        return File.createTempFile(imageFileName, extension, context.getExternalCacheDir());
    }
    /**
     * Start chooser
     *
     * @param context
     * @param contentSelectionIntent
     * @param cameraIntent
     * @param acceptTypes
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startChooserForLollipop(Context context, Intent contentSelectionIntent, Intent cameraIntent, String[] acceptTypes) {
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.internal_webview_file_browser_title));

        if (cameraIntent != null) {
            // EXTRA_INITIAL_INTENTS lists the camera as an extra option beside the content picker,
            // rather than replacing it.
            Intent[] intentArray = {cameraIntent};
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        }

        startActivityForResult(chooserIntent, ANDROID_5up_INPUT_FILE_REQUEST_CODE);
    }

    /**
     * Start activity to choose file
     *
     * @param intent
     * @param requestCode
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        // The cast requires the context to be a FragmentActivity. FragmentUtils calls onInit
        // synchronously before launching, so the reload state is saved and reset before the picker
        // opens.
        FragmentUtils.startActivityForResult((FragmentActivity)context, intent, requestCode, new FragmentUtils.ActivityResultCallback() {
            private PageFragmentActivity pageFragmentActivity;
            private ArrayList<Boolean> contentReload;

            @Override
            public void onInit() {
                if (context instanceof PageFragmentActivity) {
                    pageFragmentActivity = (PageFragmentActivity) context;
                    contentReload = pageFragmentActivity.getReloadContent();
                    // The saved reload state is reset and onboarding is turned off, presumably so
                    // coming back from the picker does not reload or redirect the page. onResult
                    // hands the saved state back through notifyPostponeReloadContent.
                    pageFragmentActivity.resetReloadContent();
                    pageFragmentActivity.setShowOnBoarding(false);
                }
            }

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                // The result is delivered first. Only then is the reload restored and destruction
                // allowed again.
                sendUserChoiceToWebpage(requestCode, resultCode, data);
                if (pageFragmentActivity != null) {
                    pageFragmentActivity.notifyPostponeReloadContent(contentReload);
                }
                if (canDestroyImpl != null) {
                    canDestroyImpl.canDestroy(true);
                }
            }
        });
    }

    /**
     * Send user choice to the web page
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    private void sendUserChoiceToWebpage(int requestCode, int resultCode, Intent intent) {
        // A result that arrives with no pending callback is ignored.
        if (uploadFileCallback == null) return;

        if (resultCode == Activity.RESULT_OK) {
            Uri[] fileUriArray = resolveUriByAndroidVersion(requestCode, resultCode, intent);
            if (fileUriArray.length > 0) {
                uploadFileCallback.onReceiveValue(fileUriArray);
            }
        } else {
            // Any result code other than RESULT_OK, including a cancelled picker, is passed to the
            // page as null.
            uploadFileCallback.onReceiveValue(null);
        }
        // The callback is cleared, so a later onShowFileChooser does not cancel a request that has
        // already been answered.
        uploadFileCallback = null;
    }

    /**
     * Resolve content Uri URI according to Android version
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @SuppressWarnings({"deprecated", "ConstantConditions"})
    private Uri[] resolveUriByAndroidVersion(int requestCode, int resultCode, Intent intent) {
        Uri uri;
        if (requestCode == ANDROID_4x_INPUT_FILE_REQUEST_CODE) {
            uri = resolveUriForKitkatAndOlder(intent);
        } else {
            uri = resolveUriFromLollipop(intent);
        }
        // A null Uri becomes an empty array, which sendUserChoiceToWebpage does not deliver.
        return uri == null ? new Uri[0] : new Uri[]{uri};
    }

    /**
     * Resolve content Uri URI for Android version KITKAT and older
     * @param intent
     */
    private Uri resolveUriForKitkatAndOlder(Intent intent) {
        // The document Uri is turned into a file path by looking up its MediaStore _ID.
        Uri uri = intent.getData();
        String id;
        if (Build.VERSION.SDK_INT < 19) {
            id = uri.getLastPathSegment();
        } else {
            // On API 19 and above, only the read and write grant bits carried by the result intent
            // are persisted.
            final int takeFlags = (intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
            // The id is taken from after the colon in the last path segment. For example, a
            // segment "image:42" gives "42".
            id = uri.getLastPathSegment().split(":")[1];
        }
        final String[] imageColumns = { MediaStore.Images.Media.DATA };
        final String imageOrderBy = null;
        Uri tempUri = getUri();
        String imagePath = Constants.EMPTY_STRING;
        Cursor imageCursor = null;
        try {
            // The lookup queries the DATA column by _ID. If no row matches or the query throws,
            // imagePath keeps its initial value.
            imageCursor = context.getContentResolver().query(tempUri, imageColumns,
                                                             MediaStore.Images.Media._ID + "=?", new String[]{id}, imageOrderBy);
            if (imageCursor != null) {
                if (imageCursor.moveToFirst()) {
                    imagePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                imageCursor.close();
            }
        } catch (Exception e) {
            // A failing query is shown to the user as a long toast, not rethrown.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return Uri.fromFile(new File(imagePath));
    }

    /**
     * Uri used under kitkat
     *
     * @return Uri
     */
    private Uri getUri() {
        String state = Environment.getExternalStorageState();
        // The internal media table is queried when external storage is not mounted.
        if(!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Resolve Uri for Android version >= LOLLIPOP
     *
     * @param intent
     * @return Uri
     */
    private Uri resolveUriFromLollipop(Intent intent) {
        // The checks run in order: a camera capture with EXTRA_OUTPUT usually returns no intent,
        // so the saved camera path is used. Otherwise the intent's data string is used, and only
        // then photoFile.
        if (intent == null && cameraPhotoPath != null) {
            return Uri.parse(cameraPhotoPath);
        }
        String dataString = intent == null ? null : intent.getDataString();
        if (dataString != null) {
            return Uri.parse(dataString);
        }
        return Uri.fromFile(photoFile);
    }

    /**
     * Implemented by BaseWebView, whose canDestroy() reports the last value set here.
     */
    public interface ICanDestroyOnStopEvent {
        void canDestroy(boolean canDestroy);
    }
}
