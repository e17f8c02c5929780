package com.syrivel.infrastructure.android.view.data.group;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.List;

public class GroupParser {

    /**
     * Parse the data group in this XML format
     *
     * <code>
     *
     *  <group label="lorem" type="alpha">
     *      <sort field="foo" dir="asc" />
     *      <sort field="bar" dir="desc" />
     *  </group>
     *
     *
     *  <group label="lorem" type="value">
     *      <sort field="alpha" dir="asc" />
     *      <sort field="beta" dir="desc" />
     *  </group>
     *
     * </code>
     *
     * @param root can be of any name, as long as it contains <code>group</code> elements
     *
     * @return a list of the {@link SortGroup} in this node.
     */
    public static List<SortGroup> parse(XMLNode root) {
        // Only direct children tagged "group" are read. Other children are ignored.
        final List<XMLNode> groupToParses = root.getChildNodesByTag("group");

        final List<SortGroup> groups = new ArrayList<SortGroup>();
        // If no group children are found, an empty list is returned rather than null.
        if (groupToParses != null) {
            for (XMLNode groupToParse : groupToParses) {
                final SortGroup sortGroup = new SortGroup();

                final String sortType = groupToParse.getAttribute("type");
                // The "type" attribute must be "alpha" or "value" in any case. Any other value
                // makes the whole parse throw IllegalArgumentException.
                sortGroup.setSortType(SortGroup.SortType.fromString(sortType));

                final String label = groupToParse.getAttribute("label");
                sortGroup.setLabel(label);

                // Sort elements are added in document order, and that order becomes the sort
                // priority in the generated SQL. A group without sort elements is still added,
                // with no field sorts.
                for (XMLNode sortToParse : groupToParse
                        .getChildNodesByTag("sort")) {

                    final FieldSort fieldSort = parseFieldNode(sortToParse);
                    sortGroup.addFieldSort(fieldSort);
                }
                groups.add(sortGroup);
            }
        }
        return groups;
    }

    /**
     * Return the field sort information based on the xml node pass as parameter.
     *
     * <code>
     *  <sort field="foo" dir="asc" />
     * </code>
     *
     * @param sortToParse is a single sort XML element
     *
     * @return a {@link FieldSort} based on the given sort node
     */
    public static FieldSort parseFieldNode(XMLNode sortToParse) {
        final FieldSort fieldSort = new FieldSort();
        fieldSort.setFieldName(sortToParse.getAttribute("field"));
        final String direction = sortToParse.getAttribute("dir");
        // The "dir" attribute must be "asc" or "desc" in any case. Anything else throws
        // IllegalArgumentException.
        final FieldSort.OrderDirection enumDirection = FieldSort.OrderDirection
                .fromString(direction);
        fieldSort.setDirection(enumDirection);
        return fieldSort;
    }
}
