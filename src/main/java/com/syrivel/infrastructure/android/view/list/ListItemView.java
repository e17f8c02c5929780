/*
 * A list row built from the custom_list_item layout. The constructor inflates that layout into
 * this view, chooses a strategy from the XML node to fill the icon and title, and then applies
 * header or normal colours. After register, the row listens on the shared event bus. A resume
 * event for its parent group repopulates the icon and title through the same strategy, and a
 * destroy event for that group unregisters it. A row is added to a container only while it is
 * visible.
 */
package com.syrivel.infrastructure.android.view.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.view.list.strategy.ITypeViewStrategy;
import com.syrivel.infrastructure.android.view.list.strategy.TypeViewStrategyResolver;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

public class ListItemView extends LinearLayout implements IView<View> {
    private TextView textView;
    private final ITypeViewStrategy strategy;
    private final XMLNode node;

    public ListItemView(Context context, XMLNode node) {
        super(context);
        this.node = node;
        // Inflation has to come before findViewById, otherwise the icon and title lookups find
        // nothing.
        inflateViewFromXML(context, R.layout.custom_list_item);
        ImageView icon = (ImageView) findViewById(R.id.icon);
        textView = (TextView) findViewById(R.id.title);

        strategy = TypeViewStrategyResolver.resolve(context, node);
        // The strategy runs before the header styling, so header colours, padding and text size
        // override anything it set on the title.
        strategy.populateView(icon, textView, this.node);
        // Only "layoutHeader" gets header styling: ton7 background, ton1 text, a left padding from
        // a dimension resource and 14dp text.
        if (node.getAttribute("itemLayoutRef").equals("layoutHeader")) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.ton7));
            textView.setTextColor(ContextCompat.getColor(context, R.color.ton1));
            textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.here_and_now_header_padding_left), 0, 0, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.grey_ton0));
        }
    }

    private void inflateViewFromXML(Context context, int viewResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated content becomes children of this LinearLayout.
        inflater.inflate(viewResId, (ViewGroup) this, true);
    }

    public void setText(String text) {
        textView.setText(text);
    }


    @Override
    public void addTo(IViewGroup<View> container) {
        // Visibility is checked only at the moment of adding, so a hidden row that is shown later
        // is not added by this call.
        if (getVisibility() == View.VISIBLE) {
            container.add(this);
        }
    }

    @Override
    public void apply(IViewBehavior<View> renderer, XMLNode node) {
        renderer.apply(this, node);
    }

    /**
     * Set by register; events carry a view group and are compared by reference with this field, so
     * only events for the registering group affect this row.
     */
    protected ViewGroup viewGroup;

    @Override
    public void register(ViewGroup parent) {
        viewGroup = parent;
        // The row stays registered on the bus until a destroy event for the same group arrives.
        BaseEventBus.register(this);
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        // Re-runs populateView with the node kept from construction, so the icon and title are
        // rebuilt from their current sources.
        if (event.getViewGroup() == viewGroup) {
            ImageView icon = (ImageView) findViewById(R.id.icon);
            strategy.populateView(icon, textView, node);
        }
    }

    @Subscribe
    public void onLocalDestroyEvent(OnLocalDestroyEvent event) {
        if (event.getViewGroup() == viewGroup) {
            BaseEventBus.unregister(this);
        }
    }

}
