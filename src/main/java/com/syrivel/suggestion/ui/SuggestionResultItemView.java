/*
 * One row of the suggestion result list, built from a plist item node. The constructor inflates
 * the row layout, loads the icon through the application's bitmap cache, and keeps the item's
 * label, count query and target page reference. evaluate runs the count query against the geozone
 * ids stored in preferences under SUGGESTION_CLOSE_GEOZONE_IDS. Only when the count is positive
 * does it set the title and a click handler that broadcasts a go-to-page intent for targetRef.
 * SuggestionResultView calls evaluate after storing those ids and lists only the rows that return
 * true.
 */
package com.syrivel.suggestion.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.io.BitmapCache;
import com.syrivel.infrastructure.plist.XMLNode;

public class SuggestionResultItemView extends LinearLayout implements IView<View> {

    private final String targetRef;

    /**
     * SQL text taken from the item's count attribute; evaluate binds the close geozone ids to its
     * :near token.
     */
    private final String query;

    private final String label;

    private ViewGroup viewGroup;

    public SuggestionResultItemView(Context context, XMLNode item) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.searchresultview_item, this);
        addStatesFromChildren();
        setOrientation(LinearLayout.HORIZONTAL);
        // Uses AbsListView params because the row is placed in a list adapter.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));

        // The cast requires the application object to be an ATouchApplication, otherwise it throws
        // ClassCastException.
        BitmapCache bitmapCache = ((ATouchApplication) context.getApplicationContext()).bitmapCache;

        ImageView icon = (ImageView) findViewById(R.id.listview_item_icon);

        String iconFilename = item.getAttribute("icon");
        icon.setImageBitmap(bitmapCache.loadBitmap(context, iconFilename));

        this.label = item.getAttribute("label");
        this.query = item.getAttribute("count");
        this.targetRef = item.getAttribute("targetRef");

        setBackgroundResource(R.drawable.action_bar_item);
    }

    @Override
    public void apply(IViewBehavior<View> behavior, XMLNode node) {
    }

    @Override
    public void addTo(IViewGroup<View> superView) {
        superView.add(this);
    }

    @Override
    public void register(ViewGroup viewgroup) {
        this.viewGroup = viewgroup;
    }

    public boolean evaluate() {
        Context context = getContext();
        SherpaPreferences preferences = SherpaPreferences.open(context);
        String[] closeGeozoneIds = preferences.getStringArray("SUGGESTION_CLOSE_GEOZONE_IDS");
        long count = SQLiteQueryFactory.buildShowDataQuery(context, query) //
                .addStringArrayParam(NEAR_TOKEN, closeGeozoneIds) //
                .execForLong();
        // Fills the search_item_label format with the label and the computed count.
        String labelAttr = context.getString(R.string.search_item_label, label, count);
        // A zero count leaves the title and click handler unset and returns false, so the caller
        // leaves the row out of the list.
        if (count > 0) {
            OnClickListener onClick = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the clicked view's context at click time to send the navigation
                    // broadcast.
                    Context context = view.getContext();
                    context.sendBroadcast(NavigationIntentFactory.buildGoToPageIntent(context, targetRef));
                }
            };
            setOnClickListener(onClick);
            ((TextView) findViewById(R.id.listview_item_title)).setText(labelAttr);
            return true;
        }
        return false;
    }

    /**
     * Must match the placeholder written in each item's count query.
     */
    private static final String NEAR_TOKEN = ":near";

}
