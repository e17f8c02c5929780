/*
 * Shared helpers for row strategies: choose an icon path from the XML node, then load it through
 * the application bitmap cache into an ImageView.
 */
package com.syrivel.infrastructure.android.view.list.strategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.infrastructure.plist.XMLNode;

public class BaseTypeStrategy {

    private final Context context;

    public BaseTypeStrategy(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected String resolveIconPath(XMLNode node) {
        // A non-empty "icon" attribute wins; otherwise the "ressourceId" attribute is returned
        // unchecked and may itself be empty.
        String fromXML = node.getAttribute("icon");
        if (StringUtils.isNotNullAndNotEmpty(fromXML))
            return fromXML;
        return node.getAttribute("ressourceId");
    }

    /**
     * Returns true only when a bitmap loaded and was set. For an empty path or a failed load, the
     * view keeps its previous image.
     */
    public boolean buildIcon(ImageView iconView, String path) {
        Bitmap iconBitmap = null;
        if (StringUtils.isNotNullAndNotEmpty(path)) {
            iconBitmap = ATouchApplication.asAtouchApp(getContext()).bitmapCache.loadBitmap(getContext(), path);
            if (iconBitmap != null)
                iconView.setImageBitmap(iconBitmap);
        }
        return iconBitmap != null;
    }
}
