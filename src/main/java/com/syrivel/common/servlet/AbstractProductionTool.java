/*
 * Base for command-line tools: run checks that at least the required number of arguments was
 * given, then calls the subclass's execute. Any failure is reported to standard output with the
 * class and arguments, then rethrown. Subclasses supply execute and a help text that is appended
 * to the missing-argument message.
 */
package com.syrivel.common.servlet;

import java.util.Arrays;

public abstract class AbstractProductionTool {
    private final int numberOfArguments;
    private final String[] args;

    protected AbstractProductionTool(int numberOfArguments, String[] args) {
        this.numberOfArguments = numberOfArguments;
        // The array kept here is separate from the one passed to run; getArgs returns this array,
        // while run validates and executes with its own parameter.
        this.args = args;
    }

    protected String[] getArgs() {
        return args;
    }

    public void run(String[] args) throws Exception {
        assertArgumentsAreValid(args);
        try {
            execute(args);
        } catch (Exception e) {
            System.out.println("[ERROR] while executing " + this.getClass() + " with arguments : " + Arrays.toString(args));
            e.printStackTrace();
            throw e;
        }
    }

    protected void assertArgumentsAreValid(String[] args) {
        // Only a lower bound is checked: with two required, {"a"} fails and {"a", "b", "c"}
        // passes.
        if (args.length < numberOfArguments) {
            throw new IllegalArgumentException("ERROR : Arguments missing." + help());
        }
    }

    protected abstract void execute(String[] args) throws Exception;

    protected abstract String help();
}
