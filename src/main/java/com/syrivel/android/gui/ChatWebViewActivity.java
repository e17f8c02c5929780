/*
 * Handles chat intents delivered to an existing instance by recording whether it was reordered to
 * the front, then calling verifyUserState or initViews. When it finishes, it brings its task back
 * to the front.
 */
package com.syrivel.android.gui;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;

public class ChatWebViewActivity extends InternalWebViewActivity {

    /**
     * Set only by a reorder-to-front intent and never cleared.
     */
    private boolean isRestoredToTop;

    @Override
    protected void onNewIntent(final Intent newIntent) {
        super.onNewIntent(newIntent);

        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(newIntent);

        final int resultingFlags = newIntent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        if (resultingFlags != 0) {
            isRestoredToTop = true;
        }

        // A missing extra defaults to true, so verification runs unless the sender passes false.
        if (newIntent.getBooleanExtra("VERIFY_USER", true)) {
            verifyUserState();
        } else {
            initViews();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // A reordered instance that is not the task root moves its task forward as it closes. The
        // move is not counted as a user action.
        if (Build.VERSION.SDK_INT >= 19 && !isTaskRoot() && isRestoredToTop) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
        }
    }
}
