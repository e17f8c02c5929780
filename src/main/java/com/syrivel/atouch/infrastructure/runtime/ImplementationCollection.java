/*
 * Wraps a list of service-loaded implementations of one interface, so callers can broadcast a call
 * to all of them, fold their results, filter, decorate or pick the first. The broadcast forms are
 * dynamic proxies of the stored interface that invoke the called method on each implementation in
 * list order. decorateWith and select return new collections and leave this one unchanged.
 */
package com.syrivel.atouch.infrastructure.runtime;

import com.syrivel.atouch.domain.reactive.lambda.Accumulator;
import com.syrivel.atouch.domain.reactive.lambda.SelectFunction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImplementationCollection<T> implements Iterable<T> {

  private final List<T> implementations;
  private final Class<?> klazz;

  ImplementationCollection(List<T> implementations, Class<?> klazz) {
    this.implementations = implementations;
    this.klazz = klazz;
  }

  /**
   * klazz must be an interface for Proxy to accept it. The handler returns null for every method,
   * so this suits methods returning void or an object; a primitive return type makes the proxied
   * call throw NullPointerException.
   */
  public T each() {
    return (T) Proxy.newProxyInstance(ImplementationCollection.class.getClassLoader(), new Class[]{klazz},
        new InvocationHandler() {
          @Override
          public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            for (Object implementation : implementations) {
              // An exception from an implementation arrives wrapped in InvocationTargetException
              // and ends the loop, so the implementations after it are skipped.
              method.invoke(implementation, objects);
            }
            return null;
          }
        }
    );
  }

  public <U> T each(final Accumulator<U> zero) {
    return (T) Proxy.newProxyInstance(ImplementationCollection.class.getClassLoader(), new Class[]{klazz},
        new InvocationHandler() {
          @Override
          public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Starts from zero on every proxied call and replaces the accumulator with each add
            // result, then returns total() of the last one.
            Accumulator<U> accumulator = zero;
            for (Object implementation : implementations) {
              accumulator = accumulator.add((U) method.invoke(implementation, objects));
            }
            return accumulator.total();
          }
        }
    );
  }

  public ImplementationCollection<T> decorateWith(Class<? extends ObjectDecorator<T>> decoratorClass) {
    List<T> decoratedImplementations = new ArrayList<T>();
    for (T implementation : this.implementations) {
      // Each implementation triggers a fresh service load of the decorators, so no decorator
      // instance is shared between implementations.
      decoratedImplementations.add(Decorator.decorate(implementation).withImplementationsOf(decoratorClass));
    }
    return new ImplementationCollection<T>(decoratedImplementations, klazz);
  }

  @Override
  public Iterator<T> iterator() {
    return implementations.iterator();
  }

  /**
   * Throws when the list is empty, for example when no provider is registered or select filtered
   * every one out.
   */
  public T first() {
    if (implementations.isEmpty()) {
      throw new RuntimeException("CRITICAL ERROR : Cannot found any implementation of [" + klazz.getName() + "]");
    }
    return implementations.get(0);
  }

  public T first(T defaultValue) {
    return !implementations.isEmpty() ? implementations.get(0) : defaultValue;
  }

  public ImplementationCollection<T> select(SelectFunction<T> select) {
    ArrayList<T> results = new ArrayList<T>();
    for (T i : implementations) {
      if (select.select(i)) {
        results.add(i);
      }
    }
    return new ImplementationCollection<T>(results, klazz);
  }
}
