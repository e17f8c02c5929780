/*
 * Turns a parsed XML page description into page fragments and hands them to a
 * PageFragmentContainer. buildFragmentsInto reads the node's "items" child and keeps only entries
 * whose "type" is "slideView". Each entry under a slide view's own "items" becomes one
 * PageContentFragment carrying its id, targetRef, targetParameter and title. When no such entries
 * exist, one fragment keyed by the node's own "id" attribute is attached instead. Call withNode
 * before buildFragmentsInto; otherwise the freshly constructed XMLNode from the field initializer
 * is used.
 */
package com.syrivel.infrastructure.android.view.fragment;

import com.syrivel.infrastructure.plist.XMLNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AppDriverFragmentBuilder {
    public static final String TAG = AppDriverFragmentBuilder.class.toString();
    private XMLNode node = new XMLNode();

    public AppDriverFragmentBuilder withNode(XMLNode node) {
        this.node = node;
        return this;
    }

    public void buildFragmentsInto(PageFragmentContainer decorator) {

        List<PageInfo> pageInfos = extractPages(this.node);
        if (pageInfos.size() == 0) {
            // Single-page fallback: the one-argument newInstance leaves fragment id, parameter and
            // title as empty constants.
            decorator.attachAll(Arrays.asList(PageContentFragment.newInstance(this.node.getAttribute("id"))));
        } else {
            List<PageContentFragment> fragments = new ArrayList<>();
            for (PageInfo pageInfo : pageInfos) {
                // The pageName argument here holds the item's targetRef, so targetRef becomes the
                // fragment's pageId.
                fragments.add(PageContentFragment.newInstance(
                        pageInfo.getId()
                        , pageInfo.getPageName()
                        , pageInfo.getParameter()
                        , pageInfo.getTitle()));
            }
            decorator.attachAll(fragments);
        }
    }

    private List<PageInfo> extractPages(XMLNode xmlNode) {
        ArrayList<PageInfo> pages = new ArrayList<>();
        XMLNode itemNode = xmlNode.getUniqueChildNodesByTag("items");
        List<XMLNode> childNodes = itemNode.getChildNodes();
        for (XMLNode childNode : childNodes) {
            // Items of any other type add no pages, so a node whose items have no slide views
            // falls back to the single-page path.
            if (childNode.getAttribute("type").equals("slideView")) {
                pages.addAll(extractSlideViewPages(childNode));
            }
        }
        return pages;
    }

    private Collection<? extends PageInfo> extractSlideViewPages(XMLNode xmlNode) {
        List<PageInfo> pages = new ArrayList<>();
        XMLNode itemNode = xmlNode.getUniqueChildNodesByTag("items");
        List<XMLNode> childNodes = itemNode.getChildNodes();
        for (XMLNode childNode : childNodes) {
            pages.add(PageInfo.newPageInfo(childNode.getAttribute("id")
                    , childNode.getAttribute("targetRef")
                    , childNode.getAttribute("targetParameter")
                    , childNode.getAttribute("title")));
        }
        return pages;
    }
}
