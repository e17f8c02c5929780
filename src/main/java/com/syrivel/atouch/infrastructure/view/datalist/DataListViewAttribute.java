/*
 * Holds the display settings for one data list: action name, featured style and color, data type,
 * sub-layout reference and a resume-delay callback. The constructor passes every value through its
 * setter, so the empty-string defaults for action name and featured style also apply at
 * construction. ListAdapterFactoryRegister builds its lookup key from the data type and the
 * sub-layout reference. The chosen factory then receives the whole object in newListAdapter.
 */
package com.syrivel.atouch.infrastructure.view.datalist;

import com.syrivel.android.uicomponents.entitylistview.utilities.DataTypeEnum;

public class DataListViewAttribute
{

	public static final String	PREFIX_URI_ADD_SESSION_TO_AGENDA	= "addagendasession/";
	public static final String	ACTION_NAME_DEFAULT					= "addtoshortlist";
	public static final String	ADD_TO_SHORTLIST					= "addtoshortlist";
	public static final String	UNSHORTLIST							= "unshortlist";
	public static final String	SHORTLIST							= "shortlist";
	public static final String	ADD_TO_AGENDA						= "addToAgenda";
	public static final String	START_BAR							= "startBar";
	public static final String	VISITED = "visited";
	public static final String	UNVISITED = "unvisited";
	public static final String	FEATURED							= "featured";
	public static final String	BACKGROUND							= "background";
	/**
	 * Substituted for an empty featured style; it is the same value as BACKGROUND.
	 */
	private static final String	FEATURE_STYLE_DEFAULT				= BACKGROUND;

	private String				actionName;
	private String				featuredStyle;
	private DataTypeEnum	dataType;
	private String				subLayoutRef;
	private ApplyDelayOnResume	applyDelayOnResume;
	private String				featuredColor;

	/**
	 * actionName and featuredStyle must not be null, because their setters call equals on them and
	 * would throw NullPointerException here.
	 */
	public DataListViewAttribute(String actionName, String featuredStyle, String featuredColor, DataTypeEnum dataType, String subLayoutRef, ApplyDelayOnResume applyDelayOnResume)
	{
		this.setActionName(actionName);
		this.setFeaturedStyle(featuredStyle);
		this.setFeaturedColor(featuredColor);
		this.setDataType(dataType);
		this.setSubLayoutRef(subLayoutRef);
		this.setApplyDelayOnResume(applyDelayOnResume);
	}

	public String getActionName()
	{
		return actionName;
	}

	/**
	 * Case-sensitive equals on the stored name; a null value gives false.
	 */
	public boolean isActionName(String value)
	{
		return this.getActionName().equals(value);
	}

	/**
	 * An empty string becomes ACTION_NAME_DEFAULT, which is the same text as ADD_TO_SHORTLIST, so
	 * after setActionName("") the call isActionName(ADD_TO_SHORTLIST) returns true.
	 */
	public void setActionName(String attributeActionName)
	{
		if (attributeActionName.equals(""))
			this.actionName = DataListViewAttribute.ACTION_NAME_DEFAULT;
		else
			this.actionName = attributeActionName;
	}

	public String getFeaturedStyle()
	{
		return featuredStyle;
	}

	public void setFeaturedStyle(String featuredStyle)
	{
		// With this default in place, getFeaturedStyle never returns "", whether the value came
		// through the constructor or this setter.
		if (featuredStyle.equals(""))
			this.featuredStyle = DataListViewAttribute.FEATURE_STYLE_DEFAULT;
		else
			this.featuredStyle = featuredStyle;
	}

	public boolean isFeaturedStyle(String value)
	{
		return this.getFeaturedStyle().equals(value);
	}

	public DataTypeEnum getDataType()
	{
		return dataType;
	}
	
	public boolean isDataType(DataTypeEnum type)
	{
		// Identity comparison matches equality here because enum constants are singletons.
		return this.getDataType() == type;
	}

	public void setDataType(DataTypeEnum dataType)
	{
		this.dataType = dataType;
	}

	public String getSubLayoutRef()
	{
		return this.subLayoutRef;
	}

	public void setSubLayoutRef(String subLayoutRef)
	{
		this.subLayoutRef = subLayoutRef;
	}

	public ApplyDelayOnResume getApplyDelayOnResume()
	{
		return applyDelayOnResume;
	}

	public void setApplyDelayOnResume(ApplyDelayOnResume applyDelayOnResume)
	{
		this.applyDelayOnResume = applyDelayOnResume;
	}

	public String getFeaturedColor()
	{
		return this.featuredColor;
	}

	/**
	 * Stored as given, with no empty-string default, unlike the action name and featured style.
	 */
	public void setFeaturedColor(String value)
	{
		this.featuredColor = value;
	}

	public boolean isSpecificFeaturedColor()
	{
		// An empty string means no specific color. A null color is accepted by the setter, but it
		// makes this call throw NullPointerException.
		return !this.featuredColor.equals("");
	}
}
