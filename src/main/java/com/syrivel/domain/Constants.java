/*
 * Shared defaults: -1 for unset ints, StringUtil's empty-string constant and one shared
 * zero-length string array.
 */
package com.syrivel.domain;

import com.syrivel.common.util.StringUtil;

@SuppressWarnings("PMD.AvoidConstantsInterface")
public class Constants
{
	public static final int DEFAULT_INT = -1;
	public static final String EMPTY_STRING = StringUtil.EMPTY_STRING;
	public static final String[] EMPTY_STRING_ARRAY = new String[0];
}
