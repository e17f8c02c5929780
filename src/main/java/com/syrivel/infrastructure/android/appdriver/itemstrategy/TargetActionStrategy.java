/*
 * Attaches a click listener that performs an action resolved from the node's targetAction and
 * targetActionParameter attributes. Resolution happens once in apply, so every click reuses the
 * same AppDriverAction with the clicked view's context. Nothing is attached when targetAction is
 * null or empty. The builder overload ignores its builder.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.view.View;

import com.syrivel.android.core.appdriver.action.AppDriverAction;
import com.syrivel.android.core.appdriver.action.AppDriverActionFactory;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

public class TargetActionStrategy implements IViewBehavior<View> {
   public void apply(View view, XMLNode node) {
      String targetAction = node.getAttribute("targetAction");
      // The parameter is passed on even when null or empty; only targetAction decides whether a
      // listener is set.
      String actionParameter = node.getAttribute("targetActionParameter");
      if (StringUtils.isNotNullAndNotEmpty(targetAction)) {
         AppDriverAction action = AppDriverActionFactory.resolveAction(targetAction, actionParameter);
         this.applyOnClickListenerPerfomTargetAction(view, action);
      }

   }

   private void applyOnClickListenerPerfomTargetAction(View view, final AppDriverAction action) {
      view.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            action.performAction(view.getContext());
         }
      });
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(view, node);
   }
}
