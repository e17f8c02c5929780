/*
 * Decorates another view factory so that XML nodes of type tileCollection become a grid of live
 * tiles, while every other node goes to the wrapped factory. A node qualifies when its visibility
 * SQL is empty or true and it is not flagged hideOnAndroid. Tiles are read from the children of
 * the node's first child, each filtered by its own visibility query, with a label taken from
 * running the tile's data/sql query against the show database. The grid's aspect ratio and column
 * count come from attributes on the collection node.
 */
package com.syrivel.android.uicomponents.livetile.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.uicomponents.livetile.tile.Tile;
import com.syrivel.android.uicomponents.livetile.tile.TileBuilder;
import com.syrivel.android.uicomponents.livetile.ui.LiveTileSetContainerView;
import com.syrivel.atouch.infrastructure.view.AppDriverViewFactory;
import com.syrivel.domain.view.IView;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.List;

public class LiveTileViewFactory implements AppDriverViewFactory {

    public static final String TILE_TYPE_FLOOR_PLAN = "floorplanTile";
    public static final String TILE_TYPE_BASIC = "basicTile";
    private static final String TILE_TYPE_ATTRIBUTE = "tileType";
    private static final String SMART_ACTION_ATTRIBUTE = "smartaction";
    /**
     * Older attribute name, read only when smartaction is empty.
     */
    @Deprecated
    private static final String TARGET_ACTION_ATTRIBUTE = "action";
    private static final String SMART_ACTION_NOT_GEOLOCATED_ATTRIBUTE = "smartactionNotGeolocated";

    private static final String TILE_COLLECTION_TAG = "tileCollection";
    private static final String TITLE_TAG = "title";
    private static final String TILE_STYLE_ATTRIBUTE = "style";

    private static final String BACKGROUND_IMAGE_TAG = "backgroundImage";
    private static final String BACKGROUND_COLOR_TAG = "backgroundColor";
    private static final String PLACEHOLDER_IMAGE_TAG = "placeholderImage";
    private static final String OVERLAY_IMAGE_TAG = "overlayImage";

    private static final String VISIBILITY = "visibility";

    private static final String RATIO_WIDTH = "ratioWidth";
    private static final String RATIO_HEIGHT = "ratioHeight";
    private static final String NUMBER_OF_COLUMNS = "cols";

    private final AppDriverViewFactory decoratedFactory;

    /**
     * Package-private; LiveTileViewFactoryDecorator creates it with the factory to fall back on.
     */
    LiveTileViewFactory(final AppDriverViewFactory decoratedFactory) {
        this.decoratedFactory = decoratedFactory;
    }

    @Override
    public IView newItem(final Context context, final XMLNode simpleNode) {
        IView view;
        if ( isATileViewApplicable( context, simpleNode ) ) {
            view = buildLiveTileView( context, simpleNode);
        } else {
            view = decoratedFactory.newItem(context, simpleNode);
        }
        return view;
    }

    private boolean isATileViewApplicable(final Context context, final XMLNode simpleNode) {
        final boolean hiddenOnAndroid = simpleNode.getAttribute( "hideOnAndroid" ).equalsIgnoreCase("true");
        final String type = simpleNode.getAttribute("type");

        // The visibility query runs before the type check, so it is executed for every node passed
        // in, tile collection or not.
        return visible(context, simpleNode.getUniqueChildNodesByTag("visibility").getContent())
                && TILE_COLLECTION_TAG.equals(type)
                && !hiddenOnAndroid;
    }

    private IView buildLiveTileView(final Context context, final XMLNode simpleNode) {
        final List<Tile> tileList = retrieveTiles(context, simpleNode.getChildNodes().get(0));
        final double ratio = retrieveRatio(simpleNode);
        final int numberOfColumns = retrieveNumberOfColumns(simpleNode);
        // A positive cols value sets the column count; zero or less uses the container constructor
        // without one.
        return numberOfColumns > 0 ?
                new LiveTileSetContainerView(context, tileList, ratio, numberOfColumns):
                new LiveTileSetContainerView(context, tileList, ratio);
    }

    private List<Tile> retrieveTiles(final Context context, final XMLNode parentNode) {
        final List<Tile> result = new ArrayList<>();
        for(final XMLNode tileNode : parentNode.getChildNodes()) {
            if(visible(context, tileNode.getUniqueChildNodesByTag( VISIBILITY ).getContent())) {
                // Tiles keep XML order; the smart action falls back to the plain action, and the
                // label query runs once here while the tile is built.
                result.add(new TileBuilder()
                                .action(getSmartAction(tileNode))
                                .title(tileNode.getUniqueChildNodesByTag(TITLE_TAG).getContent())
                                .style(tileNode.getAttribute(TILE_STYLE_ATTRIBUTE))
                                .label(retrieveLabelContent(context, tileNode))
                                .backgroundImage(tileNode.getUniqueChildNodesByTag(BACKGROUND_IMAGE_TAG).getContent())
                                .backgroundColor(tileNode.getUniqueChildNodesByTag(BACKGROUND_COLOR_TAG).getContent())
                                .tileType(tileNode.getAttribute(TILE_TYPE_ATTRIBUTE))
                                .actionNotGeolocated(tileNode.getAttribute(SMART_ACTION_NOT_GEOLOCATED_ATTRIBUTE))
                                .placeholderImage(tileNode.getUniqueChildNodesByTag(PLACEHOLDER_IMAGE_TAG).getContent())
                                .overlayImage(tileNode.getUniqueChildNodesByTag(OVERLAY_IMAGE_TAG).getContent())
                        .build(context));
            }
        }
        return result;
    }


    /**
     * An empty or null query counts as visible; otherwise the query runs on the show database and
     * its boolean result decides.
     */
    private boolean visible(Context context, String query) {
        boolean result = true;
        if( !TextUtils.isEmpty( query )) {
            SQLiteQuery sqLiteQuery = SQLiteQueryFactory.buildSQLQuery(context, DataProviderFactory.getShowDatabase(context), query);
            result = sqLiteQuery.execForBoolean();
        }
        return result;
    }

    /**
     * Get the post processed action
     * @param simpleNode the xml node
     * @return the smart action if defined otherwise the simple action
     */
    private String getSmartAction(final XMLNode simpleNode) {
        String action = simpleNode.getAttribute( SMART_ACTION_ATTRIBUTE );
        if(StringUtils.isNullOrEmpty(action)){
            action = simpleNode.getAttribute( TARGET_ACTION_ATTRIBUTE );
        }
        return action;
    }



    private String retrieveLabelContent(final Context context, final XMLNode tileNode) {
        return executeQuery(context, tileNode.getUniqueChildNodesByTag("data").getUniqueChildNodesByTag("sql").getContent());
    }

    private String executeQuery(final Context context, final String sqlQuery) {
        // Empty SQL gives an empty label without touching the database; otherwise the query's
        // string result is the label.
        return sqlQuery.isEmpty() ? "" :
                SQLiteQueryFactory
                        .buildShowDataQuery(context, sqlQuery)
                        .execForString();
    }

    private double retrieveRatio(final XMLNode simpleNode) {
        final double height = simpleNode.getAttributeAsDouble(RATIO_HEIGHT);
        // A zero width falls back to 1 so the division stays defined; e.g. ratioHeight 3 with
        // ratioWidth 4 gives 0.75, and ratioHeight 3 with width 0 gives 3.
        final double divisor = simpleNode.getAttributeAsDouble(RATIO_WIDTH) != 0 ?
                simpleNode.getAttributeAsDouble(RATIO_WIDTH): 1;

        return height/divisor;
    }

    private int retrieveNumberOfColumns(final XMLNode simpleNode) {
        return simpleNode.getAttributeAsInt(NUMBER_OF_COLUMNS);
    }

}
