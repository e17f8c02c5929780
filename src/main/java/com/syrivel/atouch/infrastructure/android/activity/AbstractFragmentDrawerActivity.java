package com.syrivel.atouch.infrastructure.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.MenuItem;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.menu.DrawerMenu;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;

/**
 * Fragment activity with a side drawer. Subclasses supply the layout through getLayout.
 */
public abstract class AbstractFragmentDrawerActivity extends AbstractFragmentActivity {

    protected DrawerMenu drawerMenu;

    /**
     * Template method to get activity page layout
     */
    @LayoutRes
    abstract protected int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super runs first, so OnCreateEvent is posted before the layout and drawer exist.
        super.onCreate(savedInstanceState);

        setContentView(getLayout());

        //Initializing Side Drawer navigation
        drawerMenu = new DrawerMenu(this);  // Associate the menu drawer with the activity

        // Placeholder title until the subclass sets its own. This must follow the drawerMenu
        // assignment, which setPageTitle dereferences.
        setPageTitle(getString((R.string.splashscreen_loading)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume, so on the main thread the drawer menu receives the
        // OnResumeEvent posted there.
        BaseEventBus.register(drawerMenu);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Super runs first, so the drawer menu still receives OnPauseEvent before it is
        // unregistered.
        super.onPause();
        BaseEventBus.unregister(drawerMenu);
    }

    /**
     * Method to set the title of the header
     * @param pageTitle String
     */
    protected void setPageTitle(String pageTitle){
        // Only valid after onCreate has built drawerMenu.
        drawerMenu.setBarTitle(pageTitle);
    }

    /**
     * Method to manage the events in the drawer navigation
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
            // Check for the left drawerMenu
            if(drawerMenu.onMenuItemSelected(item)) {
                //Return true to inform that that the Drawer handled the event.
                return true;
            }
            // If the left drawerMenu didn't handle the event, the activity handles it.
            else if (item.getItemId() == android.R.id.home)
                drawerMenu.handleHomeButtonListener();
                // Runs for every item the drawer did not handle, home included, because only the
                // previous line belongs to the else-if.
                return super.onOptionsItemSelected(item);
    }



    /**
     * Lets the drawer menu finish its setup after onRestoreInstanceState has occurred.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super, so the drawer finishes its setup once state has been restored.
        drawerMenu.onPostCreate();
    }

    /**
     * Keeps the latest intent as the activity's intent
     * @param intent the new intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent keeps the original intent, and getPageId and getParameterId read
        // stale extras.
        setIntent(intent);
    }

}
