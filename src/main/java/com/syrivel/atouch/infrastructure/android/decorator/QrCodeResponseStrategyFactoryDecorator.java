package com.syrivel.atouch.infrastructure.android.decorator;

import com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory;
import com.syrivel.atouch.infrastructure.runtime.ObjectDecorator;

/**
 * A decorator for {@link com.syrivel.atouch.domain.qrcode.QrCodeResponseResolverFactory}.
 */
public interface QrCodeResponseStrategyFactoryDecorator extends
        ObjectDecorator<QrCodeResponseResolverFactory> {
}
