/*
 * Renders one drawer menu row: applyTo sets the title and a cached icon, and when a smart action
 * is present it resolves the action, attaches a click handler that closes the drawer and
 * broadcasts the action, and highlights the row if the action points at the current page and tab.
 * The resolved action is kept in a field between applyTo and the selection check.
 */
package com.syrivel.android.uicomponents.menu.style;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;
import com.syrivel.android.uicomponents.menu.parsing.SmartActionUri;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.android.activity.PageFragmentActivity;

class SideBarMenuItemStyle implements MenuItemStyle
{
    private final String title;
    private final String iconAssetPath;
    private final SmartActionUri smartActionUri;

    /**
     * The lower-cased resolved URI, set in applyTo; it stays null without a smart action, which
     * makes currentPageIsMySmartAction return false.
     */
    private String smartAction;

    SideBarMenuItemStyle(@NonNull String title,
                         String iconAssetPath,
                         @Nullable SmartActionUri smartActionUri)
    {
        this.title = title;
        this.iconAssetPath = iconAssetPath;
        this.smartActionUri = smartActionUri;
    }

    @Override
    public View applyTo(View view)
    {
        Context context = view.getContext();

        TextView titleView = (TextView) view.findViewById(R.id.titleView);
        titleView.setText(title);

        ImageView iconView = (ImageView) view.findViewById(R.id.iconView);
        // The icon comes from the application's bitmap cache, looked up by the asset path.
        Bitmap bitmap = loadIcon(context, iconAssetPath);
        iconView.setImageBitmap(bitmap);

        if(smartActionUri != null)
        {
            // This must be resolved before the selection check, which reads the field;
            // lower-casing lets it match the lower-cased page id.
            smartAction = smartActionUri.resolveUri(context).toLowerCase();
            addOnClickListener(view);
            // Rows without a smart action keep the typeface, colors and background the view
            // already had, because nothing here resets them.
            updateSelectedItemAppearance(context, view, titleView);
        }

        return view;
    }

    private void addOnClickListener(View view)
    {
        if(smartActionUri == null)
        {
            return;
        }

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Context context = view.getContext();

                // The view's context is cast to Activity; the drawer is closed before the action
                // is broadcast, and a layout without drawer_layout just skips the closing.
                DrawerLayout drawerLayout = (DrawerLayout) ((Activity) context).findViewById(R.id.drawer_layout);
                if(drawerLayout != null)
                {
                    drawerLayout.closeDrawers();
                }

                smartActionUri.broadcast(context);
            }
        });
    }

    private void updateSelectedItemAppearance(Context context, View view, TextView titleView)
    {
        if (currentPageIsMySmartAction(context))
        {
            titleView.setTypeface(null, Typeface.BOLD);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.sidemenu_selected_text_color));
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.sidemenu_selected_background_color));
        }
        else
        {
            titleView.setTypeface(null, Typeface.NORMAL);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.icon_text_color));
            // Unselected rows are reset to the normal look, because a reused view may still carry
            // the selected styling.
            view.setBackgroundColor(getNormalBackgroundColor(context));
        }
    }

    private boolean currentPageIsMySmartAction(Context context)
    {
        if (StringUtils.isNullOrEmpty(smartAction))
        {
            return false;
        }
        String currentPageId = ATouchApplication.asAtouchApp(context)
                                                .getCurrentPageId()
                                                .toLowerCase();
        String currentTabId = getCurrentTabId(context, currentPageId);
        SmartActionURLParser.SmartActionURL parsedUrl = SmartActionURLParser.createSmartActionURL(smartAction);
        // The row is current when the action's main parameter equals the current page id and the
        // action either has no tabid or its tabid equals the tab id loaded for that page; for page
        // "orders" with tabid "2", it matches only while tab 2 is the loaded tab for orders.
        return parsedUrl.mainParameterEquals(currentPageId) &&
               (
                !parsedUrl.optionalParametersContainKey("tabid") ||
                parsedUrl.optionalParametersItemEquals("tabid", currentTabId)
               );
    }

    private String getCurrentTabId(Context context, String currentPageId)
    {
        return PageFragmentActivity.loadTabId(context, currentPageId);
    }

    private Bitmap loadIcon(Context context, String iconPath)
    {
        return ATouchApplication.asAtouchApp(context).bitmapCache.loadBitmap(context, iconPath);
    }

    private int getNormalBackgroundColor(Context context)
    {
        // The normal background is read from the DrawerListViewStyle background attribute and
        // falls back to ton8 when the style gives no color; the TypedArray is recycled once the
        // color is read.
        int[] attrs = { android.R.attr.background };

        TypedArray ta = context.obtainStyledAttributes(R.style.DrawerListViewStyle, attrs);

        final int defaultColor = ContextCompat.getColor(context, R.color.ton8);

        int result = ta.getColor(0, defaultColor);

        ta.recycle();

        return result;
    }
}
