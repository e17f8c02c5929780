/*
 * Base FragmentActivity that posts the same lifecycle events and plays the same slide transitions
 * as the plain base activity. It also reads a page id and a parameter id from the launching intent
 * and can record them in the application's navigation history. Bus registration happens in onStart
 * but is removed only in onDestroy, so the activity stays subscribed while stopped.
 */
package com.syrivel.atouch.infrastructure.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrivel.android.R;
import com.syrivel.android.common.log.factory.LoggerFactory;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnCreateEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnPauseEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnResumeEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStartEvent;
import com.syrivel.atouch.infrastructure.android.application.event.OnStopEvent;
import com.syrivel.common.log.Logger;

public abstract class AbstractFragmentActivity extends FragmentActivity {

    private Logger logger = new LoggerFactory().createLoggerFor(this);

    /**
     * Returns null when the launching intent has no "PAGE_KEY" extra.
     */
    protected String getPageId() {
        return getIntent().getStringExtra("PAGE_KEY");
    }

    /**
     * Returns null when the intent has no "targetParameterValue" extra.
     */
    protected String getParameterId() {
        return getIntent().getStringExtra("targetParameterValue");
    }

    protected ATouchApplication getATouchApplication() {
        return (ATouchApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        postApplicationEvent(new OnCreateEvent(this.getClass()));

        // Animate the old activity out and the new one in
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        logger.debug("onCreate called");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        // Pops the page id through getATouchApplication, so the history drops the page being left.
        getATouchApplication().popPreviousPageId();
    }

    @Override
    protected void onPause(){
        postApplicationEvent(new OnPauseEvent());
        logger.debug("onPause called");
        super.onPause();
    }

    @Override
    protected void onResume(){
        postApplicationEvent(new OnResumeEvent());
        logger.debug("onResume called");
        super.onResume();
    }

    @Override
    protected void onStart(){
        postApplicationEvent(new OnStartEvent());
        // This runs on every start, but the only unregister is in onDestroy, not in onStop.
        BaseEventBus.register(this);
        logger.debug("onStart called");
        super.onStart();
    }

    @Override
    protected void onStop(){
        postApplicationEvent(new OnStopEvent());
        logger.debug("onStop called");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BaseEventBus.unregister(this);
        logger.debug("onDestroy called");
        super.onDestroy();
    }

    private void postApplicationEvent(Object event) {
        BaseEventBus.post(event);
    }

    public void storePageInHistory(boolean isOnOpen) {
        // Sends the page id, the open flag and the parameter id, either id possibly null, to the
        // application's navigation history.
        getATouchApplication().addPageToNavigationHistory(getPageId(), isOnOpen, getParameterId());
    }
}
