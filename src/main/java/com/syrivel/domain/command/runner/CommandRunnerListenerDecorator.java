/*
 * Decorator that reports each command to a listener, in order, before handing the whole batch to
 * the wrapped runner; the one-argument constructor wraps a NullCommandRunner, so only the listener
 * sees the commands.
 */
package com.syrivel.domain.command.runner;

import com.syrivel.domain.command.Command;

public class CommandRunnerListenerDecorator implements CommandRunner {

	public CommandRunnerListenerDecorator(CommandRunner decoratedObject, CommandRunnerListener listener) {
		this.decoratedObject = decoratedObject;
		this.listener = listener;
	}

	public CommandRunnerListenerDecorator(CommandRunnerListener listener) {
		this(new NullCommandRunner(), listener);
		this.listener = listener;
	}

	private CommandRunner decoratedObject;
	private CommandRunnerListener listener;

	@Override
	public void runCommands(Command... commands) {
		for (Command command : commands) {
			// Every command reaches the listener before any of them reaches the decorated runner.
			listener.onCommandRun(command);
		}

		decoratedObject.runCommands(commands);
	}

	public interface CommandRunnerListener {

		void onCommandRun(Command command);

	}
}
