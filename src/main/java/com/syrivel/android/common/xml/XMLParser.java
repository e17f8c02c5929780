/*
 * Static helpers over the JDK DOM and XPath APIs. They open a file, gunzipping it when needed,
 * evaluate XPath node-set queries, and read the first node's attribute or text. The query helpers
 * log failures and return null rather than throw, so callers must null-check.
 */
package com.syrivel.android.common.xml;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

    /**
     * Parses the file and evaluates the expression in one call. Any failure, such as a missing
     * file, bad XML or a bad XPath, is logged and yields null, and the stream is closed either
     * way.
     */
    @Nullable
    public static NodeList getNodeList(
        String xmlFilePath,
        String xpathExpression
    ) {
        NodeList returnedNodeList= null;

        XPath xPath= newXPath();
        InputStream in= null;
        try {
            in= openStream( xmlFilePath );
            InputSource inputSource= new InputSource( in );

            returnedNodeList = (NodeList) xPath.evaluate(xpathExpression, inputSource,XPathConstants.NODESET);
        }
        catch(Exception e){
            log(e);
        }
        finally{
            // closeQuietly accepts null, which covers openStream throwing before in was assigned.
            IOUtils.closeQuietly(in);
        }
        return returnedNodeList;
    }

    /**
     * Evaluates a precompiled expression against an already parsed Document; errors are logged and
     * give null.
     */
    @Nullable
    public static NodeList getNodes(Document document,XPathExpression xPathExpression ) {
        NodeList nodes= null;
        try {

            Object result= xPathExpression.evaluate(document, XPathConstants.NODESET);
            nodes = (NodeList) result;
        }
        catch(Exception e){
            log(e);
        }
        return nodes;
    }

    /**
     * Returns null both for a null or empty list and for a first node that lacks the attribute.
     */
    public static String getFirstNodeAttributeValue( NodeList nodeList, String attributeName ) {
        if( null != nodeList && nodeList.getLength() > 0 ) {
            Node firstNode= nodeList.item(0);
            return getNodeAttributeValue(firstNode,attributeName);
        }
        return null;
    }

    public static String getFirstNodeTextContent(NodeList nodeList) {
        if(null !=nodeList && nodeList.getLength() > 0 ) {
            Node firstNode = nodeList.item(0);
            return getNodeTextContent(firstNode);
        }
        return null;
    }

    public static String getNodeAttributeValue( Node node, String attributeName ) {
        if(null != node) {
            Node attributeNode= node.getAttributes().getNamedItem(attributeName);
            if(null != attributeNode){
                return attributeNode.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Scans only direct children and returns the first whose name matches ignoring case, or null;
     * parentNode must not be null.
     */
    public static Node getChildNodeByTagName(Node parentNode,String tagName){
        Node nodeFound = null;
        Node node = parentNode.getFirstChild();
        while ( null != node){
            if(node.getNodeName().equalsIgnoreCase(tagName)){
                nodeFound = node;
                break;
            }
            node = node.getNextSibling();
        }
        return nodeFound;
    }

    public static String getNodeTextContent(Node node) {
        // A null node yields an empty string, not null, unlike getFirstNodeTextContent, which
        // returns null for an empty list.
        return null != node ? node.getTextContent() : "";
    }

    private static XPath newXPath() {
        return XPathFactory.newInstance().newXPath();
    }

    public static XPathExpression newXPathExpression( String xpathExpression ) throws XPathExpressionException {
        XPath xPath= newXPath();
              return xPath.compile( xpathExpression );
    }

    public static DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory documentBuilderFactory= DocumentBuilderFactory.newInstance();
        return documentBuilderFactory.newDocumentBuilder();
    }

    //Opens the file, unzipping it on the fly when it is gzipped.
    public static InputStream openStream(String xmlFileName ) throws IOException {

        // Buffering is required so that isGZipped can mark and reset over the first two bytes.
        BufferedInputStream in;
        in = new BufferedInputStream( new FileInputStream( xmlFileName ) );

        boolean isGzipped= isGZipped(in);
        if(isGzipped){
            // isGZipped has reset the stream, so GZIPInputStream reads the header from the first
            // byte.
            return new GZIPInputStream(in);
        }
        return in;
    }

    /**
     * With a null or empty message the full stack trace is printed; otherwise only the message is
     * logged, tagged with the class name.
     */
    private static void log( Exception e ) {

        String message= e.getMessage();

        if(TextUtils.isEmpty(message)){
            e.printStackTrace();
        }else{
            Log.e(XMLParser.class.getName(),e.getMessage());
        }
    }

    public static boolean isGZipped( BufferedInputStream in ) {

        boolean isGzipped= false;

        in.mark(2);

        try {

            // Combines the two bytes little-endian: 0x1f then 0x8b gives 0x1f | 0x8b00 = 0x8b1f,
            // which is GZIP_MAGIC. For a stream shorter than two bytes, read returns -1, giving
            // 0xffff, which never matches.
            int magic = in.read() & 0xff | ((in.read() << 8) & 0xff00);

            in.reset();

            isGzipped= (magic == GZIPInputStream.GZIP_MAGIC);
        }
        catch( IOException e ) {
            log(e);
        }

        return isGzipped;
    }
}
