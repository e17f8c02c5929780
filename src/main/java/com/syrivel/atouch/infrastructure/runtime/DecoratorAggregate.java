/*
 * Holds one object and replaces it with decorated results. withImplementationsOf chains every
 * service-loaded decorator in loader order, so each one receives the previous one's output; with
 * applies one decorator and does not keep its result.
 */
package com.syrivel.atouch.infrastructure.runtime;

import java.util.List;

public class DecoratorAggregate<T> {

  private T objectToDecorate;

  DecoratorAggregate(T objectToDecorate) {
    this.objectToDecorate = objectToDecorate;
  }

  public T withImplementationsOf(Class<? extends ObjectDecorator<T>> decoratorClass) {
    List<? extends ObjectDecorator<T>> implementations = PluginFactory.loadImplementationsOf(decoratorClass);
    for (ObjectDecorator<T> implementation : implementations) {
      // Because the field is reassigned, a second withImplementationsOf call decorates the already
      // decorated object again.
      objectToDecorate = implementation.decorate(objectToDecorate);
    }

    return objectToDecorate;
  }

  public T with(ObjectDecorator<T> decorator) {
    return decorator.decorate(objectToDecorate);
  }
}
