/*
 * Checks that PageParser turns page XML into an XMLNode tree and records a SHA-1 digest of the raw
 * input bytes. Simple child elements fold into attributes of their parent, unrecognised elements
 * vanish with their whole subtree, and template bodies stay as raw markup. Missing attributes and
 * children read as empty values.
 */
package com.syrivel.domain.appdriver.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrivel.common.util.HashUtil;
import com.syrivel.infrastructure.plist.XMLDocument;
import com.syrivel.infrastructure.plist.XMLNode;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import org.junit.Test;

public class PageParserTest {

    /**
     * The items element has four children. Dropping unknownTag, with the item nested inside it,
     * should leave three: the icon item, the widget item and the template.
     */
    private static final String PAGE = "<page id=\"home\"><title>Home</title>"
            + "<items>"
            + "<item type=\"icon\" targetRef=\"exhibitors\"><icon>ex.png</icon><label>Exhibitors</label>"
            + "<count><sql>SELECT 3</sql></count></item>"
            + "<unknownTag a=\"1\"><item type=\"icon\"/></unknownTag>"
            + "<item type=\"widget\" widgetId=\"liveTile\"/>"
            + "<template name=\"t\"><div class=\"c\"><b>x</b></div></template>"
            + "</items></page>";

    @Test
    public void parsesAPageIntoNodes() throws Exception {
        byte[] bytes = PAGE.getBytes(StandardCharsets.UTF_8);
        XMLDocument document = new PageParser().parse(new ByteArrayInputStream(bytes));

        XMLNode page = document.getRoot();
        assertEquals("PAGE", page.getNodeName());
        assertEquals("Home", page.getAttribute("title"));
        // The digest is the hex SHA-1 of exactly the bytes given to the parser, so encoding the
        // page differently would change it.
        assertEquals(HashUtil.byteArray2Hex(MessageDigest.getInstance("SHA-1").digest(bytes)), document.getDigest());

        XMLNode items = page.getUniqueChildNodesByTag("items");
        List<XMLNode> children = items.getChildNodes();
        assertEquals("the unknown tag is skipped with its subtree", 3, children.size());

        XMLNode icon = children.get(0);
        assertEquals("ex.png", icon.getAttribute("icon"));
        assertEquals("Exhibitors", icon.getAttribute("label"));
        assertEquals("SELECT 3", icon.getAttribute("count"));
        assertTrue("folded tags leave no child", icon.getChildNodes().isEmpty());

        XMLNode widget = children.get(1);
        assertEquals("liveTile", widget.getAttribute("type"));
        // For a widget item, the widgetId value becomes the type attribute, replacing "widget",
        // and widgetId itself is not kept.
        assertFalse(widget.hasAttribute("widgetId"));

        XMLNode template = items.getUniqueChildNodesByTag("template");
        // The inner markup of template comes back as text, with its attributes and nesting intact.
        assertEquals("<div class=\"c\"><b>x</b></div>", template.getContent());
    }

    @Test
    public void absentAttributesAndChildrenReadAsEmpty() throws Exception {
        XMLNode page = new PageParser().parse(new ByteArrayInputStream(PAGE.getBytes(StandardCharsets.UTF_8))).getRoot();

        assertEquals("", page.getAttribute("nothing"));
        assertFalse(page.getAttributeAsBoolean("nothing"));
        assertEquals("", page.getUniqueChildNodesByTag("visibility").getContent());
        // Both the lowercase "items" and the uppercase "ITEMS" lookups find the same single node.
        assertTrue(page.getChildNodesByTag("ITEMS").size() == 1);
    }
}
