/*
 * Holds only public static final String constants, each a literal key whose exact text is what any
 * comparison or lookup using it will match. Because they are compile-time constants, Java copies
 * each value into every class that uses it, so changing a value requires recompiling those
 * classes, not just this one. Several values differ from a neighbour only in letter case: mainmenu
 * and mainMenu, smartaction and smartAction, actionmenu and actionMenu. Attribute lookups through
 * DOM getNamedItem, as in XMLParser.getNodeAttributeValue, match case exactly, so pick the
 * constant whose spelling matches the data.
 */
package com.syrivel.android.core.appdriver;

public class Attributes {

    /**
     * Camel-case values such as changeLocation and dividerOrBorderColor keep their inner capitals,
     * so a lookup using all-lowercase text would not find them.
     */
    public static final String ALLOW = "allow";
    public static final String CHANGE_LOCATION = "changeLocation";
    public static final String SUCCESS = "success";
    public static final String MODE = "mode";
    public static final String FILTER= "filter";
    public static final String COUNT = "count";
    /**
     * USERNAME and TWITTER_USER are separate keys, username and twitterUsername, so one never
     * stands in for the other in a case-sensitive lookup.
     */
    public static final String USERNAME = "username";
    public static final String TWITTER_USER = "twitterUsername";
    public static final String PASSWORD = "password";
    public static final String MAXIMUM = "maximum";
    public static final String SHOW_BORDER = "showBorder";
    public static final String DIVIDER_OR_BORDER_COLOR= "dividerOrBorderColor";
    /**
     * variable dock.
     */
    public static final String DOCK = "dock";
    /**
     * variable menu.
     */
    public static final String MENU = "menu";
    /**
     * variable icone.
     */
    public static final String ICONE = "icone";
    /**
     * variable text.
     */
    public static final String TEXT = "text";
    /**
     * variable page.
     */
    public static final String PAGE = "page";
    /**
     * variable name.
     */
    public static final String NAME = "name";
    /**
     * variable id.
     */
    public static final String ID = "id";
    /**
     * variable action.
     */
    public static final String ACTION = "action";
    /**
     * variable actionMenu.
     */
    public static final String ACTION_MENU_ITEM = "actionMenu";

    /**
     * variable parameter.
     */
    public static final String PARAMETER = "parameter";

    /**
     * variable type.
     */
    public static final String TYPE = "type";

    /**
     * variable grouping.
     */
    public static final String GROUPING = "grouping";

    /**
     * variable bannerCount.
     */
    public static final String BANNERCOUNT = "bannerCount";

    /**
     * variable code.
     */
    public static final String CODE = "code";

        /**
         * variable agenda type.
         */
        public static final String AGENDA_TYPE= "agendaType";
    /**
     * variable css.
     */
    public static final String CSS = "css";

    /**
     * variable fragmentid.
     */
    public static final String FRAGMENT_ID = "fragmentId";

    /**
     * variable tabid.
     */
    public static final String TAB_ID= "tabid";

    /**
     * variable source.
     */
    public static final String SRC = "src";
    /**
     * variable counterId.
     */
    public static final String COUNTER_ID= "counterId";

    /**
     * variable pageId.
     */
    public static final String PAGE_ID= "pageId";

    /**
     * variable booth_id.
     */
    public static final String BOOTH_ID= "booth_id";

    /**
     * variable foreignid.
     */
    public static final String FOREIGN_ID= "foreignid";

    /**
     * variable lookupkey.
     */
    public static final String LOOKUP_KEY= "lookupkey";
    /**
     * variable ressourceId.
     */
    public static final String RESSOURCE_ID_TYPO = "ressourceId";
    /**
     * variable resourceId.
     */
    public static final String RESOURCE_ID = "resourceId";
    /**
     * variable itemLayoutRef for reference to a item layout.
     */
    public static final String ITEM_LAYOUT_REF = "itemLayoutRef";
    /**
     * variable style.
     */
    public static final String STYLE= "style";
    /**
     * variable subLayoutRef.
     */
    public static final String SUB_LAYOUT_REF = "subLayoutRef";
    /**
     * variable tile.
     */
    public static final String TILE= "tile";
    /**
     * variable sql.
     */
    public static final String SQL= "sql";
    /**
     * variable TEMPLATE.
     */
    public static final String TEMPLATE = "template";
    /**
     * variable to indicate template ID.
     */
    public static final String TEMPLATE_ID = "templateId";
    /**
     * variable to indicate template name.
     */
    public static final String TEMPLATE_NAME = "templateName";

    /**
     * variable item.
     */
    public static final String ITEM = "item";

    /**
     * variable items.
     */
    public static final String ITEMS = "items";

    /**
     * MAP_FILE and MAP_FOREIGN_ID carry a map prefix that FILE and FOREIGN_ID lack, and FOREIGN_ID
     * is all lowercase, foreignid, while this pair is camel case.
     */
    public static final String MAP_FILE = "mapFile";

    public static final String MAP_FOREIGN_ID = "mapForeignId";
    /**
     * variable query .
     */
    public static final String QUERY = "query";

    /**
     * variable field .
     */
    public static final String FIELD = "field";

    /**
     * variable format .
     */
    public static final String FORMAT = "format";

    /**
     * variable field to add image.
     */
    public static final String IMAGE = "image";

    /**
     * variable link.
     */
    public static final String LINK = "link";

    /**
     * variable floorplan.
     */
    public static final String FLOORPLAN = "floorplan";

    /**
     * variable file .
     */
    public static final String FILE = "file";

    /**
     * The value is height; a text search for HEIGHT will not find this constant, because its name
     * is spelled HEIGTH.
     */
    public static final String HEIGTH = "height";

    public static final String WIDTH = "width";

    /**
     * Its companion TUTORIAL_ID ends in a capital ID, tutorialID, unlike PAGE_ID and COUNTER_ID,
     * which end in Id.
     */
    public static final String TUTORIAL = "tutorial";

    /**
     * variable tutorialId.
     */
    public static final String TUTORIAL_ID = "tutorialID";

    /**
     * variable styleRef .
     */
    public static final String STYLE_REF = "styleRef";
    /**
     * variable title.
     */
    public static final String TITLE= "title";
    /**
     * variable mainmenu.
     */
    public static final String MAINMENU= "mainmenu";
    /**
     * Same letters as MAINMENU but with a capital M. Java string equality tells them apart, so the
     * two constants match different spellings of the key.
     */
    public static final String MAINMENU_CASE_SENS= "mainMenu";

    /**
     * Case-sensitive counterpart of SMART_ACTION just below: smartAction versus smartaction.
     */
    public static final String SMART_ACTION_CASE_SENS= "smartAction";
    /**
     * variable smartaction.
     */
    public static final String SMART_ACTION= "smartaction";

    public static final String VISITED= "visited";

    public static final String GROUP= "group";

    public static final String PAGE_NUMBER= "pageNumber";

    /**
     * DISPLAY, HIDE_ON_ANDROID and PLACE_HOLDER are independent keys, and PLACE_HOLDER holds the
     * single lowercase word placeholder.
     */
    public static final String DISPLAY= "display";
    public static final String HIDE_ON_ANDROID= "hideOnAndroid";
    public static final String PLACE_HOLDER= "placeholder";
    /**
     * variable data.
     */
    public static final String DATA = "data";
    /**
     * variable actionMenu.
     */
    public static final String ACTION_MENU_FILE_NAME = "actionmenu";

    public static final String SORT= "sort";

        /**
         * entity type.
         */
    public static final String ENTITY_TYPE = "entityType";
        /**
         * EXHIBITOR_DATA holds exhibitorData, a key distinct from DATA's plain data despite the
         * shared word.
         */
        public static final String EXHIBITOR_DATA= "exhibitorData";

    /**
     * variable yes.
     */
    public static final String YES = "yes";
    /**
     * variable true.
     */
    public static final String TRUE = "true";

    /**
     * ICON is icon, a separate key from ICONE above, icone; they differ by the trailing e, so each
     * matches only its own spelling.
     */
    public static final String ICON = "icon";
    /**
     * target ref.
     */
    public static final String TARGET_REF = "targetRef";
        /**
         * bridge argument.
         */
        public static final String BRIDGE_ARGUMENT = "bridgeArgument";
        /**
         * TARGET_PARAMETER_VALUE, TARGET_PARAMETER and TARGET_PARAMETER_NAME are three distinct
         * keys sharing the targetParameter prefix, so a prefix match would catch all three.
         */
        public static final String TARGET_PARAMETER_VALUE = "targetParameterValue";
        public static final String TARGET_PARAMETER= "targetParameter";

        /**
         * target user id.
         */
        public static final String TARGET_USER_ID = "TargetUserID";
        /**
         * TARGET_USER_ID just above starts with a capital T and ends in ID, TargetUserID, unlike
         * the lower camel case of its neighbours.
         */
        public static final String TARGET_PARAMETER_NAME= "targetParameterName";

    /**
     * COUNTERS, COUNTER, COUNT and COUNTER_ID are four distinct values: counters, counter, count
     * and counterId.
     */
    public static final String COUNTERS = "counters";

    public static final String COUNTER = "counter";

    public static final String NUMBER = "number";

    /**
     * GROUPS, GROUP, GROUP_BY and GROUPING are distinct keys: groups, group, groupBy and grouping.
     */
    public static final String GROUPS= "groups";

    public static final String GROUP_BY= "groupBy";

    public static final String SCROLLABLE= "scrollable";

        /**
         * variable uri.
         */
        public static final String URI = "uri";
    public static final String DESCRIPTION = "description";
    /**
     * VISIBILITY and VISIBLE are separate keys, visibility and visible, and neither matches the
     * other.
     */
    public static final String VISIBILITY = "visibility";
    public static final String VISIBLE = "visible";

    /**
     * BOOTH is booth, while BOOTH_ID uses an underscore, booth_id, rather than the camel case of
     * most ids here.
     */
    public static final String BOOTH = "booth";

    /**
     * FILENAME is all lowercase, filename, distinct from FILE (file) and MAP_FILE (mapFile).
     */
    public static final String FILENAME = "filename";

    /**
     * These selected-tab and colour keys spell Color and Background in full, so SELECTED_BG_COLOR
     * holds selectedBackgroundColor, not an abbreviation.
     */
    public static final String SELECTED_TAB_UNDERLINE_ENABLED = "selectedTabUnderlineEnabled";
    public static final String SELECTED_TEXT_COLOR = "selectedTextColor";
    public static final String SELECTED_BG_COLOR = "selectedBackgroundColor";
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String TEXT_COLOR = "textColor";
    /**
     * BADGE_URL ends in a capital URL, badgeURL, whereas the standalone URL constant is lowercase
     * url.
     */
    public static final String BADGE_URL = "badgeURL";
    /** scope selected*/
    public static final String SCOPE_SELECTED = "scopeSelected";
    /** sub title*/
    public static final String SUBTITLE = "subtitle";
        public static final String PROMO_SLOT_CODE = "promoSlotCode";
        /**
         * FPA_CONTENT_ID holds fullPageAdId, whose words differ from the constant's name, so
         * search for both when tracing it.
         */
        public static final String FPA_CONTENT_ID = "fullPageAdId";
        public static final String PROMO_ID = "promoId";
        public static final String PAGE_PARAMETER = "pageParameter";

        /** targetAction*/
        public static final String TARGET_ACTION = "targetAction";
        public static final String TARGET_ACTION_PARAMETER = "targetActionParameter";
        public static final String SLIDE_VIEW= "slideView";
        /**
         * Holds targetSecondaryParameterValueName, which includes Value even though the constant's
         * name leaves it out.
         */
        public static final String TARGET_SECONDARY_PARAMETER_NAME = "targetSecondaryParameterValueName";

        public static final String FEATURED_STYLE = "featuredStyle";

        public static final String FEATURED_COLOR= "featuredColor";

    /** feed reader */
    public static final String FEED_READER = "feedReader";

    public static final String STRATEGY = "strategy";

    /**
     * SHOW_COUNT and SHOW_CODE differ by one word, showCount and showCode, and sit alongside
     * SHOW_BORDER at the top of the class.
     */
    public static final String SHOW_COUNT= "showCount";

    public static final String SHOW_CODE= "showCode";

    public static final String WIDGET= "widget";

    /**
     * WIDGET_ID is camel case, widgetId, while SHERPA_KEY just below uses an underscore,
     * sherpa_key.
     */
    public static final String WIDGET_ID= "widgetId";

    public static final String SHERPA_KEY = "sherpa_key";

    /**
     * ACTION_NAME holds actionName, distinct from ACTION (action) and from the actionMenu and
     * actionmenu keys.
     */
    public static final String ACTION_NAME = "actionName";

    public static final String AUTH = "auth";

    public static final String BUTTON = "button";

    /**
     * DATATYPE holds camel-case dataType, distinct from TYPE (type) and DATA (data).
     */
    public static final String DATATYPE = "dataType";

    public static final String LABEL = "label";

    public static final String SUM = "sum";

    /**
     * URL is url, one letter away from URI's uri; neither stands in for the other, nor for LINK or
     * SRC.
     */
    public static final String URL = "url";
}
