/*
 * Contract for the entity list adapters. It covers the entity class and item layout, row changes
 * (append, replace a range, clear, delete by key), lookup of an item index by id, access to all
 * rows, and tracking of a clicked entity so the list can refresh it on resume.
 */
package com.syrivel.android.uicomponents.entitylistview.items;

import java.util.ArrayList;

public interface RecyclerViewAdapterInterface {
    /**
     * A maximum text length to show as the index.
     */
    public static int MAX_INDEX_DISPLAY_TEXT_LENGTH = 3;

    public Class getEntityClass();

    public int getLayoutId();

    public void appendRows(ArrayList<AbstractEntity> rows);

    public void replaceRows(final ArrayList<AbstractEntity> abstractEntities, final int start, final int end);

    public boolean isNearMeLayout();

    public int getItemCount();

    public void clearRows();

    public void deleteRow(final String row_key);

    public int findItemIndexById(String itemId);

    public boolean requiresUpdateClickedEntityOnResume();

    public String getClickedEntityId();

    public void updateEditedEntity(AbstractEntity entity);

    public ArrayList<AbstractEntity> getDataRows();
}
