/*
 * Builds a chooser intent that shares text by email from a share-action XML group.
 * buildByShareNode takes the group's SHAREACTIONS child. buildShareByMailIntent then picks the
 * first shareAction child whose protocol is email and which has the attribute its type needs.
 * Subject and body come either straight from the message attribute or from rendering a localized
 * .template file against XML data serialized from the shared content file. When nothing qualifies
 * or the template is not listed as content, an empty message is used, so a chooser intent is still
 * returned.
 */
package com.syrivel.smartaction.command.share;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.service.template.XMLTemplate;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.infrastructure.content.DataToXmlSerializer;
import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;
import com.syrivel.smartaction.R;

import java.util.List;

@Deprecated
public class ShareIntentBuilder {

    @Deprecated
    public static Intent buildByShareNode(Context context, XMLNode group) {
        return buildShareByMailIntent(context, group.getUniqueChildNodesByTag("SHAREACTIONS"));
    }

    private static Intent buildShareByMailIntent(Context context, XMLNode shareActionsGroup) {
        MessageToShare messageToShare = null;
        XMLNode action = getShareActionByMailNode(shareActionsGroup.getChildNodesByTag("shareAction"));

        // An action with a template attribute but a type other than message or template passes
        // validation, yet matches neither branch and ends up in the "not valid" log.
        if (action != null && isMessageAction(action)) {
            Logger.getLogger().d("action is message");
            messageToShare = getMessageToShare(action);
        } else if (action != null && isTemplateAction(action)) {
            String templateName = action.getAttribute(ShareActionAttribute.TEMPLATE.getName());
            // Rendering goes ahead only when the template name is listed in the content file;
            // otherwise the error is logged and the empty fallback below applies.
            if (DataToXmlSerializer.isContentIncluded(context, templateName)) {
                messageToShare = getMessageToShareFromTemplate(context, shareActionsGroup, action, templateName);
            } else {
                Logger.getLogger().e(ShareIntentBuilder.class, templateName + " not in asset content.xml");
            }
        } else {
            Logger.getLogger().e(ShareIntentBuilder.class, "share action is not valid");
        }
        // This fallback keeps createChooser from getting null strings; the result is a chooser
        // with an empty title, subject and body.
        if (messageToShare == null) {
            messageToShare = new MessageToShare("", "", "");
        }
        return Intent.createChooser(NavigationIntentFactory.buildTextShareRequest(messageToShare.getSubject(), messageToShare.getSpanned()), messageToShare.getChooserMessage());
    }

    private static MessageToShare getMessageToShare(XMLNode action) {
        // Here the chooser label comes from the action's parent node, whereas the template path
        // reads it from the group's parent node.
        String shareLabel = action.getParent().getAttribute(ShareActionAttribute.LABEL.getName());
        String subject = action.getAttribute(ShareActionAttribute.SUBJECT.getName());
        String message = action.getAttribute(ShareActionAttribute.MESSAGE.getName());
        return new MessageToShare(shareLabel, subject, message);
    }

    private static MessageToShare getMessageToShareFromTemplate(Context context, XMLNode shareActionsGroup, XMLNode action, String templateName) {
        String shareLabel = shareActionsGroup.getParent().getAttribute(ShareActionAttribute.LABEL.getName());
        String subject = action.getAttribute(ShareActionAttribute.SUBJECT.getName());
        // Passing null data gives the serializer no extra input; if lookup or serialization fails,
        // xmlData is null and goes to XMLTemplate as is.
        String xmlData = getXmlDataFromContents(context, templateName, null);
        String template = FileUtils.readLocalizedReleaseFileContent(context, templateName + ".template");
        XMLTemplate xmlTemplate = new XMLTemplate(template, xmlData);
        // Html.fromHtml strips markup from the rendered template, so the body is plain text; for
        // example "<b>Hi</b>" becomes "Hi".
        String message = Html.fromHtml(xmlTemplate.generateContent(context)).toString();
        return new MessageToShare(shareLabel, subject, message);
    }

    private static boolean isTemplateAction(XMLNode action) {
        return action.getAttribute(ShareActionAttribute.TYPE.getName()).equals(ShareActionsType.TEMPLATE.getName());
    }

    private static boolean isMessageAction(XMLNode action) {
        boolean isMessageType = action.getAttribute(ShareActionAttribute.TYPE.getName()).equals(ShareActionsType.MESSAGE.getName());
        boolean hasMessageAttribute = action.hasAttribute(ShareActionAttribute.MESSAGE.getName());
        return isMessageType && hasMessageAttribute;
    }


    /**
     * Returns the first qualifying child in list order, or null when the list is empty or no child
     * qualifies; later valid actions are never used.
     */
    private static XMLNode getShareActionByMailNode(List<XMLNode> childNodesByTag) {
        for (final XMLNode child : childNodesByTag) {
            if (isAValidAction(child)) {
                return child;
            }
        }
        return null;
    }

    private static boolean isAValidAction(XMLNode action) {
        // The protocol must equal "email" exactly and case-sensitively; any other value rejects
        // the action even when its content attributes are present.
        boolean shareByEmail = action.getAttribute(ShareActionAttribute.PROTOCOL.getName()).equals("email");
        boolean validAction;
        // Every type other than message, including template or an unknown value, is validated by
        // requiring a template attribute.
        if (action.getAttribute(ShareActionAttribute.TYPE.getName()).equals(ShareActionsType.MESSAGE.getName())) {
            validAction = action.hasAttribute(ShareActionAttribute.MESSAGE.getName());
            if (!validAction){
                Logger.getLogger().e(ShareIntentBuilder.class, "shareAction is type message, it should have a message attribute");
            }
        } else {
            validAction = action.hasAttribute(ShareActionAttribute.TEMPLATE.getName());
            if (!validAction){
                Logger.getLogger().e(ShareIntentBuilder.class, "shareAction is type template, it should have a template attribute");
            }
        }
        if (validAction && shareByEmail){
            Logger.getLogger().i(ShareIntentBuilder.class, "shareAction OK");
        }
        return shareByEmail && validAction;
    }

    private static String getXmlDataFromContents(Context context, String filename, String data) {
        try {
            // Finds the section named by filename inside the shared content file named by the
            // string resource; only a non-empty section is serialized.
            String xmlContents = DataToXmlSerializer.locateContent(filename, FileUtils.readReleaseFileContent(context, context.getString(R.string.shared_content_file_name)));
            if (xmlContents.length() > 0) {
                final long startTime = System.currentTimeMillis();
                final String xmlData = new DataToXmlSerializer().serializeIntoXml(context, xmlContents, data);
                // Logs the serialization time in milliseconds.
                Logger.getLogger().d("Xml data generation (XmlPullParser): " + filename + " - " + (System.currentTimeMillis() - startTime));
                return xmlData;
            }
        } catch (Throwable throwable) {
            Logger.getLogger().w(ShareIntentBuilder.class, "Unable to extract xml data from contents.xml", throwable);
        }
        return null;
    }


    @Deprecated
    private static class MessageToShare {
        private final String chooserMessage;
        private final String subject;
        private final String spanned;

        private MessageToShare(String chooserMessage, String subject, String spanned) {
            this.chooserMessage = chooserMessage;
            this.subject = subject;
            this.spanned = spanned;
        }

        public String getChooserMessage() {
            return chooserMessage;
        }

        public String getSubject() {
            return subject;
        }

        public String getSpanned() {
            return spanned;
        }
    }

    /**
     * Attribute names read from shareAction nodes and their parents; getName returns the exact
     * lowercase XML attribute name.
     */
    private enum ShareActionAttribute {
        LABEL("label"), MESSAGE("message"), PROTOCOL("protocol"), SUBJECT("subject"), TEMPLATE("template"), TYPE("type");

        final String name;

        ShareActionAttribute(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }

    /**
     * Values the type attribute is compared against with exact string equality.
     */
    private enum ShareActionsType {
        TEMPLATE("template"), MESSAGE("message");

        final String name;

        ShareActionsType(String name) {
            this.name = name;
        }

        String getName() {
            return name;
        }
    }
}
