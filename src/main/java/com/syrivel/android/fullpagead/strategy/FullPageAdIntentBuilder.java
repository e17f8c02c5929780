/*
 * Collects the fields of one chosen ad plus the triggering intent, and turns them into an Intent
 * that starts FullPageAdActivity. Setters return the builder so calls can chain, and any subset of
 * them may be called. Fields are read only when build runs, so build must come last, and unset
 * fields go into the extras as null.
 */
package com.syrivel.android.fullpagead.strategy;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.fullpagead.view.FullPageAdActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;

class FullPageAdIntentBuilder {
    private DecoratedIntent decoratedIntent;
    private Integer exhibitorID;
    private Integer promoSlotID;
    private Integer purchasedPromoID;
    private Integer closeDelay;
    private String smartAction;

    public FullPageAdIntentBuilder setSmartAction(String smartAction) {
        this.smartAction = smartAction;
        return this;
    }

    public FullPageAdIntentBuilder setDecoratedIntent(DecoratedIntent decoratedIntent) {
        this.decoratedIntent = decoratedIntent;
        return this;
    }

    public FullPageAdIntentBuilder setExhibitorID(Integer exhibitorID) {
        this.exhibitorID = exhibitorID;
        return this;
    }

    public FullPageAdIntentBuilder setPromoSlotID(Integer promoSlotID) {
        this.promoSlotID = promoSlotID;
        return this;
    }

    public FullPageAdIntentBuilder setPurchasedPromoID(Integer purchasedPromoID) {
        this.purchasedPromoID = purchasedPromoID;
        return this;
    }

    public FullPageAdIntentBuilder setCloseDelay(Integer closeDelay) {
        this.closeDelay = closeDelay;
        return this;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, FullPageAdActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called with a non-Activity Context, such as
        // an application or receiver context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The decorated intent travels under "DECORATE_INTENT_KEY", and the ad's fields travel
        // under the keys below. The activity must read these exact keys.
        intent.putExtra("DECORATE_INTENT_KEY", decoratedIntent);
        // An Integer argument matches putExtra(String, Serializable) without unboxing, so a null
        // id is stored as null instead of throwing.
        intent.putExtra("exhibitorId", exhibitorID);
        intent.putExtra("promoslotid", promoSlotID);
        intent.putExtra("purchasedPromoID", purchasedPromoID);
        intent.putExtra("smartAction", smartAction);
        intent.putExtra("closeDelay", closeDelay);
        return intent;
    }
}
