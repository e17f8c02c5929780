package com.syrivel.android.infrastructure.content.formatter;

import android.content.Context;

import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.infrastructure.content.exception.DeserializationException;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;
import org.simpleframework.xml.core.Validate;

/**
 * This class is responsable to format the fields with date or date&time. The formatiing process occur in two stages:
 * <ol>
 * <li>Process the xml element transforming the data</li>
 * <li>Get an execution context to restore Locale that will be used</li>
 * </ol>
 * 
 */
@Root
public class SqlFormatter {

	private static final String TYPE_DATE_TIME_FORMATTER = "datetime";	
	
	private static final String SUBSTRING_DATE = "date";
	
	private static final String SUBSTRING_SHORT = "short";
	
	private static final String SUBSTRING_MEDIUM = "medium";
	
	private static final String SUBSTRING_LONG = "long";
	
	private static final String SUBSTRING_TIME = "time";
	
	//the time view may be given for platform, default for all
	@Attribute(name = "platform", required = false, empty = "all")
	private String platform;
	
	//the type 
	@Attribute(name = "type")
	private String type;
	
	//the table column name
	@Attribute(name = "column")
	private String column;
	
	//this format of input parsers needs to be equal to the input from DB
	@Attribute(name = "input", required = false, empty = "yyyy-MM-dd HH:mm:ss") 
	private String inputFormat;
	
	
	/**
	 * When both are set, outputFormat wins over outputStyle in includeContext.
	 */
	@Attribute(name = "outputFormat", required = false) 
	private String outputFormat;
	
	@Attribute(name = "outputStyle", required = false) 
	private String outputStyle; 
	
	
	//auxiliary fields
	

	@Transient
	private SimpleDateFormat input;

	@Transient
	private DateFormat output;

	
	public SqlFormatter() {
	}

	public SqlFormatter(String column) {
		this.column = column;
	}

	@Validate
	public void validate() {
		// Repeats the annotation defaults so these fields are non-null after validation, whatever
		// the XML gave.
		if(platform == null) platform = "all";
		
		if(inputFormat == null) inputFormat = "yyyy-MM-dd HH:mm:ss";
		
		// type is required, so it is non-null here. Only "datetime", in any case, needs an output.
		// Other types pass without one, and format then returns its input unchanged.
		if (StringUtils.isNullOrEmpty(outputFormat) && StringUtils.isNullOrEmpty(outputStyle) && type.equalsIgnoreCase(TYPE_DATE_TIME_FORMATTER)) {
			throw new DeserializationException("The formatter datetime requires at least one output, either format or style");
		}
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the column
	 */
	public String getColumn() {
		return column;
	}
	/**
	 * @param column the column to set
	 */
	public void setColumn(String column) {
		this.column = column;
	}
	
	/**
	 * @return the inputFormat
	 */
	public String getInputFormat() {
		return inputFormat;
	}
	/**
	 * @param inputFormat the inputFormat to set
	 */
	public void setInputFormat(String inputFormat) {
		this.inputFormat = inputFormat;
	}
	/**
	 * @return the outputFormat
	 */
	public String getOutputFormat() {
		return outputFormat;
	}
	/**
	 * @param outputFormat the outputFormat to set
	 */
	public void setOutputFormat(String outputFormat) {
		this.outputFormat = outputFormat;
	}
	/**
	 * @return the outputStyle
	 */
	public String getOutputStyle() {
		return outputStyle;
	}
	/**
	 * @param outputStyle the outputStyle to set
	 */
	public void setOutputStyle(String outputStyle) {
		this.outputStyle = outputStyle;
	}

	/**
	 * @return true if it already generated the pattern, false if not yet. 
	 * It's fast cheek method
	 */
	public boolean isNotGenerated() {
		// Stays true when neither outputFormat nor outputStyle is set, because includeContext then
		// leaves output null.
		return (input == null || output == null);
	}
	
	/**
	 * Condition: assume the input and outputs existence was check before
	 * @param context
	 */
	public void includeContext(Context context) {
		// The input pattern is parsed with Locale.US so fixed database text does not depend on the
		// user's locale. Only the output uses the user locale.
		input = inputFormat == null ? SimpleDateFormatCache.getSQLDateFormat()
				: SimpleDateFormatCache.getSimpleDateFormat(inputFormat, Locale.US);
		if(outputFormat != null){
			output = SimpleDateFormatCache.getSimpleDateFormat(outputFormat, LocaleService.getUserCurrentLocale(context));
		} else if (outputStyle != null){
			output = getStyle(LocaleService.getUserCurrentLocale(context));
		}
	}
	
	private DateFormat getStyle(Locale locale) {
		// Matching is by substring, ignoring case, so "date_long" and "longDate" both give a long
		// date. Date is checked before time, so a style containing both words yields date only.
		// Anything else, including "date" without a size, falls back to medium date and time.
		String style = outputStyle.toLowerCase();
		
		if(style.contains(SUBSTRING_DATE)){
			if(style.contains(SUBSTRING_SHORT)){ return DateFormat.getDateInstance(DateFormat.SHORT, locale);} 
			else if(style.contains(SUBSTRING_MEDIUM)){ return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);}
			else if(style.contains(SUBSTRING_LONG)){ return DateFormat.getDateInstance(DateFormat.LONG, locale);}
		}
		
		if(style.contains(SUBSTRING_TIME)){
			if(style.contains(SUBSTRING_SHORT)){ return DateFormat.getTimeInstance(DateFormat.SHORT, locale);} 
			else if(style.contains(SUBSTRING_MEDIUM)){ return DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);}
			else if(style.contains(SUBSTRING_LONG)){ return DateFormat.getTimeInstance(DateFormat.LONG, locale);}
		}
		
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof SqlFormatter){
			// Two formatters are equal when their column names match, ignoring case.
			return column.equalsIgnoreCase(((SqlFormatter)o).column);
		} else {
			return super.equals(o);
		}
	}

	public String format(String data) {
		try {
			// Any failure returns the original text unchanged. This covers unparseable or null
			// data, and a null input or output when includeContext has not run.
			Date date = input.parse(data);
			return output.format(date);
			
		} catch (Exception e) {
			return data;
		}
	}

}
