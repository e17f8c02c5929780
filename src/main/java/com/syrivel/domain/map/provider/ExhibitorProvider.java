/*
 * Lookup contract for exhibitors: one by foreign ID or by ID, or the list for a booth.
 */
package com.syrivel.domain.map.provider;

import com.syrivel.android.uicomponents.entitylistview.items.Exhibitor;

import java.util.List;

public interface ExhibitorProvider {
	public Exhibitor getExhibitorByForeignID(String foreignID);
	public Exhibitor findExhibitorByID(String exhibitorID);
	public List<Exhibitor> getExhibitorsInBoothID(String foreignID);
}
