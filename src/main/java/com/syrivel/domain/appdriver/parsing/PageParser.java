package com.syrivel.domain.appdriver.parsing;

import com.syrivel.android.core.appdriver.element.ElementType;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.common.util.HashUtil;
import com.syrivel.infrastructure.plist.XMLDocument;
import com.syrivel.infrastructure.plist.XMLNode;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds an XMLNode tree from recognised ElementType tags and takes a SHA-1 of
 * the bytes read. rootNode is never cleared, so use a new instance for each parse.
 */
public class PageParser extends DefaultHandler {

	private StringBuilder buffer;

	/** The current node we are currently parsing. */
	private XMLNode currentNode;

	/** we remember the parent node to restart the current node we have finished. */
	private XMLNode parentNode;

	/** If a tag contains CDATA, all its attributes are stored as raw content. */
	private boolean tagContainsCDataOrRawContent;

	private XMLNode rootNode;

	/**
	 * While skipping, indexSkipp counts the open descendants of the skipped element, so only its
	 * own end tag, reached at depth 0, ends skip mode.
	 */
	private boolean skippingXML;
	private String typeSkipped;
	private int indexSkipp;

	public XMLDocument parse(InputStream bufferedInputStream) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Turns off external entity loading where the parser supports it. Unsupported features
			// are ignored below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException e) {
			// The parser does not support these features; keep its defaults.
		}
		SAXParser parser = factory.newSAXParser();
		try {
			// The digest covers only the bytes the parser pulls through this stream.
			DigestInputStream digestInputStream = new DigestInputStream(bufferedInputStream, MessageDigest.getInstance("SHA-1"));
			parser.parse(digestInputStream, this);
			// Read only after parse returns, so the digest covers the whole document.
			String digestAsHex = HashUtil.byteArray2Hex(digestInputStream.getMessageDigest().digest());

			return new XMLDocument(rootNode, digestAsHex);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		buffer = new StringBuilder();
	}

	/**
	 * Uses the SAX <code>qName</code>, falling back to <code>localName</code> when it is empty.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		String realQName = resolveTagName(localName, qName);

		if (skippingXML) {
			indexSkipp++;
			return;
		}
		// Inside a TEMPLATE element, nested tags become no nodes. They are written back as text
		// into buffer.
		if (tagContainsCDataOrRawContent) {
			writeAttributesToBuffer(realQName, atts);
		} else {
			ElementType elementType = ElementType.valueOfDoNotThrow(realQName);
			tagContainsCDataOrRawContent = elementType == ElementType.TEMPLATE;

			if (elementType != null) {
				// Create a new node under the current parent
				currentNode = (parentNode == null) ? new XMLNode() : new XMLNode(parentNode);
				// Every node records its element type under "xmltype". The merge step compares
				// parents against this key.
				currentNode.addAttribute("xmltype", elementType.name());
				// The first recognised element becomes the root.
				if (rootNode == null) {
					rootNode = currentNode;
				}

				addAttributesToCurrentNode(atts);
				// Runs after the attributes are copied so it can overwrite them, e.g.
				// type="widget" widgetId="map" ends up as type="map".
				replaceTypeByWidgetId(realQName, atts);

				parentNode = currentNode;
			} else {
				// Skipping not supported elements.
				skippingXML = true;
				// typeSkipped names the end tag that leaves skip mode. The whole subtree is
				// dropped, including known tags inside it.
				typeSkipped = realQName;
			}
		}
	}

	private String resolveTagName(String localName, String qName) {
		// Fall back to localName when qName is empty.
		return (StringUtils.isNullOrEmpty(qName)) ? localName : qName;
	}

	private void replaceTypeByWidgetId(String realQName, Attributes atts) {
		String type = atts.getValue("type");
		if (type != null) {
			if ("widget".equals(type)) {
				type = atts.getValue("widgetId");

				/* The widgetId attribute is now useless. Normally it exists. */
				currentNode.deleteAttribute("widgetId");
			}
			currentNode.replaceAttribute("type", type);
		}
	}

	private void writeAttributesToBuffer(String realQName, Attributes atts) {
		buffer.append("<").append(realQName);
		for (int i = 0; i < atts.getLength(); i++) {
			String attKey = atts.getQName(i);
			// Fall back to the local name when the qualified name is empty.
			if (StringUtils.isNullOrEmpty(attKey)) {
				attKey = atts.getLocalName(i);
			}
			buffer.append(" ").append(attKey).append("=\"").append(atts.getValue(i)).append("\"");
		}
		buffer.append(">");
	}

	private void addAttributesToCurrentNode(Attributes atts) {
		for (int i = 0; i < atts.getLength(); i++) {
			String attKey = atts.getQName(i);
			// Fall back to the local name when the qualified name is empty.
			if (StringUtils.isNullOrEmpty(attKey)) {
				attKey = atts.getLocalName(i);
			}

			try {
				currentNode.addAttribute(attKey, atts.getValue(i));
			} catch (Exception e) {
				throw new RuntimeException("ERROR WHILE PARSING APPDRIVER [key : " + attKey + "; currentNode : " + currentNode + "]", e);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String realQName = resolveTagName(localName, qName);

		if (skippingXML) {
			if (realQName.equals(typeSkipped) && indexSkipp == 0) {
				typeSkipped = null;
				skippingXML = false;
				return;
			} else {
				indexSkipp--;
				return;
			}
		}
		if (tagContainsCDataOrRawContent) {
			// disable the CDATA mode for the <template> tag
			if (!ElementType.TEMPLATE.name().equalsIgnoreCase(realQName)) {
				// Nested end tags inside a template are rebuilt as text; only </template> closes
				// the node.
				buffer.append("</").append(realQName).append(">");
				return;
			}
			tagContainsCDataOrRawContent = false;
		}
		if (currentNode != null) {
			// buffer is cleared only at end tags, so the content is the trimmed text since the
			// previous end tag.
			currentNode.setContent(buffer.toString().trim().intern());

			// Must run before moving up, while currentNode is still the element being closed.
			mergeSpecificNodeAttributeInParentAttribute(realQName);
			parentNode = currentNode.getParent();
			currentNode = parentNode;
		}
		buffer.delete(0, buffer.length());
	}

	/**
	 * Merges title, icon, label and count nodes into attributes of their parent.
	 * 
	 * @param realQName
	 *            the XML tag name
	 * @return true if the current node has been merged into its parent
	 */
	private boolean mergeSpecificNodeAttributeInParentAttribute(String realQName) {
		XMLNode parent = currentNode.getParent();
		if (parent != null) {
			String parentXmlType = parent.getAttribute("xmltype");
			// A title moves into a PAGE parent or a parent whose type is text or changeLocation.
			// Icon, label and count move only into a parent whose xmltype is "item".
			if (ElementType.TITLE.name().equalsIgnoreCase(realQName)
					&& (ElementType.PAGE.name().equalsIgnoreCase(parentXmlType) || "text".equalsIgnoreCase(parent.getAttribute("type")) || "changeLocation"
							.equalsIgnoreCase(parent.getAttribute("type")))) {
				parent.addAttribute("title", buffer.toString().trim().intern());
				parent.removeChild(currentNode);
				return true;
			} else if (ElementType.ICON.name().equalsIgnoreCase(realQName) && "item".equalsIgnoreCase(parentXmlType)) {
				parent.addAttribute("icon", buffer.toString().trim().intern());
				parent.removeChild(currentNode);
				return true;
			} else if (ElementType.LABEL.name().equalsIgnoreCase(realQName) && "item".equalsIgnoreCase(parentXmlType)) {
				parent.addAttribute("label", buffer.toString().trim().intern());
				parent.removeChild(currentNode);
				return true;
			} else if (ElementType.COUNT.name().equalsIgnoreCase(realQName) && "item".equalsIgnoreCase(parentXmlType)) {
				// A count takes the content of its first child node, not its own text.
				parent.addAttribute("count", currentNode.getChildNodes().get(0).getContent());
				parent.removeChild(currentNode);
				return true;
			}
		}
		return false;
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// Text inside skipped elements is dropped.
		if (skippingXML) {
			return;
		}
		try {
			buffer.append(ch, start, length);
		} catch (Exception e) {
			throw new RuntimeException("ERROR WHILE PARSING APPDRIVER [buffer : " + buffer.toString() + "; currentNode : " + currentNode + "]", e);
		}
	}

}
