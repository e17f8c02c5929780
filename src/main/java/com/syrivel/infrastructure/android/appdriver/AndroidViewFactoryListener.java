/*
 * Attaches behaviour to views as the view factory creates them. Each new view gets six strategies
 * applied in a fixed order, and each strategy reads its settings from the same XML node. Each
 * child node added to a group gets the border strategy, applied on the group. The strategy objects
 * are static, so one instance of each is shared by every listener and every view.
 */
package com.syrivel.infrastructure.android.appdriver;

import android.view.View;

import com.syrivel.domain.appdriver.IViewFactoryListener;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.OnClickGoToPageBehaviour;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.OnClickOpenLinkBehaviour;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.RenderAsClickableBehaviour;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.ShowBorderStrategy;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.SmartActionStrategy;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.TargetActionStrategy;
import com.syrivel.infrastructure.android.appdriver.itemstrategy.VisibleStrategy;
import com.syrivel.infrastructure.plist.XMLNode;

public class AndroidViewFactoryListener implements IViewFactoryListener<View> {

    private static final OnClickGoToPageBehaviour goToPageStrategy = new OnClickGoToPageBehaviour();
    private static final TargetActionStrategy performActionStrategy = new TargetActionStrategy();
    private static final SmartActionStrategy performSmartActionStrategy = new SmartActionStrategy();
    private static final VisibleStrategy visibleStrategy = new VisibleStrategy();
    private static final RenderAsClickableBehaviour renderAsClickableStrategy = new RenderAsClickableBehaviour();
    private static final OnClickOpenLinkBehaviour openLinkStrategy = new OnClickOpenLinkBehaviour();
    private static final ShowBorderStrategy showBorderStrategy = new ShowBorderStrategy();

    @Override
    public void onViewCreated(IView<View> view, XMLNode node) {

        view.apply(visibleStrategy, node);
        view.apply(goToPageStrategy, node);
        view.apply(performActionStrategy, node);
        view.apply(performSmartActionStrategy, node);
        view.apply(renderAsClickableStrategy, node);
        view.apply(openLinkStrategy, node);
    }

    @Override
    public void onChildNodeAddedToGroup(IViewGroup<View> viewGroup, XMLNode childNode) {
        // The border strategy is applied on the group with the child's node rather than on the
        // child view, so the group handles the border for each added child.
        viewGroup.apply(showBorderStrategy, childNode);
    }
}
