/*
 * Maps a reflected method call and its arguments to the commands it should trigger.
 */
package com.syrivel.domain.commandresolver;

import com.syrivel.domain.command.Command;

import java.lang.reflect.Method;

public interface MethodCommandResolver {

	Iterable<Command> resolveCommands(Method method, Object... args);

}
