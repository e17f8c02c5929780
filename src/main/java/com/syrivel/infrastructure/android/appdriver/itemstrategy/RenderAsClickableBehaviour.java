/*
 * Gives a view a clickable look when its node sets any of targetAction, targetRef or link. The
 * public apply methods choose either the default strategy or one from the builder and pass it to
 * the private apply. That method only checks the three attributes and calls render. It attaches no
 * click listener. In this package the listeners for those attributes are set by
 * TargetActionStrategy, OnClickGoToPageBehaviour and OnClickOpenLinkBehaviour.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.view.View;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

public class RenderAsClickableBehaviour implements IViewBehavior<View> {
   public static final RenderAsClickableBehaviourStrategy DEFAULT_STRATEGY = new RenderAsClickableBehaviourStrategy() {
      public void render(View view) {
         // The padding reset comes after the background, since setting a background resource can
         // apply the drawable's own padding.
         view.setBackgroundResource(R.drawable.action_bar_item);
         view.setPadding(0, 0, 0, 0);
         view.setClickable(true);
      }
   };

   public void apply(View view, XMLNode node) {
      this.apply(DEFAULT_STRATEGY, view, node);
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(behaviourStrategyBuilder.buildRenderAsClickableBehaviourStrategy(), view, node);
   }

   private void apply(RenderAsClickableBehaviourStrategy strategy, View view, XMLNode node) {
      String targetAction = node.getAttribute("targetAction");
      String targetRef = node.getAttribute("targetRef");
      String link = node.getAttribute("link");
      // Example: a node with only link set is rendered, while one whose three attributes are all
      // null or empty is left untouched.
      if (StringUtils.isNotNullAndNotEmpty(targetAction) || StringUtils.isNotNullAndNotEmpty(targetRef) || StringUtils.isNotNullAndNotEmpty(link)) {
         strategy.render(view);
      }

   }

   public interface RenderAsClickableBehaviourStrategy {
      void render(View view);
   }
}
