/*
 * Checks under Robolectric that the app's string resources are built and resolve, by reading the
 * app name through the test application.
 */
package com.syrivel.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appResourcesAreBuiltAndSeen() {
        assertEquals("aTouch", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
