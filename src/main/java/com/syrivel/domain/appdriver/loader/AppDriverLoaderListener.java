/*
 * Callback contract for the outcome of an app driver load: a successful load delivering child
 * nodes, a load failure, or a refresh request.
 */
package com.syrivel.domain.appdriver.loader;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.List;

public interface AppDriverLoaderListener {
	/**
	 * Shared listener whose three callbacks all ignore their calls, usable wherever a listener is
	 * required but no reaction is wanted.
	 */
	AppDriverLoaderListener DEFAULT_LISTENER = new AppDriverLoaderListener() {

		@Override
		public void onAppDriverLoaded(List<XMLNode> children) {
			// Do nothing
		}

		@Override
		public void onAppDriverLoadError() {
			// Do nothing
		}

		@Override
		public void onRefreshAppDriver() {
			// Do nothing
		}
	};

	void onAppDriverLoaded(List<XMLNode> children);

	void onAppDriverLoadError();

	void onRefreshAppDriver();
}
