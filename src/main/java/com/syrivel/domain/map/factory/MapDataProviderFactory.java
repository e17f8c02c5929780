/*
 * Creates the three map data providers, for booths, visitable booths and exhibitors, with no
 * arguments needed for any of them.
 */
package com.syrivel.domain.map.factory;

import com.syrivel.domain.map.provider.ExhibitorProvider;
import com.syrivel.domain.map.provider.IBoothDataProvider;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;

public interface MapDataProviderFactory
{
    IBoothDataProvider               createBoothProvider ();

    VisitableBoothDataProvider createVisitableBoothProvider ();

    ExhibitorProvider        createExhibitorDataProvider ();
}
