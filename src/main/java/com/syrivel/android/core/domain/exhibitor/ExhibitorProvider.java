/*
 * Lookup contract that returns the exhibitors linked to a booth foreign id and also takes an
 * untyped Object target argument.
 */
package com.syrivel.android.core.domain.exhibitor;

import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;

import java.util.List;

public interface ExhibitorProvider {

    List<Exhibitor> findExhibitorByBoothForeignId(Object target, String boothForeignId);

}
