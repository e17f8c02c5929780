package com.syrivel.domain.map.provider;

import com.syrivel.domain.entity.VisitableBooth;

import java.util.List;

/**
 * Map use this provider to access data from the underline persistance provider on demand.
 * Map will not load data that are not needed for rendering as this cause performance overhead / latency.
 * 
 */
public interface VisitableBoothDataProvider {
	public List<VisitableBooth> pullAllBooths();
	public VisitableBooth getVisitableBoothByForeignID(String boothForeignID);
	
	/**
	 * Booths are addressed by foreign ID everywhere except isVisited, which takes the numeric
	 * booth ID.
	 */
	public boolean isBoothShortlisted(String boothForeignID);
	public boolean isVisited(int boothID);

	
	public void markBoothAsVisited(String boothForeignID);
	public void markBoothAsUnvisited(String boothForeignID);
	/**
	 * Exhibitor visit state is keyed by numeric exhibitor ID, separately from booth visit state.
	 */
	public void markExhibitorAsVisited(int exhibitorID);
	public void markExhibitorAsNotVisited(int exhibitorID);	
}
