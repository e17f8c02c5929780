package com.syrivel.domain.view;

import android.view.View;
import android.view.ViewGroup;

import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Stands in for views of an unknown type; does nothing.
 */
public class UknownView implements IView<View> {

  /**
   * Every method is empty: an unknown view never joins a container, registers or applies
   * properties.
   */
  @Override
  public void addTo(IViewGroup<View> container) {

  }

  @Override
  public void register(ViewGroup container) {

  }

  @Override
  public void apply(IViewBehavior<View> behavior, XMLNode properties) {

  }

}
