/*
 * Deprecated three-state chain for startup loading: each state either runs the given strategy and
 * moves on, or stays put.
 */
package com.syrivel.atouch.infrastructure.android.launch;

@Deprecated
public interface ApplicationLoadingState {

	interface Strategy {
		
		void execute();
	}
	
	ApplicationLoadingState proceedToNextStep(Strategy pStrategy);
	
	ApplicationLoadingState NOTHING_IS_LOADED_YET = new ApplicationLoadingState() {
		
		@Override
		public ApplicationLoadingState proceedToNextStep(Strategy pStrategy) {

			pStrategy.execute();
			
			return ApplicationLoadingState.SPLASHSCREENS_ARE_LOADED_OR_INITIALIZATION_TASKS_ARE_DONE;
		}
	};
	
	static ApplicationLoadingState SPLASHSCREENS_ARE_LOADED_OR_INITIALIZATION_TASKS_ARE_DONE = new ApplicationLoadingState() {
	
		@Override
		public ApplicationLoadingState proceedToNextStep(Strategy pStrategy) {
			
			pStrategy.execute();

			return ApplicationLoadingState.SPLASHSCREENS_ARE_LOADED_AND_INITIALIZATION_TASKS_ARE_DONE;
		}
	};
	
	/**
	 * Terminal state: later steps ignore the strategy and return this, so a chain runs at most two
	 * strategies. For example, three calls from the start execute two strategies and end here.
	 */
	static ApplicationLoadingState SPLASHSCREENS_ARE_LOADED_AND_INITIALIZATION_TASKS_ARE_DONE = new ApplicationLoadingState() {

		@Override
		public ApplicationLoadingState proceedToNextStep(Strategy pStrategy) {
			
			return this;
		}
	};
}
