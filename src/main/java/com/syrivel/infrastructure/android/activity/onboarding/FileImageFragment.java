/*
 * Loads a splash screen image for a startup fragment from a released file chosen by screen
 * density, showing the app icon while it loads or when no arguments were given. The file name is
 * built from the density directory plus the "imageRes" argument. A Toast reports a missing file,
 * but the URI is still handed to Glide.
 */
package com.syrivel.infrastructure.android.activity.onboarding;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.syrivel.android.R;
import com.syrivel.android.core.utils.DensityUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.infrastructure.android.activity.startup.StartupImageFragment;

import java.io.File;

public class FileImageFragment extends StartupImageFragment {

    @Override
    protected void setImageDrawable(ImageView imageView) {
        Bundle arguments = getArguments();
        if(arguments != null) {
            String uri = getDecodedImageUri(getContext(), arguments.getString("imageRes"));
            // The icon request is used as a thumbnail, so it shows until the full image is loaded.
            Glide.with(this)
                    .load(uri)
                    .thumbnail(Glide.with(this).load(R.drawable.icon))
                    .into(imageView);
        }else{
            Glide.with(this).load(R.drawable.icon).into(imageView);
        }
    }

    private String getDecodedImageUri(Context context, String imageName){
        final String resolvedResolutionDirectory = DensityUtils.resolveResolution(context);
        // The name joins the density result and image name with an underscore, so for density "d"
        // and image "n" the file is "d_n". A missing "imageRes" argument yields "d_null".
        final File file = new File(FileUtils.splashScreenReleaseFilePath(context, resolvedResolutionDirectory + "_" + imageName));
        String uri = Uri.fromFile(file).toString();

        if(!file.exists()){
            // This only warns. The URI of the missing file is still returned and loaded.
            Toast.makeText(context, "Image not found:\n"+uri, Toast.LENGTH_LONG).show();
        }
        return uri;
    }

}
