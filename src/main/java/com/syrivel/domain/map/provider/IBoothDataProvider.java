/*
 * Booth lookup by ID or foreign ID, plus every favorite booth; the ID lookup is deprecated.
 */
package com.syrivel.domain.map.provider;

import com.syrivel.domain.entity.Booth;

public interface IBoothDataProvider {
	@Deprecated
	public Booth getBoothByID(String boothID);
	public Booth getBoothByForeignID(String boothForeignID);
	public Iterable<Booth> getAllFavoriteBooth();
}
