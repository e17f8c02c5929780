/*
 * Routes each push to one of two strategies, starting with the not-paused one and switching on
 * pause and resume. Both strategies are told of every pause and resume.
 */
package com.syrivel.atouch.infrastructure.android.image.strategy;

import com.android.volley.toolbox.ImageLoader.ImageListener;

public class SwitchablePauseResumeStrategy implements ImageLoaderStrategy {

	private ImageLoaderStrategy notPausedStrategy;
	private ImageLoaderStrategy pausedStrategy;
	private ImageLoaderStrategy currentStrategy;
	
	public SwitchablePauseResumeStrategy(ImageLoaderStrategy pPausedStrategy, ImageLoaderStrategy pNotPausedStrategy) {
		
		pausedStrategy = pPausedStrategy;
		notPausedStrategy = pNotPausedStrategy;
		currentStrategy = pNotPausedStrategy;
	}
	
	@Override
	public void push(String pUrl, ImageListener pListener) {

		currentStrategy.push(pUrl, pListener);
	}

	@Override
	public void pause() {

		currentStrategy = pausedStrategy;
		
		notPausedStrategy.pause();
		pausedStrategy.pause();
	}
	
	@Override
	public void resume() {
		
		currentStrategy = notPausedStrategy;
		
		// The paused strategy resumes first, so anything it releases is pushed before the
		// not-paused strategy resumes.
		pausedStrategy.resume();
		notPausedStrategy.resume();
	}

}
