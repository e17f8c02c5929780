/*
 * Holds image requests instead of running them, and on resume hands each one to the destination
 * strategy given at construction. Pause does nothing, so requests stay held until resume is
 * called.
 */
package com.syrivel.atouch.infrastructure.android.image.strategy;

import android.util.Pair;

import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.util.Stack;

public class PutOnPendingRequestOnPauseStrategy implements ImageLoaderStrategy {

	private Stack<Pair<String, ImageListener>> pendingRequest = new Stack<>();
	private ImageLoaderStrategy onResumeRequestDestination;
	
	public PutOnPendingRequestOnPauseStrategy(ImageLoaderStrategy pOnResumeRequestDestination) {
		onResumeRequestDestination = pOnResumeRequestDestination;
	}
	
	@Override
	public void push(String pUrl, ImageListener pListener) {
		
		pendingRequest.push(new Pair<String, ImageListener>(pUrl, pListener));
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {

		// The stack drains newest first: for pushes of a then b, the destination receives b, then
		// a.
		while (!pendingRequest.empty()) {
			
			Pair<String, ImageListener> lRequest = pendingRequest.pop();
			
			onResumeRequestDestination.push(lRequest.first, lRequest.second);
		}
	}
	
	

}
