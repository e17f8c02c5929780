package com.syrivel.android.infrastructure.content;

import android.content.Context;
import android.database.Cursor;
import android.util.Xml;

import com.syrivel.android.R;
import com.syrivel.android.core.infrastructure.sqlserializer.re.formatter.DateTimeFormatter;
import com.syrivel.android.core.infrastructure.sqlserializer.re.formatter.FormatterFactory;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.infrastructure.content.exception.DeserializationException;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.infrastructure.android.db.SQLiteQuery;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.preferences.Installation;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * This class is aimed to parse a XML file as Data Provider for the Sherpa
 * Application: Extract normalised Cursor and fill interpolated XML file with to
 * be showed data.
 * 
 *
 */
public class DataToXmlSerializer {

    private static final String PLATFORM_ANDROID = "android";
    private static final String PLATFORM_ALL     = "all";

    /**
     * This is the tag we are looking for
     */
    private static final String TAG_DATA              = "data";
    private static final String TAG_FORMATTERS        = "formatters";
    private static final String TAG_FORMATTER         = "formatter";
    private static final String TAG_LOCALE            = "locale";
    private static final String TAG_WRAPPER           = "wrapper";
    private static final String TAG_ENVIRONMENT       = "environment";
    private static final String TAG_UDID              = "udid";
    private static final String TAG_USERID            = "userid";
    private static final String TAG_VALUE             = "value";

    /**
     * The default namespace
     */
    private static final String NAMESPACE        = "";
    /**
     * The default query parameter
     */
    private static final String DEFAULT_QUERY_PARAM    = ":id";

    /**
     * This matches the opening content tag whose id equals the formatted value, in single or
     * double quotes, with optional spaces around "=". The id is inserted unescaped, so any regex
     * syntax in it takes effect.
     */
    private static final String REG_EXP_CONTENT_TAG = "<content[^>]*?(id(\\s*)=(\\s*)\"%s\"|id(\\s*)=(\\s*)'%s')[^>]*?>";
    /**
     * DOTALL lets the section span lines. The reluctant ".*?" stops at the first closing content
     * tag after the opening one.
     */
    private static final String REG_EXP_CONTENT_SECTION = REG_EXP_CONTENT_TAG + ".*?</content>";
    /**
     * The xml parser
     */
    private XmlPullParser        parser;

    /**
     * The xml builder
     */
    private XmlSerializer         serializer;

    /**
     * The application context
     */
    private WeakReference<Context> ctx;

    /* SQL TAGs */
    private static final String TAG_SQL   = "sql";
    private static final String TAG_QUERY = "query";

    /* SQL ATTRs */
    /**
     * The type value requesting all rows of the query
     */
    private static final String VALUE_MULTIPLE     = "multiple";

    /**
     * The type attribute
     */
    private static final String ATTR_TYPE    = "type";

    private static final String VALUE_DATE_TIME    = "datetime";
    private static final String ATTR_COLUMN      = "column";
    private static final String ATTR_NAME    = "name";
    private static final String ATTR_LOCALE    = "locale";
    private static final String ATTR_ROW    = "row";
    private static final String ATTR_PREFIX    = "prefix";
    private static final String ATTR_DEFAULT    = "default";
    private static final String ATTR_PLATFORM    = "platform";

    private static final String ATTACH_ENVIRONMENT_VARIABLES = "attach_environment_variables";
    private static final String ATTR_OUTPUT_FORMAT = "outputFormat";
    private static final String ATTR_OUTPUT_STYLE = "outputStyle";

    /**
     * Holds the value for the current parameter
     */
    private String     attribute;
    /**
     * Indicates whether some data have been fetched from the database
     */
    private boolean               dataFetched;

    /**
     * Retrieves the Content with the passed id as xml string
     * 
     * @param id
     *            - the id of the Content, which should be included into the
     *            xml.
     * @param xml
     *            - the xml string
     * @return The content with the passed contentId
     */
    public static String locateContent(String id, String xml) {

        Pattern containerPattern = Pattern.compile(getContentSection(id, REG_EXP_CONTENT_SECTION), Pattern.DOTALL
                | Pattern.MULTILINE);
        Matcher matcher = containerPattern.matcher(xml);

        // An empty string means no content element with that id was found.
        String returnValue = "";

        if (matcher.find()) {
            returnValue = matcher.group();
        }

        return returnValue;
    }

    private static String getContentSection(String id, String format) {
        // The id is passed twice, once for the double-quoted alternative and once for the
        // single-quoted one.
        return String.format(format, id, id);
    }
    
    public static boolean isContentIncluded(Context ctx, String id) {

        try {
            // Failure to read the file or to compile the pattern is logged and reported as false
            // instead of thrown.
            String content = FileUtils.readReleaseFileContent(ctx, ctx.getString(R.string.shared_content_file_name));
            Pattern containerPattern = Pattern.compile(getContentSection(id, REG_EXP_CONTENT_TAG), Pattern.DOTALL
                    | Pattern.MULTILINE);
            Matcher matcher = containerPattern.matcher(content);

            return matcher.find();
        } catch (Throwable thr) {
            Logger.getLogger().w(DataToXmlSerializer.class, "Unable to locate content", thr);
            return false;
        }
    }

    /**
     * De-marshall raw XML to XML adapted for android. Replace the SQL tags by
     * de-serialized xml entries
     * 
     * @param context
     *            - the application context
     * @param content
     *            - the xml template
     * @param id
     *            - the value bound to the default query parameter
     * @return a String With XML to be displayed in Android Application
     */
    public String serializeIntoXml(Context context, String content, String id) throws XmlPullParserException, IOException {
        // All parse state lives in fields, so one instance must not serve two calls at once.
        this.dataFetched = false;

        this.parser = Xml.newPullParser();

        final StringWriter writer = new StringWriter();
        this.serializer = Xml.newSerializer();
        this.serializer.setOutput(writer);
        // Only what the data tags produce is written. Text and tags outside data elements are
        // dropped.
        this.serializer.startDocument("UTF-8", true);

        this.ctx = new WeakReference<Context>(context);

        this.parser.setInput(new StringReader(content));

        // This id is bound to ":id" in every query of the template.
        this.attribute = id;
        while (!isEndDocument()) {
            if (isStartTag() && TAG_DATA.equals(this.parser.getName())) {
                serializeData();
            }
            moveToNextTag();
        }

        this.serializer.endDocument();
        this.serializer.flush();

        return writer.toString();
    }

    /**
     * Check the current XML Event Type
     * 
     * @return true if it is the end of the document
     * @throws XmlPullParserException
     */
    private boolean isEndDocument() throws XmlPullParserException {
        return this.parser.getEventType() == XmlPullParser.END_DOCUMENT;
    }

    /**
     * Check the current XML Event Type
     * 
     * @return true if it is a start tag
     * @throws XmlPullParserException
     */
    private boolean isStartTag() throws XmlPullParserException {
        return this.parser.getEventType() == XmlPullParser.START_TAG;
    }

    /**
     * Check the current XML Event Type
     * 
     * @return true if it is a end tag
     * @throws XmlPullParserException
     */
    private boolean isEndTag() throws XmlPullParserException {
        return this.parser.getEventType() == XmlPullParser.END_TAG;
    }

    /**
     * Marshall the data tag (include wrappers and sql node) to xml Note: this
     * method call the SQL query in order to generate the xml based on the
     * passed attributes
     * 
     * @throws IOException
     * 
     */
    private void serializeData() throws XmlPullParserException, IOException {
        // Only the first child element of each data element is serialized. The outer loop skips
        // later siblings because it reacts only to data start tags, so several items need a
        // wrapper.
        moveToNextTag();
        if (isStartTag()) {
            serializeGenericDataItem();
        }
    }

    private void serializeGenericDataItem() throws XmlPullParserException, IOException {
        final String tag = this.parser.getName();

        // Items with a platform other than android or all, or with an unknown tag name, are
        // skipped without output.
        if (nodeIsDisplayedInAndroid()) {
            if (TAG_WRAPPER.equals(tag)) {
                serializeWrapper();
            } else if (TAG_SQL.equals(tag)) {
                serializeSql();
            } else if (TAG_VALUE.equals(tag)) {
                serializeValue();
            } else if (ATTACH_ENVIRONMENT_VARIABLES.equals(tag)) {
                serializeEnvironmentVariables();
            }
        }

    }

    /**
     * The output has the form
     * <environment><locale>..</locale><udid>..</udid><userid>..</userid></environment>.
     */
    private void serializeEnvironmentVariables() throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag(NAMESPACE, TAG_ENVIRONMENT);
        {
            serializer.startTag(NAMESPACE, TAG_LOCALE);
            serializer.text(LocaleService.getUserCurrentLocaleAsString(ctx.get()));
            serializer.endTag(NAMESPACE, TAG_LOCALE);

            serializer.startTag(NAMESPACE, TAG_UDID);
            serializer.text(Installation.id(ctx.get()));
            serializer.endTag(NAMESPACE, TAG_UDID);

            serializer.startTag(NAMESPACE, TAG_USERID);
            serializer.text(LoginService.getLoggedUserId(ctx.get()));
            serializer.endTag(NAMESPACE, TAG_USERID);
        }
        serializer.endTag(NAMESPACE, TAG_ENVIRONMENT);
    }

    private void serializeValue() throws IllegalArgumentException, IllegalStateException, IOException, XmlPullParserException {
        final String name = getAttribute(ATTR_NAME);
        // nextText leaves the parser on the value's end tag, and the name is checked only after
        // that. For example, <value name="t">Hi</value> becomes <t>Hi</t>.
        final String value = this.parser.nextText();

        if (StringUtils.isNullOrEmpty(name)) {
            throw new DeserializationException("Unable to parse a value tag without name attribute: line "
                    + this.parser.getLineNumber());
        }

        serializer.startTag(NAMESPACE, name);
        serializer.text(value);
        serializer.endTag(NAMESPACE, name);
    }

    private void serializeWrapper() throws XmlPullParserException, IOException {
        final String name = getAttribute(ATTR_NAME);

        if (name == null) {
            throw new DeserializationException("Wrapper requires name attribute");
        }

        serializer.startTag(NAMESPACE, name);
        {
            String tag;
            // Children are read until the parser climbs back to the wrapper's own depth, which is
            // its end tag. Each child handler leaves the parser on that child's end tag.
            final int initialDepth = this.parser.getDepth();
            do {
                moveToNextTag();
                tag = this.parser.getName();
                if (isStartTag()) {
                    serializeGenericDataItem();
                }
            } while (!(TAG_WRAPPER.equals(tag) && isEndTag() && initialDepth == this.parser.getDepth())
                    && initialDepth < this.parser.getDepth());
        }
        serializer.endTag(NAMESPACE, name);
    }

    private String getAttribute(String attr) {
        return this.parser.getAttributeValue(NAMESPACE, attr);
    }

    private void serializeSql() throws IllegalArgumentException, IllegalStateException, IOException, XmlPullParserException {
        final String name = getAttribute(ATTR_NAME);
        final String type = getAttribute(ATTR_TYPE);
        final String row = getAttribute(ATTR_ROW);
        final String tmpPrefix = getAttribute(ATTR_PREFIX);
        // A prefix "p" turns column "name" into element "p_name". Without a prefix, column names
        // are used as they are.
        final String prefix = StringUtils.isNullOrEmpty(tmpPrefix) ? "" : tmpPrefix + "_";

        String tag;
        String query = null;
        Map<String, DateTimeFormatter> map = null;
        // Reading stops once the parser is back at the sql element's depth. If several query
        // children apply to Android, the last one wins, and the query stays null when there is
        // none.
        final int initialDepth = this.parser.getDepth();
        do {
            moveToNextTag();
            if (isStartTag()) {
                tag = this.parser.getName();
                if (TAG_QUERY.equals(tag) && nodeIsDisplayedInAndroid()) {
                    query = this.parser.nextText();
                } else if (TAG_FORMATTERS.equals(tag) && nodeIsDisplayedInAndroid()) {
                    map = serializeFormatters();
                }
            }
        } while (!(TAG_SQL.equals(name) && isEndTag()) && initialDepth < this.parser.getDepth());

        // The name attribute is optional. Without it, rows go straight into the enclosing element.
        if (name != null) {
            this.serializer.startTag(NAMESPACE, name);
        }
        // type="multiple" writes every row; any other value writes only the first.
        extractItemsFromQuery(query, VALUE_MULTIPLE.equals(type), row, prefix, map);
        if (name != null) {
            this.serializer.endTag(NAMESPACE, name);
        }

    }

    private Map<String, DateTimeFormatter> serializeFormatters() throws XmlPullParserException, IOException {
        final Map<String, DateTimeFormatter> map = new HashMap<String, DateTimeFormatter>();
        final FormatterFactory factory = new FormatterFactory(ctx.get());

        final int initialDepth = this.parser.getDepth();

        moveToNextTag();
        // the name of the first child tag is used for every following tag
        String tag = this.parser.getName();
        do {

            if (TAG_FORMATTER.equals(tag) && isStartTag()) {
                String locale = getAttribute(ATTR_LOCALE);
                final String column = getAttribute(ATTR_COLUMN);
                // Only the presence of the default attribute counts, not its value.
                final boolean isDefault = getAttribute(ATTR_DEFAULT) != null;

                final String type = getAttribute(ATTR_TYPE);
                // A formatter matching the current locale is always stored and replaces an earlier
                // default. A default is stored only if that column has no entry yet. Types other
                // than datetime are ignored.
                if (VALUE_DATE_TIME.equals(type) && isLocaleValid(map, factory, column, locale, isDefault)) {

                    final String pattern = getAttribute(ATTR_OUTPUT_FORMAT);
                    final String style = getAttribute(ATTR_OUTPUT_STYLE);

                    final DateTimeFormatter value;

                    // outputFormat takes precedence over outputStyle. Having neither aborts the
                    // whole serialization.
                    if (StringUtils.isNotNullAndNotEmpty(pattern)) {
                        value = factory.buildDateTimeFormatter(column, pattern);
                    } else if (StringUtils.isNotNullAndNotEmpty(style)) {
                        value = factory.buildDateTimeStyleFormatter(column, style);
                    } else {
                        throw new RuntimeException("Unable to serialize the formatter for column " + column + " (no output specified)");
                    }

                    map.put(column, value);
                }
            }

            moveToNextTag();
        } while (!(TAG_FORMATTERS.equals(tag) && isEndTag()) && initialDepth < this.parser.getDepth());

        return map;
    }

    private boolean isLocaleValid(final Map<String, DateTimeFormatter> map, final FormatterFactory factory, final String column,
            String locale, final boolean isDefault) {
        return (factory.getLocaleString().equals(locale) || (isDefault && !map.containsKey(column))) && StringUtils.isNotNullAndNotEmpty(column);
    }

    private void moveToNextTag() throws XmlPullParserException, IOException {
        int type = this.parser.next();
        // Text between tags is skipped. Stopping at END_DOCUMENT lets the depth checks in callers
        // end their loops.
        while (!(type == XmlPullParser.START_TAG || type == XmlPullParser.END_TAG || type == XmlPullParser.END_DOCUMENT)) {
            type = this.parser.next();
        }
    }

    /**
     * Retrieve data from the datasource (a SQLLite database), and write them
     * into the serializer
     * 
     * @param query
     *            - the query that should be executed
     * @param multiple
     *            - If it is set to true, multiple data sets will be fetched
     *            from the datasource.
     * @param elementName
     *            - Name of the element wrapping each row, if any.
     * @param prefix
     *            - Prefix added at the beginning of the column name. It is
     *            intended to be used in composite queries.
     * @param formatter
     *            - Map with TextFormatters that should be used to render the
     *            value. The key refers to the column name.
     */
    private void extractItemsFromQuery(String query, boolean multiple, String elementName, String prefix,
            Map<String, DateTimeFormatter> formatter) throws IllegalArgumentException, IllegalStateException, IOException {

        SQLiteQuery sqliteQuery = SQLiteQueryFactory.buildShowDataQuery(ctx.get(), query);

        // Add an additional parameter for the identifyer
        sqliteQuery.addStringParam(DEFAULT_QUERY_PARAM, attribute);

        final Cursor cursor = sqliteQuery.execForCursor();
        // When a query returns no rows, nothing is written and dataFetched keeps its previous
        // value.
        if (cursor.getColumnCount() > 0 && cursor.getCount() > 0) {

            final String[] colNames = cursor.getColumnNames();

            if (cursor.moveToFirst()) {
                do {
                    // Without a row attribute, all rows are written as sibling elements with
                    // repeated names.
                    if (StringUtils.isNotNullAndNotEmpty(elementName)) {
                        this.serializer.startTag(NAMESPACE, elementName);
                    }
                    getRow(colNames, cursor, formatter, prefix);
                    if (StringUtils.isNotNullAndNotEmpty(elementName)) {
                        this.serializer.endTag(NAMESPACE, elementName);
                    }
                } while (cursor.moveToNext() && multiple);
            }
            this.dataFetched = true;
        }
        cursor.close();

    }

    private void getRow(String[] colNames, Cursor cursor, Map<String, DateTimeFormatter> formatter, String prefix)
            throws IllegalArgumentException, IllegalStateException, IOException {

        // pass the values of the cursor to a new one
        for (int i = 0; i < colNames.length; i++) {
            String item = prefix + colNames[i];
            this.serializer.startTag(NAMESPACE, item);
            // Formatter lookup uses the raw column name, without the prefix.
            this.serializer.text(formatItem(formatter, colNames[i], cursor.getString(i)));
            this.serializer.endTag(NAMESPACE, item);
        }
    }

    /**
     * Formats the passed value with the passed formatter and parameters. If the
     * column name is null, or the formatter does not support the passed value,
     * the default method is to just return the value as String.
     * 
     * @param formatters
     *            - Map with the TextFormatters used by the actual query. The
     *            key refers to the column name.
     * @param colName
     *            - Name of the column.
     * @param value
     *            - The value.
     * @return Formatted value as String.
     */
    private String formatItem(Map<String, DateTimeFormatter> formatters, String colName, String value) {
        // A SQL NULL becomes an empty element.
        if (value == null) {
            return "";
        }

        if (formatters == null || !formatters.containsKey(colName)) {
            return value;
        }

        final DateTimeFormatter formatter = formatters.get(colName);

        return formatter.format(value).toString();
    }

    private boolean nodeIsDisplayedInAndroid() {
        final String platform = getAttribute(ATTR_PLATFORM);
        // The comparison is case-sensitive, so "Android" excludes the node.
        return (platform == null || PLATFORM_ANDROID.equals(platform) || PLATFORM_ALL.equals(platform));
    }

}
