/*
 * Implements VisitableBoothDataProvider with nothing behind it: lookups return an empty list,
 * false or null, and mark calls return without effect.
 */
package com.syrivel.infrastructure.android.dataprovider;

import com.syrivel.domain.entity.VisitableBooth;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;

import java.util.Collections;
import java.util.List;

public class NullVisitableBoothDataProvider implements VisitableBoothDataProvider {

	@Override
	public List<VisitableBooth> pullAllBooths() {
		return Collections.emptyList();
	}

	@Override
	public void markExhibitorAsVisited(int exhibitorId) {
		return;

	}

	@Override
	public void markExhibitorAsNotVisited(int exhibitorId) {
		return;
	}

	@Override
	public boolean isVisited(int exhibitorId) {
		return false;
	}

	@Override
	public boolean isBoothShortlisted(String boothId) {
		return false;
	}

	@Override
	public void markBoothAsVisited(String boothId) {
		return;

	}

	@Override
	public void markBoothAsUnvisited(String boothId) {
		return;

	}

	@Override
	public VisitableBooth getVisitableBoothByForeignID(String id) {
		// Returns null for every id, so callers must handle a missing booth.
		return null;
	}

}
