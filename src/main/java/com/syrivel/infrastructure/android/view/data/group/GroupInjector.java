/*
 * Adds the sort keys of a SortGroup to an SQL query string. The first entry point searches for
 * "ORDER BY" regardless of case. If the query has none, a new clause is appended at the end.
 * Otherwise the group's keys are inserted just after the first "ORDER BY", ahead of the keys
 * already there.
 */
package com.syrivel.infrastructure.android.view.data.group;

import com.syrivel.android.core.utils.StringUtils;

public class GroupInjector {
    public static final String ORDER_BY_SQL_TEXT = "ORDER BY";
    public static final String SQL_SORT_SEPARATOR = ", ";

    public static String injectIntoSQLQuery(String query, SortGroup sortGroup) {
        final int sqlIndexOfOrderByClause = StringUtils
                .resolveFirstIndexOfCaseInsensitiveMatchedString(query,
                        ORDER_BY_SQL_TEXT);
        // A result of -1 means no case-insensitive match was found.
        if(sqlIndexOfOrderByClause == -1) {
            return injectIntoSQLQueryWithoutOrderBy(query, sortGroup);
        }
        else {
            return injectIntoSQLQueryWithOrderBy(query, sortGroup);
        }
    }

    public static String injectIntoSQLQueryWithoutOrderBy(String query,
            SortGroup sortGroup) {
        final String orderBySQL = " " + ORDER_BY_SQL_TEXT + convertGroupToSQL(sortGroup);
        String actualQuery = query;
        // A trailing semicolon, even one followed by whitespace, is trimmed so the clause goes
        // after the statement text, and it is not put back. For example, "SELECT * FROM t;" with
        // key name ASC becomes "SELECT * FROM t ORDER BY name ASC ".
        if (actualQuery.trim().endsWith(";")) {
            actualQuery = actualQuery.trim();
            actualQuery = actualQuery.substring(0, actualQuery.length() - 1);
        }
        return injectIntoSQLQuery(actualQuery, orderBySQL, actualQuery.length());
    }

    public static String injectIntoSQLQueryWithOrderBy(String query, SortGroup sortGroup) {
        // The insertion point is just past the matched keyword, and the appended comma separates
        // the injected keys from the existing ones: "... ORDER BY x" becomes "... ORDER BY name
        // ASC , x".
        final int index = StringUtils.resolveFirstIndexOfCaseInsensitiveMatchedString(query,
                ORDER_BY_SQL_TEXT) + ORDER_BY_SQL_TEXT.length();
        final String sqlGroupOrderField = convertGroupToSQL(sortGroup) + ',';
        return injectIntoSQLQuery(query, sqlGroupOrderField, index);
    }

    public static String injectIntoSQLQuery(String query, String fieldToInject,
            int index) {
        StringBuilder sb = new StringBuilder(query);
        sb.insert(index, fieldToInject);
        return sb.toString();
    }

    public static String convertGroupToSQL(SortGroup sortGroup) {
        final StringBuilder sqlFields = new StringBuilder(" ");
        for(FieldSort fieldSort : sortGroup.getFieldsSort()) {
            sqlFields.append(fieldSort.getFieldName())
                    .append(" ")
                    .append(fieldSort.getDirection().toString())
                    .append(SQL_SORT_SEPARATOR);
        }

        // Cuts off the last ", " separator and pads the result with a space on each side. The
        // group needs at least one key: an empty group gives an end index of 1 - 2 = -1, and
        // substring throws.
        final String result = sqlFields.toString().substring(0,
                sqlFields.length() - SQL_SORT_SEPARATOR.length());
        return result.concat(" ");
    }
}
