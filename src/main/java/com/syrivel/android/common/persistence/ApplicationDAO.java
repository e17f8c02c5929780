/*
 * A contract for storing strings and booleans by name, with read overloads that take a default
 * value.
 */
package com.syrivel.android.common.persistence;

public interface ApplicationDAO
{
	public void writeString(String name, String value);
	public void writeBoolean(String name, boolean value);
	public String readString(String name);
	public String readString(String name, String defaultValue);
	public boolean readBoolean(String name);
	public boolean readBoolean(String name, boolean defaultValue);
}
