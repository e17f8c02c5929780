/*
 * Grid of live tiles used as an IView within a larger screen. It spaces tiles by a density-scaled
 * gap and feeds them through TileViewAdapter. Tapping a tile broadcasts a smart action intent
 * carrying that tile's action. The height GridView measures is multiplied by the row count.
 */
package com.syrivel.android.uicomponents.livetile.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrivel.android.uicomponents.livetile.tile.Tile;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.List;

public class LiveTileSetContainerView extends GridView implements IView<View> {
    private static final int DEFAULT_NUMBER_OF_COLUMN =2;
    private static final int DP_BETWEEN_TILE = 2;
    private final double ratio;

    private final double nbRows;

    public LiveTileSetContainerView(Context context, List<Tile> tileViewItems,double ratio) {
        this(context, tileViewItems, ratio, DEFAULT_NUMBER_OF_COLUMN);
    }

    public LiveTileSetContainerView(Context context, List<Tile> tileViewItems,double ratio, int columns) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setNumColumns(columns);

        final float density = context.getResources().getDisplayMetrics().density;
        // Example: 2 dp at density 3.0 gives 6 px, used for both gaps and for the bottom padding;
        // the cast truncates, so at density 1.75 the gap is 3 px.
        final int pixelBetweenTile = (int) (DP_BETWEEN_TILE * density);

        setHorizontalSpacing(pixelBetweenTile);
        setVerticalSpacing(pixelBetweenTile);
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(), pixelBetweenTile);
        setAdapter(new TileViewAdapter(context, tileViewItems, ratio));

        // Add OnItemClick Listener
        setOnItemClickListener(new TileOnCLickListener(tileViewItems));

        this.ratio=ratio;
        // Rows are rounded up: 5 tiles in 2 columns give ceil(2.5) = 3 rows. The count is fixed at
        // construction, so later changes to the list do not change it.
        this.nbRows= Math.ceil(tileViewItems.size()/(double)columns);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Multiplies whatever height GridView measured by the row count, so with 3 rows a measured
        // 400 px becomes 1200 px.
        setMeasuredDimension(getMeasuredWidth(), (int)(getMeasuredHeight()*nbRows));
    }


    @Override
    public void addTo(IViewGroup<View> ios) {
        ios.add(this);
    }

    @Override
    public void apply(IViewBehavior<View> behavior, XMLNode descriptor) {
        behavior.apply(this, descriptor);
    }

    @Override
    public void register(ViewGroup groupe) {
    }

    private class TileOnCLickListener implements OnItemClickListener {

        private final List<Tile> items;

        private TileOnCLickListener(List<Tile> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The id equals the position, because TileViewAdapter.getItemId returns the position
            // unchanged; getAction is read at click time, so a MapTile reflects the geolocation
            // state at the moment of the tap.
            broadcastSmartAction(view,  items.get((int) id).getAction());
        }

        private void broadcastSmartAction(View view, String action) {
            final Context context = view.getContext();
            context.sendBroadcast(NavigationIntentFactory.newSmartActionIntent(action, context));
        }
    }
}
