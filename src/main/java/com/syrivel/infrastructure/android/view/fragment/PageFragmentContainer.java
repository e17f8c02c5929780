/*
 * Receives built page fragments as a batch and can drop them all again.
 */
package com.syrivel.infrastructure.android.view.fragment;

import java.util.List;

public interface PageFragmentContainer {
    void attachAll(List<PageContentFragment> fragments);

    void detachAll();
}
