/*
 * Maps an XML sql tag onto a SQLite query description: the Simple XML parser fills the name, row,
 * prefix, injectmatch and type attributes, the query text and an optional list of column
 * formatters. After parsing, commit() turns the type into the isMultiple flag, ends the prefix
 * with an underscore and creates the parameter map. validate() rejects any type other than single
 * or multiple. composeSqlQuery later runs the stored query text and returns its cursor.
 */
package com.syrivel.android.infrastructure.content;

import android.content.Context;
import android.database.Cursor;

import com.syrivel.android.infrastructure.content.exception.DeserializationException;
import com.syrivel.android.infrastructure.content.formatter.SqlFormatter;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;
import org.simpleframework.xml.core.Commit;

/**
 * strict = false lets the parser skip attributes and child elements of the tag that no field here
 * maps.
 */
@Root(name = "sql", strict = false)
public class SqlData extends GenericContentTag {

	private static final String QUERY_TYPE_SINGLE = "single";
	private static final String QUERY_TYPE_MULTIPLE = "multiple";

	private static final String INVALID_SQL_TAG_ATTRIBUTE = "Invalid sql tag attribute: ";
	
	@Attribute(name = "name", required = false)
	private String queryWrapper;
	
	@Attribute(name = "row", required = false)
	private String rowWrapper;
	
	@Attribute(name = "prefix", required = false)
	private String prefix;

	@Attribute(name = "injectmatch", required = false)
	private String injectMatch;
	
	/**
	 * data = true writes the query as a CDATA section, so SQL with angle brackets or ampersands
	 * survives the XML.
	 */
	@Element(name = "query", required = true, data = true)
	private String request;

	@Attribute(name = "type", required = true)
	private String expectedResult;

	/**
	 * Not read from XML; derived from the type attribute in commit().
	 */
	@Transient
	private boolean isMultiple;
	
	@ElementList(name = "formatters", required = false, inline = false, entry = "formatter", type = SqlFormatter.class)
	private List<SqlFormatter> formatters;
	
	@Transient
	Map<String, String> sqlParameters;
	
	@Override
	public void validate() {
		filterQueryType();
	}
	
	private void filterQueryType() {
		// Both checks ignore case, so Multiple or SINGLE pass; a null type fails both and throws,
		// with a message such as "Invalid sql tag attribute: type = x -> [multiple,single]".
		if (!QUERY_TYPE_MULTIPLE.equalsIgnoreCase(expectedResult) && !QUERY_TYPE_SINGLE.equalsIgnoreCase(expectedResult)) {
			throw new  DeserializationException(INVALID_SQL_TAG_ATTRIBUTE, "type", expectedResult, QUERY_TYPE_MULTIPLE, QUERY_TYPE_SINGLE); 
		}
	}
	
	@Override
	@Commit
	public void commit() {
		// The flag is only ever set to true here, so a single type keeps its default of false.
		if (QUERY_TYPE_MULTIPLE.equalsIgnoreCase(expectedResult)) {
			isMultiple = true;
		}
		
		// A prefix of "cat" becomes "cat_", "cat_" stays as it is, and a missing prefix stays
		// null.
		if (prefix != null && !prefix.endsWith("_")) {
			this.prefix = prefix + "_";
		}
		
		// A map already present is kept, so parameters set before commit() are not lost.
		if(sqlParameters == null){ sqlParameters = new HashMap<String, String>();}
	}
	
	public String getQueryWrapper() {
		return queryWrapper;
	}

	public void setQueryWrapper(String queryWrapper) {
		this.queryWrapper = queryWrapper;
	}

	public String getRowWrapper() {
		return rowWrapper;
	}

	public void setRowWrapper(String rowWrapper) {
		this.rowWrapper = rowWrapper;
	}

	public String getInjectMatch() {
		return injectMatch;
	}

	public void setInjectMatch(String injectMatch) {
		this.injectMatch = injectMatch;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public boolean isMultiple() {
		return isMultiple;
	}
	
	public void setMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}
	
	public Cursor composeSqlQuery(Context context) {
		// The cursor is returned open, so the caller must close it.
		return SQLiteQueryFactory.buildShowDataQuery(context, request).execForCursor();
	}
	
	/**
	 * @param formatters pass the formatters for the SQL result set columns.
	 */
	public void setFormatters(List<SqlFormatter> formatters) {
		this.formatters = formatters;
	}
	
	/**
	 * @return list of formatters for the DB result set
	 */
	public List<SqlFormatter> getFormatters() {
		return formatters;
	}

}
