/*
 * Wraps an object in a dynamic proxy that asks a MethodCommandResolver for the commands tied to
 * each called method and its arguments, runs them in the order the returned Iterable yields them,
 * and only then forwards the call to the wrapped object. createProxy builds the proxy and invoke
 * does the resolving, running and forwarding.
 */
package com.syrivel.domain.proxy;

import com.syrivel.domain.command.Command;
import com.syrivel.domain.commandresolver.MethodCommandResolver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class AnnotationInvocationHandler implements InvocationHandler {

  private Object wrappedObject;

  private MethodCommandResolver resolver;

  public AnnotationInvocationHandler(Object wrappedObject, MethodCommandResolver resolver) {
    this.wrappedObject = wrappedObject;
    this.resolver = resolver;
  }

  public static <U, T extends U> T createProxy(T wrappedObject, Class<U> proxyInterface, MethodCommandResolver resolver) {
    return (T) Proxy.newProxyInstance(wrappedObject.getClass().getClassLoader(), new Class[]{proxyInterface},
        new AnnotationInvocationHandler(wrappedObject, resolver));
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    Iterable<Command> commands = resolver.resolveCommands(method, args);

    for (Command c : commands) {
      c.execute();
    }

    // Reached only after every resolved command has run, so an exception from a command stops the
    // call before the wrapped object sees it.
    return method.invoke(wrappedObject, args);
  }

}
