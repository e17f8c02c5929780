/*
 * Same lookup as the shortlist check but with the "visited" marker. It returns true when
 * UserDataProvider holds matching user data under "flag_ex" and "visited".
 */
package com.syrivel.infrastructure.android.service;

import android.content.Context;

import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.dataprovider.UserDataProvider;

public class VisitedService {

    public static boolean isVisited(Context context, Integer targetId, TargetType targetType) {
        return UserDataProvider.containUserData(context, targetId, targetType, "flag_ex", "visited");
    }
}
