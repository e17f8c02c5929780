/*
 * Feeds URLs to a SmartActionResolver built with a recording factory and compares the factory
 * calls it made, so each test reads as a URL in and a method name with arguments out. The factory
 * is a dynamic proxy: each interface method records its name with its non-Context arguments and
 * returns a SmartAction that does nothing, so only the resolver's parsing is tested. The receiver
 * test instead sends a real broadcast intent to SmartActionReceiver and checks the toast it shows.
 * The whole class runs at SDK 35 with ShadowExpatReader registered.
 */
package com.syrivel.smartaction;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionFactory;
import com.syrivel.shadows.ShadowExpatReader;
import com.syrivel.smartaction.android.SmartActionReceiver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** How the resolver splits a smart-action URL into the factory call it makes, and the receiver running the command. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowExpatReader.class})
public class SmartActionResolverTest {

    private final List<String> calls = new ArrayList<>();

    /** A factory that records each call as name(arguments) and returns a command doing nothing. */
    private final SmartActionFactory factory = (SmartActionFactory) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {SmartActionFactory.class}, (proxy, method, args) -> {
                List<Object> shown = new ArrayList<>();
                // args is null for a method with no parameters, hence the empty array, which gives
                // entries such as newGoToHomeAction[]. Context arguments are left out so that only
                // parsed values are recorded.
                for (Object a : args == null ? new Object[0] : args) if (!(a instanceof Context)) shown.add(a);
                // The list prints as [a, b], giving entries such as newOpenPageWithActionName[foo,
                // 2].
                calls.add(method.getName() + shown);
                return new SmartAction() {
                    @Override public void execute(Context context) { }
                    @Override public void execute(Context context, Bundle extras) { }
                };
            });

    private String resolve(String url) {
        // calls is cleared first so each resolve returns only its own calls, joined with
        // semicolons when there are several.
        calls.clear();
        Context context = RuntimeEnvironment.getApplication();
        new SmartActionResolver(context, factory).resolve(context, url);
        return String.join(";", calls);
    }

    @Test
    public void theNameAndItsArgumentAreSplitAtTheSlashOrAtId() {
        assertEquals("newOpenExhibitorAction[1]", resolve("atouch://exhibitordetail/1"));
        // The argument may come from a path segment or from an id query parameter; both give the
        // same call.
        assertEquals("newOpenExhibitorAction[1]", resolve("atouch://exhibitordetail?id=1"));
        assertEquals("newToastAction[Hello]", resolve("atouch://toast/Hello"));
        assertEquals("newOpenDialAction[5551234]", resolve("atouch://openphone/5551234"));
    }

    @Test
    public void aLandingUrlOfTheServerIsReadAsTheSmartActionAfterIt() {
        assertEquals("newToastAction[Hello]", resolve("http://localhost:8080/landing/sa/toast/Hello"));
    }

    @Test
    public void namesAreMatchedWithoutCase() {
        // GoToHome in mixed case still maps to newGoToHomeAction. With no argument, the recorded
        // list is empty.
        assertEquals("newGoToHomeAction[]", resolve("atouch://GoToHome"));
    }

    @Test
    public void anUnknownNameOpensThePageOfThatNameWithTheArgument() {
        // An unrecognised name, foo, is passed on with its argument 2 to open the page of that
        // name.
        assertEquals("newOpenPageWithActionName[foo, 2]", resolve("atouch://foo/2"));
    }

    @Test
    public void theReceiverRunsTheCommandOfTheBroadcastUrl() {
        Context context = RuntimeEnvironment.getApplication();
        // Unlike the tests above, this goes through the receiver without the recording factory, so
        // the toast action really runs and ShadowToast counts it.
        new SmartActionReceiver().onReceive(context,
                new Intent("com.syrivel.intent.action.SMART_ACTION", Uri.parse("atouch://toast/Broadcast")));

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Broadcast", texts(ShadowToast.getLatestToast().getView()));
    }

    // Collects the text of a toast's view depth-first. A TextView gives its text, a ViewGroup
    // gives its children's texts in order, and any other view gives an empty string.
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
