/*
 * Reads launch-time settings once at construction: the expiration date parsed from string
 * resources, the update-message flag from preferences, the market version code resource and the
 * installed version code. Only isFirstLaunch queries preferences on every call. The other getters
 * return the values captured in the constructor.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.SimpleDateFormatCache;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.infrastructure.android.setting.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ShowState {

    /**
     * Copy of prefs.isUpdateMessageDisplayable taken at construction; later preference changes are
     * not reflected.
     */
    private boolean displayVisualUpdateRequestActive;
    private SherpaPreferences prefs;
    private Date expirationDate;
    private String marketVersionCodeURL;
    private int versionCode;

    public ShowState(Context ctx, SherpaPreferences prefs) {
        this.prefs = prefs;
        setExpirationDate(ctx);
        setupInitialValues(ctx);
    }

    private void setupInitialValues(Context context) {
        this.displayVisualUpdateRequestActive = prefs.isUpdateMessageDisplayable();
        this.marketVersionCodeURL = context.getString(R.string.market_version_code);
        this.versionCode = SettingUtil.getVersionCode(context);
    }

    private void setExpirationDate(Context context) {

        String expiration_date = context.getString(R.string.expiration_date);
        String expiration_format = context.getString(R.string.expiration_format);

        // When both resources are non-empty, the date is parsed with the configured pattern in the
        // US locale. If parsing throws, a warning is logged and expirationDate stays null.
        if (StringUtils.isAllStringNotNullAndNotEmpty(expiration_date, expiration_format)) {
            try {
                SimpleDateFormat format = SimpleDateFormatCache.getSimpleDateFormat(expiration_format, Locale.US);
                this.expirationDate = format.parse(expiration_date);
            } catch (Exception e) {
                Logger.getLogger().w(getClass(), "Unable to evaluate application's expiration date");
            }
        } else {
            // With no configured date, doubling the current epoch millis gives a date as far
            // beyond now as now lies beyond 1970, so the expiration check does not trigger.
            this.expirationDate = new Date(System.currentTimeMillis() * 2);
        }
    }

    public boolean isDisplayVisualUpdateRequestActive() {
        return displayVisualUpdateRequestActive;
    }

    public boolean isFirstLaunch() {
        return prefs.notApplicationLoaderActivityFinished();
    }

    public Date getExpirationDate() {
        return this.expirationDate;
    }

    public String getMarketVersionCodeURL() {
        return this.marketVersionCodeURL;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
