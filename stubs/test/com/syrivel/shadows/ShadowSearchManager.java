// Stand-in for the device's search manager service, which Robolectric lacks (its shadow knows no searchable): finds
// the activity's searchable as the service does (its own android.app.searchable, else android.app.default_searchable).
package com.syrivel.shadows;

import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(android.app.SearchManager.class)
public class ShadowSearchManager {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) {
        Context context = RuntimeEnvironment.getApplication();
        try {
            ActivityInfo activity = context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
            if (!has(activity.metaData, "android.app.searchable")) {
                Bundle app = activity.applicationInfo.metaData;
                String name = has(activity.metaData, "android.app.default_searchable")
                        ? activity.metaData.getString("android.app.default_searchable")
                        : has(app, "android.app.default_searchable") ? app.getString("android.app.default_searchable") : null;
                if (name == null) return null;
                if (name.startsWith(".")) name = component.getPackageName() + name;
                activity = context.getPackageManager().getActivityInfo(new ComponentName(component.getPackageName(), name),
                        PackageManager.GET_META_DATA);
            }
            // Any activity with the meta-data is accepted here, whereas the search service only
            // knows activities that declare a filter for the search action.
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context), ClassParameter.from(ActivityInfo.class, activity),
                    ClassParameter.from(int.class, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean has(Bundle metaData, String key) {
        return metaData != null && metaData.containsKey(key);
    }
}
