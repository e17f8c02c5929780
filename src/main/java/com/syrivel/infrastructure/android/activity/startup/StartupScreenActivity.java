package com.syrivel.infrastructure.android.activity.startup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the screens shown once at start (onboarding, permissions): full screen, without action bar.
 * Finishing it returns to ApplicationLoaderActivity, which starts the next screen.
 */
public abstract class StartupScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is added, which subclasses do after this call; requesting a
        // window feature later throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Hides the status bar, so the screen uses the whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
