/*
 * Builds a StatSenderMethodCommandResolver wired to a new StatSenderService for the given context
 * through a MethodCommandFactory. Each call creates a new service, factory and resolver.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Context;

import com.syrivel.android.core.service.StatSenderService;
import com.syrivel.domain.commandresolver.MethodCommandResolver;
import com.syrivel.domain.commandresolver.StatSenderMethodCommandResolver;
import com.syrivel.domain.factory.MethodCommandFactory;

public class MethodCommandResolverFactory {

    public static MethodCommandResolver createStatSenderCommandResolver(Context visitableContext) {
        StatSenderService statSenderService = new StatSenderService(visitableContext);
        MethodCommandFactory methodCommandFactory = new MethodCommandFactory(statSenderService);
        return new StatSenderMethodCommandResolver(methodCommandFactory);
    }
}
