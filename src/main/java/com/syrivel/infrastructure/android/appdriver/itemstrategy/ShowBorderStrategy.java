/*
 * When the node's showBorder attribute is true, inflates the separator layout into the view. It
 * then clears the view's top and bottom padding and keeps its left and right padding. The builder
 * overload ignores its builder.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrivel.android.R;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

public class ShowBorderStrategy implements IViewBehavior<View> {
   public void apply(View view, XMLNode node) {
      boolean showBorder = node.getAttributeAsBoolean("showBorder");
      if (showBorder) {
         // The cast requires the view to be a ViewGroup whenever showBorder is true; any other
         // view throws ClassCastException.
         ViewGroup viewGroup = (ViewGroup)view;
         LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.separator, viewGroup, true);
         view.setPadding(viewGroup.getPaddingLeft(), 0, viewGroup.getPaddingRight(), 0);
      }

   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(view, node);
   }
}
