/*
 * Binds Default entities to the basic datatype layout, which shows only a title. The adapter reads
 * targetParameterName from its XML node. When that value is "day", each row's title is treated as
 * a stored date and shown in a long weekday and month format instead of the raw text.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.DateUtils;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.db.SQLiteQueryUtils;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Adapter containing the methods required for inflating the correct layout.
 */
public class DefaultViewAdapter extends AbstractRecyclerViewAdapter {
    private static final String DAY_PARAMETER = "day";
    private final String dataType;
    private final String targetRef;
    private String targetParameterToSend;

    public DefaultViewAdapter(Context context, XMLNode node) {
        super(context, node, null);
        this.dataType = node.getAttribute("dataType");
        this.targetRef = node.getAttribute("targetRef");
        this.targetParameterToSend = node.getAttribute("targetParameterName");
        // A missing attribute falls back to the empty string, so the equals check in populate is
        // never made on null.
        if (targetParameterToSend == null) {
            targetParameterToSend = Constants.EMPTY_STRING;
        }
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflateItemLayout(getLayoutId());
        return new ViewHolder(v);
    }

    @Override
    public Class getEntityClass() {
        return Default.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.datatype_layout_basic;
    }

    private class ViewHolder extends AbstractViewHolder {

        public ViewHolder(View v) {
            super(v);
            // In this layout the inherited name view is the db_title text view, whose text
            // populate overwrites for day rows.
            name = (TextView) v.findViewById(R.id.db_title);
        }

        @Override
        public void populate(AbstractEntity entity) {
            super.populate(entity);
            // For "day", entity.name must be a date string that SQLiteQueryUtils.parseDate can
            // read. The formatted text replaces whatever the base populate put into the view.
            if (targetParameterToSend.equals(DAY_PARAMETER)) {
                name.setText(DateUtils.formatLongWeekdayLongMonth(context, SQLiteQueryUtils.parseDate(entity.name)));
            }

            applyColorStyle(entity);
        }

    }
}
