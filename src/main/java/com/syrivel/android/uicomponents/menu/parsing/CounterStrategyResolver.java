/*
 * Turns one counter XML node into a registered CounterList entry and a NotificationCounter, then
 * runs that counter. A sum child records the ids to total. A sql or url child registers its data
 * and picks the first plugin factory whose canHandle accepts the counter id. Without such a
 * factory, the NULL factory creates the counter.
 */
package com.syrivel.android.uicomponents.menu.parsing;

import android.content.Context;

import com.syrivel.android.common.xml.XMLParser;
import com.syrivel.atouch.domain.notification.NotificationCounter;
import com.syrivel.atouch.domain.notification.NotificationCounterFactory;
import com.syrivel.atouch.domain.reactive.lambda.SelectFunction;
import com.syrivel.atouch.infrastructure.runtime.ImplementationCollection;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CounterStrategyResolver {

	public static void resolveCountingNotification(
            ImplementationCollection<NotificationCounterFactory> factoriesIterator, Node node,
            Context context){

		String id = XMLParser.getNodeAttributeValue(node, "id");
		NotificationCounter counter = createNewNotificationCounter
				(factoriesIterator, node, NotificationCounterFactory.NULL, id);

		counter.count(context);
	}

	/**
	 * Children with other names, including text nodes, match no case and are skipped. When several
	 * sql or url children exist, the last one decides both the registered entity and the factory.
	 */
	private static NotificationCounter createNewNotificationCounter
			(ImplementationCollection<NotificationCounterFactory> factoriesIterator, Node currentNode,
             NotificationCounterFactory currentFactory, String counterId){
		NodeList nodeList = currentNode.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			String counterTypeName = node.getNodeName();
			String counterData = XMLParser.getNodeTextContent(node);

			switch (counterTypeName) {
			case "sum":
				CounterList.put(counterId, new CounterEntity(counterTypeName, ""));
				// Only whitespace next to commas is removed: "a , b,c" becomes [a, b, c].
				CounterList.sumElements = new ArrayList<>(Arrays.asList(counterData.split("\\s*,\\s*")));
				break;
			case "sql":
			case "url":
                currentFactory = getLoadResolverHandling(factoriesIterator, counterTypeName, counterData, counterId);
				break;
			}
		}
		// With no sql or url child, currentFactory is still the NULL factory passed in.
		return currentFactory.newCounter();
	}

    public static String resolveCountingMenuItem(Node node) {
        // A menu item's counterId attribute names the counter whose result it shows.
        return XMLParser.getNodeAttributeValue(node, "counterId");
    }

    private static NotificationCounterFactory getLoadResolverHandling
            (ImplementationCollection<NotificationCounterFactory> factoryIterator, String counterTypeName,
             String counterData, String id){
		// The entity is registered before factories are asked, so it is already in CounterList
		// when canHandle runs.
		CounterList.put(id, new CounterEntity(counterTypeName, counterData));
		return loadResolverHandling(factoryIterator, id);
	}

    private static NotificationCounterFactory loadResolverHandling
            (ImplementationCollection<NotificationCounterFactory> factoryIterator, String counterId){
        ImplementationCollection<NotificationCounterFactory> factories = factoryIterator.select
                (allFactoriesHandling(counterId));
        // Selection keeps the collection's order, and NULL is the fallback when no factory accepts
        // the id.
        return factories.first(NotificationCounterFactory.NULL);
	}

    private static SelectFunction<NotificationCounterFactory> allFactoriesHandling(final String counterId) {
        return new SelectFunction<NotificationCounterFactory>() {
            @Override
            public boolean select(NotificationCounterFactory candidate) {
                return candidate.canHandle(counterId);
            }
        };
    }
}
