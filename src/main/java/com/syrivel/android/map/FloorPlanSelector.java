/*
 * Shows a dialog listing the floor plans found among the localized release files and reports the
 * one the user picks. Each file whose name starts with "map" and ends with ".page" is parsed once
 * and reduced to a map id and a title. The results are kept in a static list shared by every
 * instance and by the title lookup. Building an instance shows the dialog at once: each row is
 * drawn with a tinted icon, and a tap sends that row's map id to the listener.
 */
package com.syrivel.android.map;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.common.xml.XMLParser;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class FloorPlanSelector {

    private static final String XPATH_FLOORPLAN_MAP = "/page/items/item[@type='map']";
    private static final String XPATH_FLOORPLAN_MAP_TITLE = "/page/title/text()";

    private final String currentFloorPlanId;
    private final OnFloorPlanSelectorListener listener;

    /**
     * Stays null until the first call to getCachedFloorPlanInfo and is then reused by every
     * instance. An empty list also counts as loaded, so a folder with no usable files is not
     * scanned again.
     */
    private static ArrayList<FloorPlanInfo> cachedFloorPlanInfo;

    public interface OnFloorPlanSelectorListener {
        void onFloorPlanSelected(@NonNull String floorPlanId);
    }

    private static class FloorPlanInfo {
        final String mapId;
        final String title;

        FloorPlanInfo(String floorPlanId, String title) {
            this.mapId = floorPlanId;
            this.title = title;
        }
    }

    /**
     * Nothing needs to be called after this: init builds the dialog and shows it before the
     * constructor returns.
     */
    public FloorPlanSelector(Context context, @NonNull String currentFloorPlanId, @NonNull OnFloorPlanSelectorListener listener) {
        this.currentFloorPlanId = currentFloorPlanId;
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {

        // On the first use this parses every matching file on the calling thread; later calls
        // return the list that is already loaded.
        final ArrayList<FloorPlanInfo> data = getCachedFloorPlanInfo(context);

        ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(context, data);

        // The cancel button has no listener, so it only closes the dialog. A tap on a row goes to
        // the adapter's listener, which calls the caller's listener.
        DialogBuilderFactory
                .newAlertDialogBuilder(context)
                .setTitle(R.string.map_select_floorplan)
                .setAdapter(adapter, adapter.newOnClickListener())
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(true)
                .create().show();
    }

    /**
     * Row positions match indexes in maps, which is the same list given to the superclass. Both
     * getView and the click listener rely on this.
     */
    private class ArrayAdapterWithIcon extends ArrayAdapter<FloorPlanInfo> {

        final private ArrayList<FloorPlanInfo> maps;
        final private Drawable icon;
        final private int padding;

        private final PorterDuffColorFilter colorFilter;
        private final PorterDuffColorFilter colorFilterUnselected;

        ArrayAdapterWithIcon(Context context, ArrayList<FloorPlanInfo> maps) {
            super(context, R.layout.map_floorplan_list_item, maps);
            this.maps = maps;
            padding = getContext().getResources().getDimensionPixelSize(R.dimen.icon_margin);
            icon = ContextCompat.getDrawable(context, R.drawable.ic_map);
            int color = ContextCompat.getColor(getContext(), R.color.ton6);
            colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            color = ContextCompat.getColor(getContext(), R.color.grey_ton2);
            colorFilterUnselected = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        @Override
        @NonNull public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // The superclass inflates the row layout or reuses convertView; the text it sets is
            // then replaced with the title.
            View itemView = super.getView(position, convertView, parent);
            TextView textView = (TextView) itemView.findViewById(R.id.title);
            final FloorPlanInfo info = maps.get(position);
            // Only the row whose id equals the id given to the constructor is drawn in bold with
            // the colorFilter tint; every other row uses the grey filter.
            final boolean isSelected = info.mapId.equals(currentFloorPlanId);
            textView.setText(info.title);
            textView.setCompoundDrawablePadding(padding);
            textView.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The copy is mutated so that a filter set on one row does not spread to the other
            // rows through the shared icon state.
            Drawable drawable = icon.getConstantState().newDrawable().mutate();
            // Relative (start-side) compound drawables need API 17, so on older versions the icon
            // is placed on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            drawable.setColorFilter(isSelected ? colorFilter : colorFilterUnselected);

            return itemView;
        }

        /**
         * which is the tapped row's position, so it indexes maps directly.
         */
        DialogInterface.OnClickListener newOnClickListener() {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FloorPlanInfo floorPlanInfo = maps.get(which);
                    listener.onFloorPlanSelected(floorPlanInfo.mapId);
                }
            };
        }
    }

    // Cached floor plan info so we do not parse all the .page XML files
    // every time we open the floor plans dropdown.

    private static ArrayList<FloorPlanInfo> getCachedFloorPlanInfo(Context context) {
        // There is no locking, so two threads making the first call at the same time could each
        // run loadInfo.
        if (cachedFloorPlanInfo == null) {
            cachedFloorPlanInfo = loadInfo(context);
        }
        return cachedFloorPlanInfo;
    }

     /**
      * Does a linear scan of the cached list. If no entry has the given id, the no_item_found
      * string is returned instead of null.
      */
     @NonNull public static String getFloorPlanTitleById(@NonNull Context context, @NonNull String founfForeignMapId) {
        ArrayList<FloorPlanInfo> array = getCachedFloorPlanInfo(context);
        for (FloorPlanInfo info : array) {
            if (info.mapId.equals(founfForeignMapId)) {
                return info.title;
            }
        }

        // Fallback (something went wrong)
        return context.getString(R.string.no_item_found);
    }

    private static ArrayList<FloorPlanInfo> loadInfo(Context context) {
        final ArrayList<FloorPlanInfo> result = new ArrayList<>();
        final File localizedFolder = new File(FileUtils.getLocalizedReleaseRootPath(context));
        // listFiles returns null when the folder is missing or cannot be read; the check below
        // then leaves the result empty.
        final File[] files = localizedFolder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                return filename.startsWith("map") && filename.endsWith(".page");
            }
        });

        if (files != null && files.length > 0) {
            try {
                // The two expressions and the document builder are made once and reused for every
                // file.
                final XPathExpression xPathExpressionGetMapId = XMLParser.newXPathExpression(XPATH_FLOORPLAN_MAP);
                final XPathExpression xPathExpressionGetMapTitle = XMLParser.newXPathExpression(XPATH_FLOORPLAN_MAP_TITLE);
                final DocumentBuilder documentBuilder = XMLParser.newDocumentBuilder();

                for (File currentFile : files) {
                    InputStream inputStream = null;
                    // A file that fails to open or parse is skipped, and the remaining files are
                    // still read.
                    try {
                        inputStream = XMLParser.openStream(currentFile.getPath());
                        final Document document = documentBuilder.parse(inputStream);

                        final FloorPlanInfo info = lookupFloorPlanInfo(document, xPathExpressionGetMapId, xPathExpressionGetMapTitle);
                        if (info != null) {
                            result.add(info);
                        }
                    } catch (SAXException | IOException e) {
                        // ignore
                    } finally {
                        // inputStream is still null if openStream threw; closeQuietly accepts
                        // that.
                        IOUtils.closeQuietly(inputStream);
                    }
                }
            } catch (XPathExpressionException | ParserConfigurationException e) {
                // ignore
            }

            // String.compareTo is case-sensitive, so "Zone" sorts before "annex". Titles are never
            // null here because lookupFloorPlanInfo rejects empty ones.
            Collections.sort(result, new Comparator<FloorPlanInfo>() {
                @Override
                public int compare(FloorPlanInfo lhs, FloorPlanInfo rhs) {
                    return lhs.title.compareTo(rhs.title);
                }
            });
        }

        return result;
    }

    private static FloorPlanInfo lookupFloorPlanInfo(
            Document document,
            XPathExpression xPathExpressionGetMapId,
            XPathExpression xPathExpressionGetMapTitle) {
        // Only the first item node of type map is used, and its mapForeignId attribute becomes the
        // id.
        final String foreignMapId = XMLParser.getFirstNodeAttributeValue(
                XMLParser.getNodes(document, xPathExpressionGetMapId),
                "mapForeignId");

        // A file yields an entry only when both the id and the page title are non-empty; otherwise
        // it returns null and the caller skips the file.
        if (!TextUtils.isEmpty(foreignMapId)) {
            String title = XMLParser.getFirstNodeTextContent(
                    XMLParser.getNodes(document, xPathExpressionGetMapTitle)
            );

            if (!TextUtils.isEmpty(title)) {
                return new FloorPlanInfo(foreignMapId, title);
            }
        }

        // Bad data: just ignore the file
        return null;
    }
}
