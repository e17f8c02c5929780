/*
 * Shows one full-page ad image and decides when and how the user leaves it. onCreate wires the
 * view to a FullPageAdPresenter, which fetches the image through the image provider and calls back
 * into setAdImage, close and the navigation methods. Every ad parameter is read from the launching
 * intent's extras. A positive closeDelay hides the close button and runs a progress bar that moves
 * on when it ends; otherwise the close button, back key and image clicks are live. The loaded
 * bitmap is tracked by its hashed name so onPause can free it and onResume can reload it.
 */
package com.syrivel.android.fullpagead.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syrivel.android.fullpagead.R;
import com.syrivel.atouch.domain.ad.ImageResourceProvider;
import com.syrivel.atouch.domain.resource.ImageResource;
import com.syrivel.atouch.infrastructure.android.activity.AbstractFragmentActivity;
import com.syrivel.atouch.infrastructure.android.factory.DisplayContextProviderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.common.util.HashUtil;
import com.syrivel.infrastructure.android.broadcastreceiver.decorator.intent.DecoratedIntent;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.android.io.BitmapLoader;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public class FullPageAdActivity extends AbstractFragmentActivity implements FullPageAdvertisementService, FullPageAdView {

    private ImageView ad;
    private Button closeButton;
    private FullPageAdPresenter fullPageAdPresenter;
    /**
     * Bitmap now shown; onPause frees it and sets this to null, while currentBitmapName stays set
     * so onResume knows what to reload.
     */
    private Bitmap currentBitmap;
    private String currentBitmapName;
    /**
     * Set only when closeDelay is positive; onBackPressed uses its null state to tell whether the
     * back key may leave the ad.
     */
    private ObjectAnimator progressTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullpagead);
        ad = (ImageView) findViewById(R.id.advertisementPage);
        closeButton = (Button) findViewById(com.syrivel.android.fullpagead.R.id.close_button);
        ProgressBar advertisementTimer = (ProgressBar) findViewById(R.id.full_page_ad_progress);
        // Listeners are attached before the presenter exists; they only read fullPageAdPresenter
        // when clicked, and by then it is assigned.
        initListener();

        ImageResourceProvider imageProvider = PluginFactory.createImageResourceProviderFactory()
                                       .createFullPageAdResourceProvider(new DisplayContextProviderFactory()
                                                                                 .createScreenContext(this), this);
        fullPageAdPresenter = new FullPageAdPresenter(this, this, imageProvider);
        // May already end the screen: if no image loads, the presenter calls goToNextPage, which
        // closes this activity before the timer setup below runs.
        fullPageAdPresenter.displayExhibitorAd();
        // A missing extra reads as 0, which takes the no-timer branch.
        int closeDelay = getCloseDelay();
        if (closeDelay > 0) {
            closeButton.setVisibility(View.INVISIBLE);

            advertisementTimer.setVisibility(View.VISIBLE);
            // Progress runs linearly from 0 to 100 over closeDelay milliseconds; with 4000 it
            // reaches 50 after 2 seconds.
            progressTimer = ObjectAnimator.ofInt(advertisementTimer, "progress", 0, 100);
            progressTimer.setDuration(closeDelay);
            progressTimer.setInterpolator(new LinearInterpolator());
            progressTimer.addListener(new Animator.AnimatorListener() {
                // Android also calls onAnimationEnd after a cancel, so this flag keeps a cancelled
                // timer from navigating away.
                private boolean canceled;

                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        fullPageAdPresenter.goToNextPage();
                    }
                }
                public void onAnimationCancel(Animator animation) {
                    this.canceled = true;
                }
                public void onAnimationRepeat(Animator animation) {}
                public void onAnimationStart(Animator animation) {}
            });
            progressTimer.start();
        } else {
            closeButton.setVisibility(View.VISIBLE);
            advertisementTimer.setVisibility(View.INVISIBLE);
        }
        sendViewStat();
    }

    @Override
    public void onBackPressed() {
        // While a close timer exists the back key does nothing.
        if (progressTimer == null) {
            fullPageAdPresenter.goToNextPage();
        }
    }

    public void loadAd(Bitmap bitmap) {
        ad.setImageBitmap(bitmap);
    }

    @Override
    public int getExhibitorId() {
        // Like the other getters below, this returns 0 when the extra is absent.
        return getIntent().getIntExtra("exhibitorId", 0);
    }

    @Override
    public int getPromoID() {
        return getIntent().getIntExtra("promoslotid", 0);
    }

    @Override
    public int getPurchasedPromoID() {
        return getIntent().getIntExtra("purchasedPromoID", 0);
    }

    @Override
    public int getCloseDelay() {
        Intent intent = this.getIntent();
        return intent.getIntExtra("closeDelay", 0);
    }

    @Override
    public void goToExhibitorPage(int exhibitorId) {
        // Asks for the exhibitordetail page with the id as its parameter, adds a fromAd flag, and
        // sends the broadcast through the application context.
        Intent intent = NavigationIntentFactory.buildStickyGoToPageIntent(getApplicationContext(), "exhibitordetail", String.valueOf(exhibitorId));
        intent.putExtra("fromAd", true);
        getApplicationContext().sendBroadcast(intent);
        // The click statistic is sent only on this path, not when a smart action runs.
        sendClickStat();
    }

    private void sendClickStat() {
        StatisticSender.send(this, EventStatType.CLICK_FPA, getATouchApplication().getCurrentPageId(), String.valueOf(getPurchasedPromoID()));
    }

    private void sendViewStat() {
        StatisticSender.send(this, EventStatType.VIEW_FPA, getATouchApplication().getCurrentPageId(), String.valueOf(getPurchasedPromoID()));
    }

    @Override
    public void goToNextPage(String nextPageName, int exhibitorId) {
        // The page name and exhibitor id passed in are not used; where the user lands is decided
        // by the DecoratedIntent stored in this activity's intent under DECORATE_INTENT_KEY.
        getDecoratedIntent()
                .processIntent(this);
    }

    @Override
    public void close() {
        // Dropping the reference makes the onPause that follows finish() skip the recycle and view
        // reset.
        this.currentBitmap = null;
        finish();
    }

    @Override
    public String getSmartAction() {
        return getIntent().getStringExtra("smartAction");
    }

    @Override
    public void executeSmartAction(String smartActionCode) {
        Intent intent = NavigationIntentFactory.newSmartActionIntent(smartActionCode, this);
        intent.putExtra("fromAd", true);
        sendBroadcast(intent);
    }

    @Override
    public void setAdImage(ImageResource imageResource) throws UnableToLoadImageException {
        // A null bitmap and an OutOfMemoryError both become UnableToLoadImageException, which the
        // presenter answers by moving to the next page.
        Bitmap bmImg = null;
        try {
            bmImg = loadExhibitorAd(imageResource.getImagePath());
            if (bmImg == null) {
                throw new UnableToLoadImageException();
            }

            loadAd(bmImg);
        } catch (OutOfMemoryError memError) {
            throw new UnableToLoadImageException();
        }
    }

    @Override
    public String getNextPageName() {
        return getIntent().getStringExtra("nextPage");
    }

    private void onFullPageAdClick() {
        int closeDelay = getCloseDelay();
        // With a close delay the image gets no click listener, so taps on it are ignored until the
        // timer ends the screen.
        if (closeDelay <= 0) {
           ImageView ad = (ImageView) findViewById(R.id.advertisementPage);
           ad.setOnClickListener(view -> fullPageAdPresenter.handleFullPageAdClick());
        }
    }

    private DecoratedIntent getDecoratedIntent() {
        return (DecoratedIntent) getIntent().getParcelableExtra("DECORATE_INTENT_KEY");
    }

    private void onCloseAdButtonClick() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullPageAdPresenter.goToNextPage();
            }
        });
    }

    private void initListener() {
        onFullPageAdClick();
        onCloseAdButtonClick();
    }

    public Bitmap loadExhibitorAd(final String imageFilePath) {
        // The file is looked up in the release directory by the hash of its path, not by the path
        // itself; the name is kept for reloading in onResume.
        currentBitmapName = HashUtil.hashMD5(imageFilePath);
        currentBitmap = BitmapLoader.loadFromReleaseDirectory(this, currentBitmapName);
        return currentBitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only a bitmap that onPause freed; on the first resume after onCreate the bitmap
        // is still set and nothing happens.
        if (currentBitmapName != null && currentBitmap == null) {
            currentBitmap = BitmapLoader.loadFromReleaseDirectory(this, currentBitmapName);
            loadAd(currentBitmap);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Recycling frees the pixel memory at once; the view is then cleared so it no longer holds
        // the recycled bitmap.
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
            this.loadAd(null);
        }
    }
}
