/*
 * Receives navigation intents, wraps them in a decorated intent and processes them, sometimes only
 * after updates are applied. On first launch only the startup decorator is applied. Otherwise
 * every plugin intent decorator is chained, a download starts through the IForceUpdate
 * implementation, and the notification-counter and full user-data sync checks run. If the
 * application is not loaded after a normal launch, the startup decorator is added on top. With no
 * current activity the intent is processed at once; otherwise processing is handed to
 * executeApplyUpdates on that activity.
 */
package com.syrivel.infrastructure.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.uicomponents.menu.FullUserDataSyncChecker;
import com.syrivel.android.uicomponents.menu.NotificationCounterChecker;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.intentdecorator.ApplicationStartupDecorator;
import com.syrivel.atouch.infrastructure.android.service.IForceUpdate;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.IntentDecorator;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.ConsumerDecoratedIntent;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

public class AndroidNavigationBroadcastReceiver extends BroadcastReceiver {
   /**
    * Processing is passed as a callback, so the intent runs only when executeApplyUpdates invokes
    * it.
    */
   private void callApplyUpdates(Context context, DecoratedIntent decoratedIntent) {
      ((IForceUpdate) PluginFactory.implementationsOf(IForceUpdate.class).each()).
              executeApplyUpdates(ATouchApplication.asAtouchApp(context).getCurrentActivity(), () -> decoratedIntent.processIntent(context), false);
   }

   public void onReceive(Context context, Intent intent) {
      DecoratedIntent decoratedIntent = new ConsumerDecoratedIntent(intent);
      ATouchApplication application = ATouchApplication.asAtouchApp(context);
      if (this.isApplicationFirstLaunch(context)) {
         decoratedIntent = (new ApplicationStartupDecorator()).decorate(decoratedIntent, context);
      } else {
         // Each decorator wraps the result of the previous one, so the order returned by
         // createAllIntentDecorator is the wrapping order.
         for (IntentDecorator decorator : PluginFactory.createAllIntentDecorator()) {
            decoratedIntent = decorator.decorate(decoratedIntent, context);
         }
         ((IForceUpdate) PluginFactory.implementationsOf(IForceUpdate.class).each()).executeDownload(context, true, false);
         NotificationCounterChecker.getInstance().check(context, false);
         FullUserDataSyncChecker.getInstance().check(context, false);
      }
      // Skipped on first launch, since the startup decorator was already applied in the first
      // branch.
      if (application.applicationNotLoaded() && !this.isApplicationFirstLaunch(context)) {
         decoratedIntent = (new ApplicationStartupDecorator()).decorate(decoratedIntent, context);
      }

      if (ATouchApplication.asAtouchApp(context).getCurrentActivity() != null) {
         this.callApplyUpdates(context, decoratedIntent);
      } else {
         decoratedIntent.processIntent(context);
      }
   }

   private boolean isApplicationFirstLaunch(Context context) {
      return SherpaPreferences.open(context).notApplicationLoaderActivityFinished();
   }
}
