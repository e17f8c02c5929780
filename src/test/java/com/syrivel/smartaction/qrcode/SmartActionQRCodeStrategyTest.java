/*
 * Checks which scanned strings SmartActionQRCodeStrategy accepts as smart actions. Among the cases
 * here, the atouch scheme followed by a name, with or without a path argument, passes; the id
 * query form, another scheme and a bare host fail. The ?id= form is refused here even though the
 * resolver accepts it.
 */
package com.syrivel.smartaction.qrcode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which scanned texts the scanner hands on as smart actions (the others go to the default, the web). */
@RunWith(RobolectricTestRunner.class)
public class SmartActionQRCodeStrategyTest {

    @Test
    public void onlyTheAppsSchemeWithAPathIsASmartAction() {
        SmartActionQRCodeStrategy strategy = new SmartActionQRCodeStrategy(RuntimeEnvironment.getApplication());
        assertTrue(strategy.validatesConditions("atouch://exhibitordetail/1"));
        assertTrue(strategy.validatesConditions("atouch://gotohome"));
        assertFalse(strategy.validatesConditions("atouch://exhibitordetail?id=1"));
        assertFalse(strategy.validatesConditions("other://exhibitordetail/1"));
        assertFalse(strategy.validatesConditions("www.example.org"));
    }
}
