/*
 * Turns a method call into commands: a method carrying EventStat yields one send-stat command
 * built from its type and the arguments marked Param1 and Param2, and any other method yields one
 * null command from the factory.
 */
package com.syrivel.domain.commandresolver;

import com.syrivel.domain.annotation.EventStat;
import com.syrivel.domain.annotation.Param1;
import com.syrivel.domain.annotation.Param2;
import com.syrivel.domain.command.Command;
import com.syrivel.domain.factory.SendStatCommandFactory;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

public class StatSenderMethodCommandResolver implements MethodCommandResolver {

	private SendStatCommandFactory factory;

	public StatSenderMethodCommandResolver(SendStatCommandFactory factory) {
		this.factory = factory;
	}

	@Override
	public Iterable<Command> resolveCommands(Method method, Object... args) {
		EventStat annotation = method.getAnnotation(EventStat.class);
		if (annotation == null) {
			return Arrays.asList(new Command[] { factory.createNullCommand() });
		} else {
			Annotation[][] parameterAnnotations = method.getParameterAnnotations();
			EventStatType type = annotation.type();
			String param1Value = resolveParameterValue(parameterAnnotations, Param1.class, args);
			String param2Value = resolveParameterValue(parameterAnnotations, Param2.class, args);
			return Arrays.asList(new Command[] { factory.createSendStatCommand(type, param1Value, param2Value) });
		}
	}

	/**
	 * Returns the string form of the first argument whose parameter carries the given annotation,
	 * or an empty string when none does.
	 */
	public String resolveParameterValue(Annotation[][] annotations, Class<?> annotation, Object[] args) {
		String value = "";
		// The outer loop stops once value is non-empty: if parameters 0 and 2 both carry Param1
		// with arguments "a" and "b", the result is "a".
		for (int index = 0; index != annotations.length && value.equals(""); index++) {
			Annotation[] annotationsSet2 = annotations[index];
			for (Annotation a : annotationsSet2) {
				if (a.annotationType().equals(annotation)) {
					// An annotated parameter beyond the supplied arguments yields an empty string;
					// a null argument throws NullPointerException here.
					value = (index < args.length) ? args[index].toString() : "";
				}
			}
		}
		return value;
	}

}
