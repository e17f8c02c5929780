/*
 * Contract to request, reset and check an app driver load, and locate its file.
 */
package com.syrivel.domain.appdriver.loader;

public interface IAppDriverLoader {
	void onLoadAppDriverRequest(AppDriverLoaderListener listener);

	void resetAppDriverLoad();

	boolean hasNotLoadedAppDriverYet();

	String getAppDriverFileAbsolutePath();

}
