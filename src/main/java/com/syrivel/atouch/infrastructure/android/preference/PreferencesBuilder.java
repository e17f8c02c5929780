/*
 * Contract to build, resume and pause a preference view from a category string.
 */
package com.syrivel.atouch.infrastructure.android.preference;

public interface PreferencesBuilder {

    void buildPreferenceView(String includedCategories);
    void resumePreferenceView();
    void pausePreferenceView();

}
