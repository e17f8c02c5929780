package com.syrivel.infrastructure.android.activity.onboarding;

import android.widget.ImageView;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.activity.startup.StartupImageFragment;

public class ResourceImageFragment extends StartupImageFragment {
    @Override
    protected void setImageDrawable(ImageView imageView) {
        int imageRes = getArguments().getInt("imageRes");
        imageView.setImageResource(imageRes == -1 ? R.drawable.icon : imageRes);
    }
}
