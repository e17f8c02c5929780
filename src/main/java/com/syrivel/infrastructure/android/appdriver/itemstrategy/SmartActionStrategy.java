/*
 * Turns the node's smartAction attribute into a click listener that broadcasts a smart-action
 * intent built from that string. apply reads the attribute and attaches the listener only when the
 * value is non-empty. The intent is built at click time from the clicked view's context. The
 * builder overload ignores its builder and delegates.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class SmartActionStrategy implements IViewBehavior<View> {
   public void apply(View view, XMLNode node) {
      String smartAction = node.getAttribute("smartAction");
      if (StringUtils.isNotNullAndNotEmpty(smartAction)) {
         this.applyOnClickBroadcastSmartActionListener(view, smartAction);
      }

   }

   private void applyOnClickBroadcastSmartActionListener(final View view, final String smartAction) {
      view.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            // Goes through the outer instance so the broadcast logic stays in one private method;
            // the context is taken when the click happens.
            SmartActionStrategy.this.broadcastSmartAction(view.getContext(), smartAction);
         }
      });
   }

   private void broadcastSmartAction(Context context, String smartAction) {
      Intent i = NavigationIntentFactory.newSmartActionIntent(smartAction, context);
      context.sendBroadcast(i);
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(view, node);
   }
}
