/*
 * Builds the filter list from an app driver filter definition, fills the category filters with
 * rows from the database, and hands out clones for editing. The calls are meant to run in order.
 * filterLoad parses the XML into toggles, category filters and separators. filterLoadCategories
 * runs the SQL of each category filter. copyListFilter returns a detached copy. updateListFilter
 * copies the edited selections back by position.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.syrivel.android.core.appdriver.element.ElementType;
import com.syrivel.android.uicomponents.entitylistview.items.Category;
import com.syrivel.atouch.infrastructure.appdriver.AppDriverItemReader;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.List;

public class FilterProvider {

    private List<ListFilter> listFilters = new ArrayList<>();

    /**
     * Entries are appended to listFilters, so a second call adds to the filters already loaded. An
     * empty FILTERREF loads nothing.
     */
    public void filterLoad(Context context, XMLNode rootNode) {
        // Carrega o filtro que está configurado no appdriver
        try {
            String filterRef = rootNode.getAttribute(ElementType.FILTERREF.name());
            if (!TextUtils.isEmpty(filterRef)) {

                AppDriverItemReader appDriverItemReader = new AppDriverItemReader();
                XMLNode filterNode = appDriverItemReader.readFilter(context, filterRef);

                for (XMLNode elementNode : filterNode.getChildNodes()) {
                    if (elementNode.getNodeName().equals(ElementType.CATEGORYMULTISELECTS.name())) {
                        // One WHERETEMPLATE per CATEGORYMULTISELECTS block is shared by every
                        // category filter inside that block. Calling get(0) on a missing required
                        // tag throws, and the exception is handled by the catch below.
                        String whereTemplate = ((XMLNode) elementNode.getChildNodesByTag(ElementType.WHERETEMPLATE.name())
                                .get(0)).getContent();
                        for (XMLNode node : elementNode.getChildNodes()) {
                            if (node.getNodeName().equals(ElementType.CATEGORYMULTISELECT.name())) {
                                String sql = ((XMLNode) node.getChildNodesByTag(ElementType.SQL.name()).get(0)).getContent();
                                String title = ((XMLNode) node.getChildNodesByTag(ElementType.TITLE.name()).get(0)).getContent();
                                ListFilterCategory listFilterCategory = new ListFilterCategory(title, whereTemplate, sql);
                                listFilters.add(listFilterCategory);
                            } else if (node.getNodeName().equals(ElementType.SEPARATOR.name())) {
                                String title = ((XMLNode) node.getChildNodesByTag(ElementType.TITLE.name()).get(0)).getContent();
                                String color = ((XMLNode) node.getChildNodesByTag(ElementType.COLOR.name()).get(0)).getContent();
                                ListFilterCategorySeparator listFilterCategoryHeader = new ListFilterCategorySeparator(title, color);
                                listFilters.add(listFilterCategoryHeader);
                            }
                        }

                    } else if (elementNode.getNodeName().equals(ElementType.TOGGLE.name())) {
                        String title = ((XMLNode) elementNode.getChildNodesByTag(ElementType.TITLE.name()).get(0)).getContent();
                        String where = ((XMLNode) elementNode.getChildNodesByTag(ElementType.WHERE.name()).get(0)).getContent();
                        String icon = "";
                        // ICON is the only optional tag. Without it the toggle keeps an empty
                        // icon, which the adapter hides.
                        if (elementNode.getChildNodesByTag(ElementType.ICON.name()).size() > 0) {
                            icon = ((XMLNode) elementNode.getChildNodesByTag(ElementType.ICON.name()).get(0)).getContent();
                        }

                        ListFilterToggle listFilterToggle = new ListFilterToggle(title, where, icon);
                        listFilters.add(listFilterToggle);
                    }
                }

            }
        } catch (Exception e) {
            // Any failure drops every filter, including those added before the failing node, so a
            // partly read definition is never kept.
            listFilters.clear();
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    public void filterLoadCategories(Context context) {
        for (ListFilter filter : listFilters) {
            // Separators have the type CATEGORY_SEPARATOR and are skipped, and each cursor row
            // becomes one Category. This must run before copyListFilter, because clones share the
            // categories reference held at copy time.
            if (filter.getType() == ListFilter.TYPE.CATEGORY) {
                ListFilterCategory filterCategory = (ListFilterCategory) filter;
                filterCategory.setCategories(SQLiteQueryFactory
                        .buildShowDataQuery(context, filterCategory.getSql()).list(new SQLiteQuery.SqliteTemplate<Category>() {
                            @Override
                            public Category execute(Cursor cursor) {
                                return new Category(cursor);
                            }
                        }));
            }

        }
    }

    public List<ListFilter> copyListFilter() {

        List<ListFilter> listFilters = new ArrayList<>();

        try {
            for (ListFilter listFilter : this.listFilters) {
                // If a clone fails, the loop stops and the shorter list gathered so far is
                // returned.
                listFilters.add((ListFilter) listFilter.clone());
            }
        } catch (CloneNotSupportedException e) {
            Log.d(getClass().getSimpleName(), e.getMessage(), e);
        }

        return listFilters;
    }

    public void updateListFilter(List<ListFilter> copyListFilter) {

        // Entries are matched by index, so the argument must be this provider's copy in unchanged
        // order. Each update casts the copied entry to the same subclass as the target.
        for (int i = 0; i < copyListFilter.size(); i++) {
            ListFilter listFilter = copyListFilter.get(i);
            listFilters.get(i).update(listFilter);
        }
    }

    public List<ListFilter> getFilters() {
        return listFilters;
    }

    public boolean isEmpty() {
        return listFilters.isEmpty();
    }
}
