/*
 * Contract for queuing image requests by URL with a listener, plus pause and resume.
 */
package com.syrivel.atouch.infrastructure.android.image.strategy;

import com.android.volley.toolbox.ImageLoader.ImageListener;

public interface ImageLoaderStrategy {

	void push(String pUrl, ImageListener pListener);
	void pause();
	void resume();
}
