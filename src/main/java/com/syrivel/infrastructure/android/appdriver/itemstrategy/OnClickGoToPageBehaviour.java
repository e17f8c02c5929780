/*
 * Wires a view so that a click navigates toward the page named by the node's targetRef attribute.
 * Both public apply methods end in the private apply and differ only in where the strategy comes
 * from. One uses the built-in default and the other asks the supplied BehaviourStrategyBuilder.
 * The default strategy builds a go-to-page intent from the clicked view's context and broadcasts
 * it. When targetRef is null or empty no listener is set, so the view keeps whatever click handler
 * it already had.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.content.Intent;
import android.view.View;

import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class OnClickGoToPageBehaviour implements IViewBehavior<View> {
   /**
    * Stateless and shared by all instances; the context comes from the clicked view, so no view or
    * context is held.
    */
   public static final OnClickGoToPageStrategy DEFAULT_STRATEGY = new OnClickGoToPageStrategy() {
      public void onClick(View v, String targetRef) {
         Intent i = NavigationIntentFactory.buildGoToPageIntent(v.getContext(), targetRef);
         v.getContext().sendBroadcast(i);
      }
   };

   public void apply(View view, XMLNode node) {
      this.apply(DEFAULT_STRATEGY, view, node);
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(behaviourStrategyBuilder.buildOnClickGoToPageStrategy(), view, node);
   }

   private void apply(OnClickGoToPageStrategy strategy, View view, XMLNode node) {
      // Read once at apply time and captured by the listener, so each click uses this value.
      final String targetRef = node.getAttribute("targetRef");
      if (StringUtils.isNotNullAndNotEmpty(targetRef)) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               strategy.onClick(view, targetRef);
            }
         });
      }

   }

   public interface OnClickGoToPageStrategy {
      void onClick(View view, String targetRef);
   }
}
