/*
 * Sends each push straight to a Volley ImageLoader, and maps pause and resume to stopping and
 * starting the Volley RequestQueue, which halts or restarts its request dispatching.
 */
package com.syrivel.atouch.infrastructure.android.image.strategy;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;

public class VolleyImageLoaderStrategy implements ImageLoaderStrategy {

	private ImageLoader imageLoader;
	private RequestQueue queue;
	
	public VolleyImageLoaderStrategy(ImageLoader pImageLoader, RequestQueue pQueue) {
	
		imageLoader = pImageLoader;
		queue = pQueue;
	}
	
	@Override
	public void push(String pUrl, ImageListener pListener) {

		imageLoader.get(pUrl, pListener);
	}

	@Override
	public void pause() {

		queue.stop();
	}

	@Override
	public void resume() {

		queue.start();
	}

}
