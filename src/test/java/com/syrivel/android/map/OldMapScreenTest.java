package com.syrivel.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.syrivel.android.R;

import com.syrivel.host.AppHost;
import com.syrivel.infrastructure.android.activity.map.MapActivity;
import com.syrivel.infrastructure.android.view.map.MapViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old (GL10) map screens: nothing in the app starts them, so the test starts MapActivity as an intent would. */
@RunWith(RobolectricTestRunner.class)
public class OldMapScreenTest {

    private final AppHost phone = new AppHost();

    @Test
    public void theMapActivityBuildsTheMapOfItsPage() throws Exception {
        phone.startToHome();
        Activity home = phone.top();
        home.startActivity(new Intent(home, MapActivity.class).putExtra("PAGE_KEY", "mapportraitHALLA"));
        phone.command("screen");

        String screen = phone.screen();
        assertEquals(MapActivity.class, phone.top().getClass());
        assertTrue(screen, screen.contains("@mapViewContainer") && screen.contains("\"Hall A\"") && !screen.contains("toast:"));
        ViewGroup control = phone.top().findViewById(R.id.map_control);
        assertEquals(MapViewLayout.class, control.getChildAt(control.getChildCount() - 1).getClass());
    }
}
