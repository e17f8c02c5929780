/*
 * Maps each DataField-annotated field of an entity class to a public getter and setter found by
 * name, keyed by the annotation's column. It uses those methods to read or write column values on
 * entity objects through reflection. The getter table and the setter table are each built lazily,
 * once, on the first read or write request. Both share one map, so a single MethodMap per column
 * can hold both methods. A method that cannot be found or called is logged at debug level; the
 * column is then skipped or yields null instead of throwing.
 */
package com.syrivel.infrastructure.android.utils;

import android.util.Log;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.entity.userdata.IUserDataEntity;
import com.syrivel.domain.entity.userdata.annotation.DataField;
import com.syrivel.domain.entity.userdata.annotation.DataField.ColumnType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Intended to handle the binding between a user data entity
 * and its annotated data fields
 */
public class UserDataEntityClassStructure {	
	

	/**
	 * Pairs the getter and the setter for one column; each stays null until the matching build
	 * pass finds it.
	 */
	private class MethodMap{
		public Method getGetMethod() {
			return getMethod;
		}
		public void setGetMethod(Method getMethod) {
			this.getMethod = getMethod;
		}
		public Method getSetMethod() {
			return setMethod;
		}
		public void setSetMethod(Method setMethod) {
			this.setMethod = setMethod;
		}
		private Method getMethod;
		private Method setMethod;
	}
	
	
	/**
	 * Shared by both build passes, so the key set returned by getReadableFields and
	 * getWritableFields contains columns added by either pass.
	 */
	private Map<ColumnType, MethodMap> fieldsMethodsMap = new HashMap<ColumnType, MethodMap>();
	private Class<?> sourceType;
	
	/**
	 * Determine if the structure has been build on first read command 
	 */
	private boolean isReadableStrucLoaded = false;
	
	/**
	 * Determine if the structure has been build on first write command 
	 */
	private boolean isWritableStrucLoaded = false;
	
	
	/**
	 * Private, so instances come only from createFrom.
	 */
	private UserDataEntityClassStructure(Class<?> sourceType)
	{
		this.sourceType = sourceType;
	}
	
	/**
	 * Runs the getter scan if it has not run yet, then returns the map's live key set.
	 */
	public Set<ColumnType> getReadableFields() {
		buildReadableStruc();
		return fieldsMethodsMap.keySet();
	}
	
	public Set<ColumnType> getWritableFields() {
		buildWritableStruc();
		return fieldsMethodsMap.keySet();		
	}
	
	
	public MethodMap getFieldMethods(ColumnType field){
		return fieldsMethodsMap.get(field);
	}

	public Boolean containField(ColumnType field) {
		return fieldsMethodsMap.containsKey(field);
	}

	public Object getFieldValue(ColumnType field, Object target)
	{
		if (!isReadableStrucLoaded) buildReadableStruc();
		
		// Unknown columns return null without touching the target.
		if (!containField(field)) return null;
		try{			
			return getFieldMethods(field).getGetMethod().invoke(target);
		}catch(IllegalArgumentException ex){
			Log.d("USERDATAENTITY", "Getter structure for field "+field.toString()+" and class type : "+target.getClass().getName() + "  is invalid.");
		} catch (IllegalAccessException e) {
			Log.d("USERDATAENTITY", "Unable to access getter function for field "+field.toString()+" and class type : "+target.getClass().getName());
		} catch (InvocationTargetException e) {
			Log.d("USERDATAENTITY", "Unable to execute getter function for field "+field.toString()+" and class type : "+target.getClass().getName());
		}
		// Reached when invocation fails, so the caller cannot tell this null apart from a getter
		// that returned null.
		return null;
	}
	
	public void setFieldValue(ColumnType field, Object target, Object value)
	{	
		if (!isWritableStrucLoaded) buildWritableStruc();
		
		// Unknown columns are ignored silently.
		if (!containField(field)) return;
		// A null value for an enum setter is first turned into "", so it takes the String path
		// below.
		try{
			// If any elements must be convert to a concrete enum element
			if (getFieldMethods(field).getSetMethod().getParameterTypes()[0].isEnum() 
					&& value == null)
				value = "";
			
			// An enum setter given a String receives the first constant whose toString equals that
			// String. For example, "GREEN" with constants RED and GREEN passes GREEN. An empty
			// value matches a constant whose toString is empty, and when nothing matches, null is
			// passed to the setter.
			if (getFieldMethods(field).getSetMethod().getParameterTypes()[0].isEnum() 
					&& value instanceof String)
			{				
				Object[] enumElements = getFieldMethods(field).getSetMethod().getParameterTypes()[0].getEnumConstants();
				Object selectedValue = null;
				
				int current = 0;
				// The loop stops at the first match; selectedValue is reset on each miss, so it is
				// non-null only when a constant matched.
				while(current != enumElements.length && selectedValue == null)
				{					
					if (value != null && !StringUtils.isNullOrEmpty(value.toString()))
					{
						if (enumElements[current].toString().equals(value)){
							selectedValue = enumElements[current];
						}
						else {
							selectedValue = null;					
						}
					} else {
						if (StringUtils.isNullOrEmpty(enumElements[current].toString())){
							selectedValue = enumElements[current];
						} 
						else {
							selectedValue = null;					
						}
					}
					current++;
				}
				getFieldMethods(field).getSetMethod().invoke(target, selectedValue); 
			} else
				getFieldMethods(field).getSetMethod().invoke(target, value);
	
		}catch(IllegalArgumentException ex){
			Log.d("USERDATAENTITY", "Getter structure for field "+field.toString()+" and class type : "+target.getClass().getName() + "  is invalid.");
		} catch (IllegalAccessException e) {
			Log.d("USERDATAENTITY", "Unable to access setter function for field "+field.toString()+" and class type : "+target.getClass().getName());
		} catch (InvocationTargetException e) {
			Log.d("USERDATAENTITY", "Unable to execute setter function for field "+field.toString()+" and class type : "+target.getClass().getName());
		} catch(Exception ex) {
			
		}
	}
	
	public void buildWritableStruc() {
		// The flag is set before scanning, so the scan runs once per instance even when some
		// setters are missing.
		if (isWritableStrucLoaded) return;
		isWritableStrucLoaded = true;
		
		List<Field> fieldsList = buildFieldList(sourceType);
		for (Field field : fieldsList)
		{
			for (Annotation annotation : field.getDeclaredAnnotations()){
				if (annotation instanceof DataField)
				{
					// The setter name is "set" plus the field name with its first letter
					// upper-cased, and it must take the field's exact type. For example, a String
					// field "userName" needs a public setUserName(String). getMethod also finds
					// public setters inherited from superclasses.
					try{						
						// Find setter method
						Method setterMethod = sourceType.getMethod("set" + field.getName().substring(0, 1).toUpperCase()
								+field.getName().substring(1), field.getType());
						
						ColumnType columnType =((DataField) annotation).column();	
						
						MethodMap map;
						// Reuses the entry the getter pass may already have created for this
						// column, so both methods end up in one MethodMap. When two fields share a
						// column, the one later in the field list wins.
						if(fieldsMethodsMap.containsKey(columnType))
						{
							map = fieldsMethodsMap.get(columnType);
						} else  map = new MethodMap();
						
						map.setSetMethod(setterMethod);					
						
						if (!fieldsMethodsMap.containsKey(columnType)) fieldsMethodsMap.put(columnType, map);
						
					}catch(SecurityException ex){
						Log.d("USERDATAENTITY", "WARNING : Unable to access setter function for field "+field.getName().toString()+" and class type : "+sourceType.getName());
					} catch (NoSuchMethodException e) {
						Log.d("USERDATAENTITY", "WARNING : Unable to locate the setter for field "+field.getName().toString()+" and class type : "+sourceType.getName());
					}
				}
			}
		}
	}

	/**
	 * Recurses to the root class first, so superclass fields come before subclass fields; private
	 * fields are included as well.
	 */
	private static List<Field> buildFieldList(Class fieldType) {		
		List<Field> fieldList = new ArrayList<Field>();
		Class superType = fieldType.getSuperclass();
		if (superType != null)
		{
			fieldList.addAll(buildFieldList(superType));
		}
	
		Field[] fields = fieldType.getDeclaredFields();
		fieldList.addAll(Arrays.asList(fields));
		return fieldList;
	}
	
	public void buildReadableStruc() {
		if (isReadableStrucLoaded) return;
		isReadableStrucLoaded = true;
		
		List<Field> fieldsList = buildFieldList(sourceType);
		for (Field field : fieldsList)
		{
			for (Annotation annotation : field.getDeclaredAnnotations()){
				if (annotation instanceof DataField)
				{
					try{						
						// Only a public, parameterless, "get"-prefixed method is looked up: for a
						// field "count" that is getCount().
						Method getterMethod = sourceType.getMethod("get" + field.getName().substring(0, 1).toUpperCase()
								+field.getName().substring(1));
						
						ColumnType columnType =((DataField) annotation).column();	
						
						MethodMap map;
						if(fieldsMethodsMap.containsKey(columnType))
						{
							map = fieldsMethodsMap.get(columnType);
						} else  map = new MethodMap();
						
						map.setGetMethod(getterMethod);					
						
						if (!fieldsMethodsMap.containsKey(columnType)) fieldsMethodsMap.put(columnType, map);

					}catch(SecurityException ex){
						Log.d("USERDATAENTITY", "WARNING : Unable to access getter function for field "+field.getName().toString()+" and class type : "+sourceType.getName());
					} catch (NoSuchMethodException e) {
						Log.d("USERDATAENTITY", "WARNING : Unable to locate the getter for field "+field.getName().toString()+" and class type : "+sourceType.getName());
					}
				}
			}
		}
	}
	
	/**
	 * Accepts any IUserDataEntity class; nothing is scanned until the first read or write request.
	 */
	public static UserDataEntityClassStructure createFrom(Class<? extends IUserDataEntity> type)
	{
		return new UserDataEntityClassStructure(type);
	}
}
