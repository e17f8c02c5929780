/*
 * Refreshes the stored suggestion count requests at two points: during startup intent decoration
 * and after an update is applied. Both paths run the same private update, which parses the
 * suggestion page and replaces the repository contents with the parsed counts. Parsing failures
 * are logged and not propagated, so neither hook fails because of them.
 */
package com.syrivel.suggestion.updater;

import android.content.Context;

import com.syrivel.android.common.log.AndroidClientLogger;
import com.syrivel.atouch.domain.startup.StartupIntentDecorator;
import com.syrivel.atouch.domain.update.PostUpdateTask;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.suggestion.request.SuggestionRequestRepositoryFactory;

import java.util.List;

/**
 * Updates the stored suggestion count requests.
 */
public class SuggestionRequestUpdater implements StartupIntentDecorator, PostUpdateTask {

    @Override
    public DecoratedIntent decorate(DecoratedIntent intent, Context context) {
        update(context);
        return intent;

    }

    @Override
    public void onUpdateApplied(Context applicationContext) {
        update(applicationContext);
    }

    private void update(Context applicationContext) {
        try {
            List<String> counts = new CountRequestParser().parse(applicationContext);

            SuggestionRequestRepositoryFactory repositoryFactory = new SuggestionRequestRepositoryFactory();

            // Clearing before writing replaces the stored requests instead of adding to them.
            repositoryFactory.newRepository(applicationContext).clear().write(counts);
        } catch (RequestParsingException e) {
            // Parsing throws before the repository is touched, so on failure the previously stored
            // requests stay in place.
            new AndroidClientLogger(SuggestionRequestUpdater.class).error(e.getMessage(), e);
        }
    }
}
