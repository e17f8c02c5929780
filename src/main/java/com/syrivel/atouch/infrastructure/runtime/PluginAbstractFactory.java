/*
 * Produces domain factories from service-loaded plugins and applies their matching decorators. The
 * unique lookups decorate every registered implementation and return the first, and fail if none
 * exists. The QR code lookups either return all decorated implementations or start from a built-in
 * default factory.
 */
package com.syrivel.atouch.infrastructure.runtime;

import com.syrivel.android.gui.qrcode.response.QrCodeResponseDefaultFactory;
import com.syrivel.atouch.domain.login.LoginProviderFactory;
import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory;
import com.syrivel.atouch.domain.smartaction.SmartActionFactory;
import com.syrivel.atouch.domain.smartaction.SmartActionFactoryDecorator;
import com.syrivel.atouch.infrastructure.android.decorator.LoginProviderFactoryDecorator;
import com.syrivel.atouch.infrastructure.android.decorator.QrCodeResponseStrategyFactoryDecorator;

public abstract class PluginAbstractFactory {

  public static LoginProviderFactory newLoginProvider() {
    return loadUniqueInstance(LoginProviderFactory.class,
        LoginProviderFactoryDecorator.class);
  }

  public static SmartActionFactory newSmartActionFactory() {
    return loadUniqueInstance(SmartActionFactory.class, SmartActionFactoryDecorator.class);
  }

  public static Iterable<QrCodeResponseResolverFactory> loadQrCodeResponseResolverFactory() {
    return loadAllInstance(QrCodeResponseResolverFactory.class,
        QrCodeResponseStrategyFactoryDecorator.class);
  }

  /**
   * Ignores service-loaded resolver factories and wraps the built-in default with each decorator,
   * in loader order.
   */
  public static QrCodeResponseResolverFactory newQrCodeResponseResolverFactory() {
    return Decorator.<QrCodeResponseResolverFactory>decorate(new QrCodeResponseDefaultFactory())
        .withImplementationsOf(QrCodeResponseStrategyFactoryDecorator.class);
  }

  /**
   * Decorators run over every implementation before first() picks one, so loader order decides
   * which decorated factory is returned.
   */
  private static <T> T loadUniqueInstance(Class<T> clazz, Class<? extends ObjectDecorator<T>> decorator) {
    return loadAllInstance(clazz, decorator).first();
  }

  private static <T> ImplementationCollection<T> loadAllInstance(Class<T> clazz,
                                                                Class<? extends ObjectDecorator<T>> decorator) {
    return PluginFactory.implementationsOf(clazz).decorateWith(decorator);
  }
}
