// Stand-in for the device's native Expat SAX parser, which Robolectric lacks: SAX parsing under Robolectric is
// driven from Android's pure-Java pull parser (android.util.Xml.newPullParser).
package com.syrivel.shadows;

import android.util.Xml;

import java.io.IOException;

import org.apache.harmony.xml.ExpatReader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Implements(ExpatReader.class)
public class ShadowExpatReader {

    @RealObject
    private ExpatReader realReader;

    @Implementation
    protected void parse(InputSource input) throws IOException, SAXException {
        ContentHandler handler = realReader.getContentHandler();
        XmlPullParser parser = Xml.newPullParser();
        try {
            if (input.getCharacterStream() != null) {
                parser.setInput(input.getCharacterStream());
            } else {
                parser.setInput(input.getByteStream(), input.getEncoding());
            }
            handler.startDocument();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    AttributesImpl attributes = new AttributesImpl();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        attributes.addAttribute("", name, name, "CDATA", parser.getAttributeValue(i));
                    }
                    // Elements get an empty namespace URI and their raw name as both local and
                    // qualified name, and no prefix mappings are reported, whereas Expat with
                    // namespace processing on reports the URI and local name.
                    handler.startElement("", parser.getName(), parser.getName(), attributes);
                } else if (event == XmlPullParser.END_TAG) {
                    handler.endElement("", parser.getName(), parser.getName());
                } else if (event == XmlPullParser.TEXT) {
                    char[] text = parser.getText().toCharArray();
                    handler.characters(text, 0, text.length);
                }
            }
            handler.endDocument();
        } catch (XmlPullParserException e) {
            throw new SAXException(e);
        }
    }
}
