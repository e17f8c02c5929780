/*
 * Callback that is handed a context through onUpdateApplied.
 */
package com.syrivel.atouch.domain.update;

import android.content.Context;

public interface PostUpdateTask {

    public void onUpdateApplied(Context context);
}
