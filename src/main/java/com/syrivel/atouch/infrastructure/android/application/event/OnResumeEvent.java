package com.syrivel.atouch.infrastructure.android.application.event;

/**
 * Posted before super.onResume, after AbstractFragmentDrawerActivity has registered its drawer
 * menu.
 */
public class OnResumeEvent {
    /**
     * Marker event that allows for the drawer menu to be refreshed at specific intervals within
     * a resume cycle (putting it into onCreateOptionsMenu renders all permissions broken)
     */


}
