/*
 * Wraps another PageFragmentContainer and forwards attachAll and detachAll to it unchanged, so it
 * can be passed wherever a container is expected.
 */
package com.syrivel.infrastructure.android.view.fragment;

import java.util.List;

public class EventDelegatorContainerDecoratorPage implements PageFragmentContainer {

    private PageFragmentContainer decoratedContainer;

    public EventDelegatorContainerDecoratorPage(PageFragmentContainer container) {
        this.decoratedContainer = container;
    }

    @Override
    public void attachAll(List<PageContentFragment> fragments) {
        this.decoratedContainer.attachAll(fragments);
    }

    public void detachAll() {
        this.decoratedContainer.detachAll();
    }


}
