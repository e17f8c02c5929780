/*
 * Picks one ad at random, where each ad's chance is its display weight divided by the sum of all
 * weights.
 */
package com.syrivel.android.fullpagead.strategy;

import com.syrivel.android.fullpagead.FullPageAd;

import java.util.List;
import java.util.Random;

class FullPageAdsUtils {
    public static FullPageAd getRandomFullPageAd(List<FullPageAd> fullPageAdList) {

        // Random.nextInt needs a positive bound, so the list must be non-empty with a positive
        // total weight. For example, weights 2, 5 and 3 give a total of 10 and a draw from 0 to 9.
        int randomWeight = new Random().nextInt(getTotalWeightFullPageAd(fullPageAdList));
        int weightFound = 0;
        int index;

        // Stop on the first ad whose cumulative weight exceeds the random value
        for (index = 0; weightFound <= randomWeight; ++index) {
            FullPageAd fullPageAd = fullPageAdList.get(index);
            weightFound += fullPageAd.getDisplayWeight();
        }
        // The loop increments index once past the ad whose weight pushed the sum above the draw,
        // so this steps back one. For a draw of 6, the sums 2 and then 7 end the loop with index
        // 2, and ad 1 is picked.
        index--;

        if(index >= fullPageAdList.size())
            index = fullPageAdList.size()-1;

        return fullPageAdList.get(index);
    }

    private static int getTotalWeightFullPageAd(List<FullPageAd> fullPageAdList){
        int ret = 0;
        for(FullPageAd fullPageAd : fullPageAdList){
            ret += fullPageAd.getDisplayWeight();
        }
        return ret;
    }
}
