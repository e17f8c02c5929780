/*
 * Calls the private static MenuItemStyleFactory.bindTextParameter through reflection, binding :id
 * to O'Brien. Outside a string literal the value is quoted with its apostrophe doubled. Inside a
 * literal it is spliced in without new quotes.
 */
package com.syrivel.android.uicomponents.menu.style;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A drawer item's <visible> SQL gets the page's :id: quoted outside a literal, quotes doubled inside one. */
@RunWith(RobolectricTestRunner.class)
public class BindTextParameterTest {

    private static String bind(String query, String value) throws Exception {
        Method bind = MenuItemStyleFactory.class.getDeclaredMethod("bindTextParameter", String.class, String.class, String.class);
        bind.setAccessible(true);
        // A static method is invoked with a null receiver.
        return (String) bind.invoke(null, query, ":id", value);
    }

    @Test
    public void outsideALiteralTheValueIsQuoted() throws Exception {
        assertEquals("SELECT count(*) > 0 FROM exhibitor WHERE id = 'O''Brien'",
                bind("SELECT count(*) > 0 FROM exhibitor WHERE id = :id", "O'Brien"));
    }

    @Test
    public void insideALiteralOnlyItsQuotesAreDoubled() throws Exception {
        // Only the :id inside 'x-:id' is replaced, and the lone ':' literal is left as it is.
        assertEquals("SELECT 'x-O''Brien' = name, ':' FROM exhibitor",
                bind("SELECT 'x-:id' = name, ':' FROM exhibitor", "O'Brien"));
    }
}
