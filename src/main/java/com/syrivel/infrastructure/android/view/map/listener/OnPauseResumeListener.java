/*
 * Callbacks relaying pause and resume, with resume also receiving a Context.
 */
package com.syrivel.infrastructure.android.view.map.listener;

import android.content.Context;

import com.syrivel.common.event.EventListener;

public interface OnPauseResumeListener extends EventListener {
	
	void onPause();
	void onResume(Context context);
	
}
