/*
 * Contract for handing out route locations one batch per pull.
 */
package com.syrivel.domain.map.navigation.provider;

import com.syrivel.domain.map.navigation.visitable.VisitableLocation;

public interface VisitableLocationProvider {
    Iterable<VisitableLocation> pullNextLocation();
}
