/*
 * Annotation kept at run time so reflection can read the EventStatType attached to an element.
 */
package com.syrivel.domain.annotation;

import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventStat
{
	public EventStatType type();
}
