/*
 * Makes a view open the node's link attribute when clicked. Both public apply methods reach the
 * private apply and differ only in the strategy passed on: the built-in default or one built by
 * the supplied BehaviourStrategyBuilder. The default strategy gets an open-web action for the link
 * from the smart-action factory and executes it with the clicked view's context. With a null or
 * empty link nothing is attached and the view's existing click handling stays.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.content.Context;
import android.view.View;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.runtime.PluginAbstractFactory;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

public class OnClickOpenLinkBehaviour implements IViewBehavior<View> {
   public static final OnClickOpenLinkStrategy DEFAULT_STRATEGY = new OnClickOpenLinkStrategy() {
      public void onClick(View v, String link) {
         this.openWeb(v.getContext(), link);
      }

      // Runs the lookup and execution on each click, using the context of the view that was
      // clicked.
      private void openWeb(Context context, String link) {
         PluginAbstractFactory.newSmartActionFactory().newOpenWebAction(link).execute(context);
      }
   };

   public void apply(View view, XMLNode node) {
      this.apply(DEFAULT_STRATEGY, view, node);
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(behaviourStrategyBuilder.buildOnClickOpenLinkStrategy(), view, node);
   }

   private void apply(final OnClickOpenLinkStrategy strategy, View view, XMLNode node) {
      // Captured by the listener, so the link opened on click is the value read here at apply
      // time.
      final String link = node.getAttribute("link");
      if (StringUtils.isNotNullAndNotEmpty(link)) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               strategy.onClick(view, link);
            }
         });
      }

   }

   public interface OnClickOpenLinkStrategy {
      void onClick(View view, String link);
   }
}
