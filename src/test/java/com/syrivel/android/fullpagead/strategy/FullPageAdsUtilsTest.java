/*
 * Draws getRandomFullPageAd many times and checks each ad's share of the draws against its weight.
 */
package com.syrivel.android.fullpagead.strategy;

import static org.junit.Assert.assertEquals;

import com.syrivel.android.fullpagead.FullPageAd;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The weighted random pick among the ads of a slot. */
public class FullPageAdsUtilsTest {

    private static FullPageAd ad(int purchasedPromoId, int weight) {
        FullPageAd ad = new FullPageAd();
        ad.setPurchasedPromoID(purchasedPromoId);
        ad.setDisplayWeight(weight);
        return ad;
    }

    @Test
    public void anAdOfWeightZeroIsNeverPickedAndTheOthersFollowTheirWeights() {
        List<FullPageAd> ads = Arrays.asList(ad(1, 0), ad(2, 1), ad(3, 3));
        // Indexed by purchased promo id, so ids 1 to 3 fit and index 0 stays unused.
        int[] picks = new int[4];
        for (int i = 0; i < 4000; i++) picks[FullPageAdsUtils.getRandomFullPageAd(ads).getPurchasedPromoID()]++;

        assertEquals(0, picks[1]);
        // Weights 0, 1 and 3 sum to 4, so 4000 draws give about 1000 and 3000, with 150 of slack
        // either way.
        assertEquals(1000, picks[2], 150);
        assertEquals(3000, picks[3], 150);
    }
}
