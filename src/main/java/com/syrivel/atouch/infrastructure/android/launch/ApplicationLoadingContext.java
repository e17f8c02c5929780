/*
 * Deprecated holder that starts at NOTHING_IS_LOADED_YET, and on each step stores and returns the
 * state the current one yields.
 */
package com.syrivel.atouch.infrastructure.android.launch;

@Deprecated
public class ApplicationLoadingContext implements ApplicationLoadingState {

	private ApplicationLoadingState state;
	
	public ApplicationLoadingContext() {
	
		state = NOTHING_IS_LOADED_YET;		
	}
	
	@Override
	public ApplicationLoadingState proceedToNextStep(Strategy pStrategy) {
		
		state = state.proceedToNextStep(pStrategy);
		
		return state;
	}

}
