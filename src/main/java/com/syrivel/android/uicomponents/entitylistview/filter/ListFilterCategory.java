/*
 * Filter that narrows a list to rows matching any selected category, with the category choices
 * loaded by its own SQL. query joins the selections into OR conditions and puts them in place of
 * :where in the template.
 */
package com.syrivel.android.uicomponents.entitylistview.filter;

import android.text.TextUtils;

import com.syrivel.android.uicomponents.entitylistview.items.Category;

import java.util.ArrayList;
import java.util.List;

public class ListFilterCategory extends ListFilter implements Cloneable {

    protected final String whereTemplate;
    protected final String sql;
    protected List<Category> categories;
    /**
     * Holds the chosen entries from categories. clone replaces this list with a fresh copy and
     * update refills it, so a copy never shares it with the original.
     */
    protected List<Category> selectedCategories = new ArrayList<>();

    public ListFilterCategory(String title, String whereTemplate, String sql) {
        super(TYPE.CATEGORY, title);
        this.whereTemplate = whereTemplate;
        this.sql = sql;
    }

    public ListFilterCategory(TYPE type, String title, String whereTemplate, String sql) {
        super(type, title);
        this.whereTemplate = whereTemplate;
        this.sql = sql;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ListFilterCategory clone = (ListFilterCategory) super.clone();
        // Copying the selection list lets a clone be edited without changing the original, while
        // categories stays shared.
        clone.selectedCategories = new ArrayList<Category>();
        clone.selectedCategories.addAll(this.selectedCategories);
        return clone;
    }

    @Override
    public void clear() {
        selectedCategories.clear();
    }

    @Override
    public void update(ListFilter listFilter) {
        ListFilterCategory listFilterCategory = (ListFilterCategory) listFilter;
        selectedCategories.clear();
        selectedCategories.addAll(listFilterCategory.selectedCategories);
    }

    public String query() {
        String strWhere = "";
        String where = "";

        // Example: foreign ids a and b'c give c.foreignid = 'a' or c.foreignid = 'b''c', with
        // single quotes doubled. The result is " AND " followed by the template with :where
        // replaced. When nothing is selected, an empty string is returned.
        if (!selectedCategories.isEmpty()) {
            for (int i = 0; i < selectedCategories.size(); i++) {
                if (TextUtils.isEmpty(where)) {
                    where = "c.foreignid = '" + selectedCategories.get(i).getForeignid().replaceAll("'", "''") + "'";
                } else {
                    where = where + " or c.foreignid = '"
                            + selectedCategories.get(i).getForeignid().replaceAll("'", "''") + "'";
                }
            }

            strWhere = " AND " + this.whereTemplate.replace(":where", where);
        }

        return strWhere;
    }

    public String getSql() {
        return sql;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<Category> getSelectedCategories() {
        return selectedCategories;
    }
}
