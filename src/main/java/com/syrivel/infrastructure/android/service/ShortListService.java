/*
 * Reports whether a target is shortlisted by asking UserDataProvider for user data on that target
 * and type, with the markers "flag_ex" and "shortlist".
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

public class ShortListService {

    public static boolean isShortlisted(Context context, Integer targetId, TargetType targetType) {
        return UserDataProvider.containUserData(context, targetId, targetType, "flag_ex", "shortlist");
    }
}
