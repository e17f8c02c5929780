/*
 * Checks an XML node for a non-empty tutorialRef attribute, and opens that tutorial by
 * broadcasting a smart-action intent named "openHelp/" followed by the ref.
 */
package com.syrivel.infrastructure.android.utils;

import android.content.Context;
import android.content.Intent;

import com.syrivel.infrastructure.android.intent.NavigationIntentFactory;
import com.syrivel.infrastructure.plist.XMLNode;

public class TutorialUtils {
	
	public static final String TUTORIAL_REF_NODE_NAME = "tutorialRef";		
	public static final String TUTORIAL_SMART_ACTION_NAME = "openHelp/";		
	
	public static boolean containTutorialRef(XMLNode node)
	{
		String ref = node.getAttribute(TUTORIAL_REF_NODE_NAME);
		if(ref != null && !ref.isEmpty()){
			return true;
		}
		return false;		
	}
	
	public static void openTutorial(Context context, XMLNode node) {
		// String.concat throws NullPointerException when the attribute is missing, so callers
		// check containTutorialRef first.
		Intent intentTutorial = NavigationIntentFactory.newSmartActionIntent(TUTORIAL_SMART_ACTION_NAME.concat(node.getAttribute(TUTORIAL_REF_NODE_NAME)), context);			
		context.sendBroadcast(intentTutorial);					
	}

}
