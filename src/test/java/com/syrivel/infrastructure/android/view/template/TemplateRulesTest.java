/*
 * Tests three pieces behind template web pages against the application context, with no activity:
 * the smart-action resolver turning page links into atouch broadcast URLs, SubmitForm building a
 * survey post URL, and WebViewJavascriptBridge dispatching messages from JS. Broadcasts are read
 * from the application shadow. The bridge's private handleMessageFromJs is called through
 * reflection, and its handlers then run when the main looper is idled.
 */
package com.syrivel.infrastructure.android.view.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrivel.android.core.service.template.WebViewJavascriptBridge;
import com.syrivel.infrastructure.android.view.template.js.action.submit.SubmitForm;
import com.syrivel.infrastructure.android.view.template.js.action.submit.SubmitFormActionType;
import com.syrivel.infrastructure.android.view.utils.BaseWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules a template page rests on: its links as smart actions, form URLs, the JS bridge's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class TemplateRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void linksBecomeSmartActionsOrPages() {
        TemplateWebViewSmartActionResolver.invokeIntentFromUrl(app, "shortlistexhibitor:12", null);
        TemplateWebViewSmartActionResolver.invokeIntentFromUrl(app, "exhibitordetail:12", null);

        // Only the last two broadcasts are checked, in send order, so any broadcast sent earlier
        // does not matter.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // A known action name keeps its argument as a path segment, while exhibitordetail is
        // wrapped as an openpage URL with the name before the id.
        assertEquals("atouch://shortlistexhibitor/12", sent.get(sent.size() - 2).getDataString());
        assertEquals("atouch://openpage/exhibitordetail/12", sent.get(sent.size() - 1).getDataString());
    }

    @Test
    public void surveyFormUrlKeepsThePathThenTheFields() throws Exception {
        SubmitForm form = new SubmitForm(new JSONObject("{\"formAction\":\"#postForm:/services/survey/post/\",\"form\":[{\"name\":\"q1\",\"value\":\"a b\"},{\"name\":\"empty\",\"value\":\"\"}]}"));

        // The text after #postForm: becomes the path. The udid query comes first, then the fields
        // in order, URL-encoded: the empty field is dropped, and the space in "a b" becomes +.
        assertEquals("/services/survey/post/?udid=u1&q1=a+b", SubmitFormActionType.SURVEY.normalizeURL(form.getPostURL("udid=u1")));
    }

    @Test
    public void bridgeSendsUnknownHandlersToTheDefaultOne() {
        final List<String> called = new ArrayList<>();
        WebViewJavascriptBridge bridge = new WebViewJavascriptBridge(app, new BaseWebView(app), (data, reply) -> called.add("default " + data));
        bridge.registerHandler("getUserId", (data, reply) -> called.add("getUserId " + data));

        ReflectionHelpers.callInstanceMethod(bridge, "handleMessageFromJs", ReflectionHelpers.ClassParameter.from(String.class, "{\"handlerName\":\"getUserId\",\"data\":{\"a\":1}}"));
        ReflectionHelpers.callInstanceMethod(bridge, "handleMessageFromJs", ReflectionHelpers.ClassParameter.from(String.class, "{\"handlerName\":\"nope\"}"));
        // Handlers run on the main looper, so it is idled before the check. The result shows that
        // the registered handler received the data object and that the unknown name went to the
        // default handler with null data.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[getUserId {\"a\":1}, default null]", called.toString());
    }
}
