/*
 * Builds the floor plan page's views from a parsed XML tree into a given LinearLayout and manages
 * the banner among them. onPageLoaded walks each child of the root and builds every grandchild
 * node. A banner view built there is added to the layout and kept, and a map view hands its list
 * button action to the activity. When the activity calls onResume and onWindowFocusChanged, the
 * banner is refreshed, visibility is toggled, and flipping starts or stops.
 */
package com.syrivel.android.map.panels;

import android.view.View;
import android.widget.LinearLayout;

import com.syrivel.android.map.FloorPlanActivity;
import com.syrivel.android.uicomponents.banner.view.ShowBannerFlipperView;
import com.syrivel.domain.appdriver.AppDriverStandardViewFactory;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.android.appdriver.AndroidViewFactoryListener;
import com.syrivel.infrastructure.android.appdriver.AndroidViewProvider;
import com.syrivel.infrastructure.android.view.map.AppDriverMapView;
import com.syrivel.infrastructure.plist.XMLNode;

public class FloorPlanViewWrapper {

    private final FloorPlanActivity activity;
    private ShowBannerFlipperView bannerView;
    private LinearLayout parentView;

    public FloorPlanViewWrapper(FloorPlanActivity activity, LinearLayout parentView) {
        this.parentView = parentView;
        this.activity = activity;
    }

    /**
     * Only nodes two levels below the root are built; the root's direct children act as containers
     * and are not built themselves.
     */
    public void onPageLoaded(XMLNode rootNode) {
        for (XMLNode vbox : rootNode.getChildNodes()) {
            for (XMLNode view : vbox.getChildNodes()) {
                onBuildView(view);
            }
        }
    }

    protected void onBuildView(XMLNode xmlNode) {
        //Build the view described by the node inside the parent layout
        IView view = new AppDriverStandardViewFactory<>(new AndroidViewProvider(activity), new AndroidViewFactoryListener()).buildItem(xmlNode, parentView);
        // A banner is added to the layout here and remembered; if the page holds several, the last
        // one built is kept.
        if (view instanceof ShowBannerFlipperView) {
            bannerView = (ShowBannerFlipperView) view;
            parentView.addView(bannerView);
        }
        if (view instanceof AppDriverMapView) {
            AppDriverMapView mapView = (AppDriverMapView) view;
            // Gives the activity the list button action from the map's container.
            activity.setListButtonAction(mapView.container.getListButtonAction());
        }
    }

    public void onResume() {
        // The layout is shown only when a banner exists and still holds at least one item after
        // its refresh; otherwise the whole parent is hidden.
        if (bannerView != null) {
            bannerView.refreshAdapter();
            if (bannerView.getCount() > 0) {
                parentView.setVisibility(View.VISIBLE);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                parentView.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
            }
        } else {
            parentView.setVisibility(View.GONE);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (bannerView != null) {
            // Flipping follows window focus, running only while the window has focus.
            bannerView.applyBannerFlipping(hasFocus);
        }
    }

    /**
     * Returns 0 when no banner was built; otherwise the banner's current height, which is also 0
     * before the banner has been laid out.
     */
    public int getGetBannerViewHeight() {
        if (bannerView != null) {
            return bannerView.getHeight();
        }

        return 0;
    }
}
