/*
 * Entry point that wraps an object so decorators can be applied fluently.
 */
package com.syrivel.atouch.infrastructure.runtime;

public class Decorator {

	public static <T> DecoratorAggregate<T> decorate(T objectToDecorate) {
		return new DecoratorAggregate<T>(objectToDecorate);
	}
}
