/*
 * Shows the floor plan screen with a banner built from the page whose id comes in the launch
 * intent. The screen slides in on open and slides out on finish. If loading the banner fails, the
 * banner is hidden and the wrapper is cleared, so the resume and focus callbacks skip it.
 */
package com.syrivel.android.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.android.map.panels.FloorPlanViewWrapper;
import com.syrivel.atouch.infrastructure.appdriver.PageLoaderFacade;
import com.syrivel.infrastructure.plist.XMLNode;

public class SmartMapActivity extends FloorPlanActivity {

    private FloorPlanViewWrapper floorPlanViewWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        initView();
    }

    @Override
    public void finish() {

        super.finish();
        // Must come right after super.finish so the slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    private void initView() {
        FloorPlanActivityIntentParser intentParser = getIntentParser();
        // Without a page id, no wrapper is created, and the later lifecycle callbacks do nothing
        // for the banner.
        if (intentParser == null || TextUtils.isEmpty(intentParser.getPageId())) {
            return;
        }

        final LinearLayout view = (LinearLayout) findViewById(R.id.floor_plan_activity_bannerView);
        PageLoaderFacade pageLoaderFacade = new PageLoaderFacade(this);

        try {
            XMLNode page = pageLoaderFacade.loadPageXml(intentParser.getPageId());
            floorPlanViewWrapper = new FloorPlanViewWrapper(this, view);
            floorPlanViewWrapper.onPageLoaded(page);
        } catch (Exception e) {
            view.setVisibility(View.GONE);
            floorPlanViewWrapper = null; // dereference.
            Log.e(getClass().getName(), e.getMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (floorPlanViewWrapper != null) {
            floorPlanViewWrapper.onResume();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (floorPlanViewWrapper != null) {
            floorPlanViewWrapper.onWindowFocusChanged(hasFocus);
            if (hasFocus) {
                // Each time focus is gained, the list's top margin is set to the action bar height
                // plus the banner's current height, which places the list below both.
                floorPlanLocationList.setLayoutMarginTop((int) getResources().getDimension(R.dimen.action_bar_height) + floorPlanViewWrapper.getGetBannerViewHeight());
            }
        }
    }

}
