/*
 * Builds drawer and toolbar menu adapters from localized XML menu files, off the main thread. Each
 * entry point picks an XPath and a file name, getMenuStylesForAdapter reads the matching item
 * nodes and filters them through an optional SQL visibility query, and newMenuItemStyle turns each
 * remaining node into a composite of a sidebar style and a badge style. When no item survives, the
 * entry points return null rather than an adapter.
 */
package com.syrivel.android.uicomponents.menu.style;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.SpinnerAdapter;

import com.syrivel.android.common.xml.XMLParser;
import com.syrivel.android.core.db.dataprovider.DataProviderFactory;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;
import com.syrivel.android.uicomponents.menu.adapter.MenuAdapterFactory;
import com.syrivel.android.uicomponents.menu.adapter.SideBarAdapter;
import com.syrivel.android.uicomponents.menu.parsing.CounterStrategyResolver;
import com.syrivel.android.uicomponents.menu.parsing.SmartActionUri;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItemStyleFactory
{
    /**
     * Drops items whose hideOnAndroid attribute contains "true" or whose visible attribute
     * contains "false"; the test is a substring match, and the condition is appended to both item
     * paths.
     */
    private static final String SEARCH_CONDITION_XPATH = "[not(contains(@hideOnAndroid,'true'))and not(contains(@visible,'false'))]";
    private static final String ITEM_XPATH = "/menu/section/item" + SEARCH_CONDITION_XPATH;
    private static final String ACTION_ITEM_XPATH = "/actionMenu/section/item" + SEARCH_CONDITION_XPATH;

    @Nullable
    @WorkerThread
    public static SideBarAdapter createDrawerMenuAdapter(Context context)
    {
        List<MenuItemStyle> menuStyles = getMenuStylesForAdapter(context, ITEM_XPATH, "mainmenu.menu");

        // Callers must handle null, which is returned when filtering leaves no items.
        return menuStyles.size() > 0 ? MenuAdapterFactory.newSideBarMenuAdapter(context, menuStyles) : null;
    }

    @Nullable
    @WorkerThread
    public static SpinnerAdapter createToolbarOverlayMenuAdapter(Context context, String actionMenuFileName)
    {
        // The action menu name is lower-cased and given the .actionmenu suffix, so "Orders" reads
        // "orders.actionmenu".
        List<MenuItemStyle> menuStyles = getMenuStylesForAdapter(context,
                                                                 ACTION_ITEM_XPATH,
                                                                 actionMenuFileName.toLowerCase() + ".actionmenu");

        return menuStyles.size() > 0 ? MenuAdapterFactory.newContextualMenuAdapter(context, menuStyles) : null;
    }

    private static List<MenuItemStyle> getMenuStylesForAdapter(Context context, String searchXpath, String menuFileName)
    {
        List<MenuItemStyle> menuStyles = new ArrayList<>();
        // The path is resolved for the current localization; if the parser returns null, the
        // method returns an empty list.
        String filePath = FileUtils.localizedReleaseFilePath(context, menuFileName);
        NodeList nodeList = XMLParser.getNodeList(filePath, searchXpath);

        if(nodeList != null)
        {
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node node = nodeList.item(i);
                // Items that fail the visibility check are skipped before any style is built for
                // them.
                if(isVisible(context, node))
                {
                    MenuItemStyle style = newMenuItemStyle(node, context);
                    menuStyles.add(style);
                }
            }
        }

        return menuStyles;
    }

    private static boolean isVisible(Context context, Node item)
    {
        // getElementsByTagName searches the whole subtree, not only direct children, and only the
        // first "visible" element found is used.
        NodeList visibleList = ((Element) item).getElementsByTagName("visible");
        boolean hasVisibleNode;
        Node visibleNode = visibleList.item(0);
        if (visibleNode != null)
        {
            hasVisibleNode = true;
        }
        else
        {
            hasVisibleNode = false;
            visibleNode = item;
        }

        // Items without a "visible" node are always shown; otherwise its SQL query decides
        boolean visible = true;
        if(hasVisibleNode)
        {
            // The context must be an Activity because the query needs an extra from its intent;
            // the bound query runs against the show database, and its boolean result decides
            // visibility.
            String visibleQuery = getVisibilityQuery((Activity) context, visibleNode);
            visible = SQLiteQueryFactory.buildSQLQuery(context,
                                                       DataProviderFactory.getShowDatabase(context),
                                                       visibleQuery).execForBoolean();
        }
        return visible;
    }

    private static String getVisibilityQuery(Activity activity, Node visibleNode)
    {
        String targetParameterValue = activity.getIntent().getStringExtra("targetParameterValue");
        String query = XMLParser.getNodeTextContent(visibleNode);
        // A missing targetParameterValue extra or an empty query text yields the constant query
        // "SELECT 0" in place of the configured one; otherwise every ":id" in the query is
        // replaced by the value.
        return TextUtils.isEmpty(targetParameterValue) || TextUtils.isEmpty(query) ?
                "SELECT 0" :
                bindTextParameter(query, ":id", targetParameterValue);
    }

    /**
     * Replaces every occurrence of name with value and tracks single quotes to know whether the
     * placeholder sits inside a SQL string literal. Inside a literal only the quotes are doubled;
     * outside one, DatabaseUtils.sqlEscapeString quotes the whole value. With value "O'K", "id =
     * :id" becomes "id = 'O''K'" and "name = ':id'" becomes "name = 'O''K'".
     */
    private static String bindTextParameter(String query, String name, String value)
    {
        StringBuilder result = new StringBuilder();
        boolean inLiteral = false;
        int i = 0;
        while (i < query.length())
        {
            // The placeholder match is checked before quote tracking, so inserted text never
            // toggles inLiteral, and a doubled quote inside a literal toggles it twice, leaving
            // the state unchanged.
            if (query.startsWith(name, i))
            {
                result.append(inLiteral ? value.replace("'", "''") : DatabaseUtils.sqlEscapeString(value));
                i += name.length();
            }
            else
            {
                char c = query.charAt(i);
                if (c == '\'')
                {
                    inLiteral = !inLiteral;
                }
                result.append(c);
                i++;
            }
        }
        return result.toString();
    }

    private static MenuItemStyle newMenuItemStyle(Node item, Context context)
    {
        // Every item gets exactly two styles, sidebar first and then badge, and either one may be
        // MenuItemStyle.NULL.
        MenuItemStyleComposite composite = new MenuItemStyleComposite();
        MenuItemStyle sidebarStyle = newSideBarItemStyle(item);
        composite.add(sidebarStyle);

        SmartActionUri itemSmartActionUri = getSmartActionUri(item);
        // Only the URI string is needed to choose the badge; newSideBarItemStyle parses the
        // smartAction node again on its own.
        String smartActionUri = itemSmartActionUri != null ? itemSmartActionUri.getUri() : null;
        MenuItemStyle badge = newBadge(context, item, smartActionUri);
        composite.add(badge);

        return composite;
    }

    private static MenuItemStyle newSideBarItemStyle(Node item)
    {
        String title = XMLParser.getNodeAttributeValue(item, "title");
        String icon = XMLParser.getNodeAttributeValue(item, "resourceId");
        SmartActionUri smartActionUri = getSmartActionUri(item);
        // An item without a title gets MenuItemStyle.NULL instead of a sidebar style, even when it
        // has an icon or a smart action.
        return TextUtils.isEmpty(title) ?
               MenuItemStyle.NULL :
               new SideBarMenuItemStyle(title, icon, smartActionUri);
    }

    private static SmartActionUri getSmartActionUri(Node item)
    {
        // Returns null when there is no smartAction child or its uri attribute is empty. Only
        // direct children named parameter (ignoring case) with a non-empty name and text become
        // parameters, and a repeated name keeps the last value.
        Node smartActionNode = XMLParser.getChildNodeByTagName(item, "smartAction");
        if (smartActionNode != null)
        {
            String uri = XMLParser.getNodeAttributeValue(smartActionNode, "uri");
            if (!TextUtils.isEmpty(uri))
            {
                HashMap<String, String> parameters = new HashMap<>();
                NodeList parameterNodes = smartActionNode.getChildNodes();
                if (parameterNodes != null)
                {
                    for (int index = 0; index < parameterNodes.getLength(); index++)
                    {
                        Node parameterNode = parameterNodes.item(index);
                        if (parameterNode.getNodeName().equalsIgnoreCase("parameter"))
                        {
                            String parameterName = XMLParser.getNodeAttributeValue(parameterNode, "name");
                            String parameterValue = XMLParser.getNodeTextContent(parameterNode);
                            if (!TextUtils.isEmpty(parameterName) && !TextUtils.isEmpty(parameterValue))
                            {
                                parameters.put(parameterName, parameterValue);
                            }
                        }
                    }
                }
                return new SmartActionUri(uri, parameters);
            }
        }
        return null;
    }

    private static MenuItemStyle newBadge(Context context,
                                          Node item,
                                          String smartActionUri)
    {
        String countingMenuItem = CounterStrategyResolver.resolveCountingMenuItem(item);

        // The exact, case-sensitive "showsettings" action always gets the permission warning
        // badge, ahead of any counter; other items get a counter badge only when the resolver
        // returns a non-empty counter id.
        if (!TextUtils.isEmpty(smartActionUri) && smartActionUri.equals("showsettings"))
        {
            return new SettingWarningBadgeMenuItemStyle(context);
        }
        else if (TextUtils.isEmpty(countingMenuItem))
        {
            return MenuItemStyle.NULL;
        }
        else
        {
            return new BadgeMenuItemStyle(countingMenuItem);
        }
    }
}
