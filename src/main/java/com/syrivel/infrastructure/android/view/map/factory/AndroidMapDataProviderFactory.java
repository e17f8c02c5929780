/*
 * Creates the data providers the map uses for booths, visitable booths and exhibitors, each built
 * on the Android Context held since construction. The kind of visitable-booth provider depends on
 * two boolean feature flags, which are read from resources on every call.
 */
package com.syrivel.infrastructure.android.view.map.factory;

import android.content.Context;
import android.content.res.Resources;

import com.syrivel.android.R;
import com.syrivel.domain.map.factory.MapDataProviderFactory;
import com.syrivel.domain.map.provider.ExhibitorProvider;
import com.syrivel.domain.map.provider.IBoothDataProvider;
import com.syrivel.domain.map.provider.VisitableBoothDataProvider;
import com.syrivel.infrastructure.android.dataprovider.BoothDataProvider;
import com.syrivel.infrastructure.android.dataprovider.ExhibitorDataProvider;
import com.syrivel.infrastructure.android.dataprovider.FavoriteVisitableBoothDataProvider;
import com.syrivel.infrastructure.android.dataprovider.NullVisitableBoothDataProvider;

public class AndroidMapDataProviderFactory implements MapDataProviderFactory {


    /**
     * Shared by every provider this factory creates and used to read the feature flags.
     */
    private Context context;

    public AndroidMapDataProviderFactory(Context context) {
        this.context = context;
    }


    @Override
    public IBoothDataProvider createBoothProvider() {

        return new BoothDataProvider(context);
    }

    @Override
    public VisitableBoothDataProvider createVisitableBoothProvider() {

        Resources resources = context.getResources();

        // The flags are read on each call rather than cached, so the resource values in effect at
        // call time decide the result.
        boolean smartRouteActivated = resources.getBoolean(R.bool.feature_smart_route_activated);
        boolean wayFindingActivated = resources.getBoolean(R.bool.feature_way_finding_activated);

        // Both features must be on to get the favorites-based provider. For example, smart route
        // true with way finding false returns a NullVisitableBoothDataProvider.
        if (smartRouteActivated && wayFindingActivated) {

            return new FavoriteVisitableBoothDataProvider(context);
        }
        else {

            return new NullVisitableBoothDataProvider();
        }
    }

    @Override
    public ExhibitorProvider createExhibitorDataProvider() {

        return new ExhibitorDataProvider(context);
    }
}
