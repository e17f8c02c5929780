/*
 * Hides a view when the current login provider cannot access the comma-separated entries in the
 * node's visibility attribute. Whitespace is removed first, so "a, b" becomes "a,b" before
 * splitting. The builder overload ignores its builder.
 */
package com.syrivel.infrastructure.android.appdriver.itemstrategy;

import android.content.Context;
import android.view.View;

import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.domain.login.LoginProvider;
import com.syrivel.domain.appdriver.BehaviourStrategyBuilder;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

public class VisibleStrategy implements IViewBehavior<View> {
   public void apply(View view, XMLNode node) {
      String visibility = node.getAttribute("visibility");
      // The visibility attribute must be non-null here, because replaceAll is called on it
      // directly.
      visibility = visibility.replaceAll("\\s", "");
      String[] columnsAsVisibility = StringUtils.split(visibility, ",");
      Context context = view.getContext();
      LoginProvider loginProvider = LoginService.createProvider(context);
      // The provider is created before this check, so it is created even when the split yields
      // nothing to check.
      if (columnsAsVisibility.length > 0) {
         boolean hasVisibility = loginProvider.canAccess(columnsAsVisibility);
         if (!hasVisibility) {
            // 8 = View.GONE
            view.setVisibility(8);
         }

      }
   }

   public void apply(BehaviourStrategyBuilder behaviourStrategyBuilder, View view, XMLNode node) {
      this.apply(view, node);
   }
}
