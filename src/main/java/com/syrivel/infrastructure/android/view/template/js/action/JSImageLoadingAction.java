/*
 * Replaces an HTML image's source with a file resolved from the local database. execute first
 * shows a loading placeholder, then looks up the file's storage key, builds the download URL from
 * it, and asks the image loader for the bitmap on the main thread. A loaded bitmap is re-encoded
 * as PNG and pushed back as a data URI; a failure pushes a bundled icon instead. Every script sent
 * to the callback addresses the element through jsStringLiteral.
 */
package com.syrivel.infrastructure.android.view.template.js.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Base64;

import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.image.ImageLoadListener;
import com.syrivel.atouch.infrastructure.android.image.ImageLoaderException;
import com.syrivel.atouch.infrastructure.android.image.ImageLoaderFacade;
import com.syrivel.common.io.IOUtils;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.view.template.js.JavascriptCallback;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

class JSImageLoadingAction implements JSAction {

    private static final String JSON_IMAGE_ID_ATTRIBUTE = "imageId";
    private static final String JSON_IMAGE_SRC_ATTRIBUTE = "imageSrc";

    /**
     * Returns null when the name is null or empty or the lookup key has fewer than four
     * characters. Otherwise the first four key characters become directory levels: key "ab12" and
     * file "x.png" give the resource URL followed by "a/b/1/2/x.png".
     */
    public static String resolveWeirdBackendFileURL(String fileName, Context context) {
        if (StringUtils.isNotNullAndNotEmpty(fileName)) {
            String lookupKey = SQLiteQueryFactory.buildShowDataQuery(context,
                    R.string.sql_req_select_fileresource_lookupkey_from_filename)
                    .addStringParam(":filename", fileName)
                    .execForString();
            if (StringUtils.isNotNullAndNotEmpty(lookupKey) && lookupKey.length() >= 4) {
                //Construct URL format "${resource.url}${lk[0]}/${lk[1]}/${lk[2]}/${lk[3]}/${filename}"
                String path = ShowService.resolveShowParameters(context).getResourceUrl() + lookupKey.substring(0, 1) + "/"
                        + lookupKey.substring(1, 2) + "/" + lookupKey.substring(2, 3) + "/" + lookupKey.substring(3, 4) + "/"
                        + fileName;
                return path;
            }
        }
        return null;
    }

    @Override
    public void execute(Context context, JSONObject json, final JavascriptCallback callback) throws JSONException {
        final String htmlImageId = json.getString(JSON_IMAGE_ID_ATTRIBUTE);
        final String imageSrc = json.getString(JSON_IMAGE_SRC_ATTRIBUTE);

        // Takes the name that follows a slash and ends in a known image extension, e.g.
        // "img/photo_1.png" gives "photo_1.png".
        final String fileName = StringUtils.resolveMatchedCaseInsensitiveString(imageSrc, "(?<=/)[a-zA-Z0-9_-]+\\.(jpg|png|jpeg|gif)");

        // The placeholder goes in before loading starts, so the element does not keep its old
        // source while the request runs.
        callback.callback("javascript:document.getElementById(" + jsStringLiteral(htmlImageId) + ").setAttribute('src','file:///android_res/drawable/loading_black.gif');");

        // resolveWeirdBackendFileURL returns null for an unresolved name, and that null is handed
        // to the loader unchanged.
        requestImage(new ImageLoaderFacade(context.getApplicationContext()), context,
                resolveWeirdBackendFileURL(fileName, context),htmlImageId, callback);
    }

    private void requestImage(ImageLoaderFacade imageLoader, Context context, String imageSrc, final String htmlImageId, final JavascriptCallback callback) {
        ImageLoadListener loadListener = new ImageLoadListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                String jsString;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes at full quality as PNG whatever the source format was, matching the
                // image/png type in the data URI below.
                bitmap.compress(Bitmap.CompressFormat.PNG,100,stream);
                byte[] byteArray = stream.toByteArray();
                IOUtils.closeQuietly(stream);
                // Flag 0 is Base64.DEFAULT, which inserts line breaks; they are stripped below
                // because a raw newline would end the JavaScript string literal.
                String base64Image = Base64.encodeToString(byteArray,0);
                jsString = "javascript:document.getElementById(" + jsStringLiteral(htmlImageId) + ").setAttribute('src', 'data:image/png;base64," + base64Image + "');";
                jsString = jsString.replace("\n","");
                callback.callback(jsString);
            }

            @Override
            public void onImageFailed(ImageLoaderException e) {
                showErrorIcon(callback, htmlImageId);
            }
        };

        // Posting to the main looper runs loadImage on the UI thread whichever thread execute was
        // called from.
        Handler mainHandler = new Handler(context.getMainLooper());

        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                imageLoader.loadImage(imageSrc,loadListener);
            }
        };

        mainHandler.post(myRunnable);
    }

    /**
     * Used when the loader reports failure; the element then shows the bundled icon.
     */
    private void showErrorIcon(JavascriptCallback callback, String htmlImageId) {
        callback.callback("javascript:document.getElementById(" + jsStringLiteral(htmlImageId) + ").setAttribute('src', 'file:///android_res/drawable/icon.png');");
    }

    private static String jsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }
}
