package com.syrivel.infrastructure.android.intent;

import android.content.Context;
import android.content.Intent;

import com.syrivel.android.R;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.android.map.SmartMapActivity;
import com.syrivel.infrastructure.android.broadcastreceiver.intentconsumer.NavigationIntentReceiverUtil;

/**
 * Builds intents that lead to map pages. A map page name is the root map page id followed directly
 * by the floor plan name.
 */
public class MapIntentFactory {
 
  public static final String ROUTE_TO_BOOTH_KEY = "ROUTE_TO_BOOTH";
  public static final String ROUTE_TO_SHARED_LOCATION_KEY = "ROUTE_TO_SHARED_LOCATION";  
  public static final String FLOORPLAN_NAME = "FLOORPLAN_NAME";
  

  public static String buildMapPageName(final Context context, final String name) {
    // No separator is added: a root id of "map" and a name of "A" give "mapA".
    return context.getString(R.string.root_map_portrait_page_id) + name;
  }
  /**
   * Broadcast an intent to the page of the map selected.
   * 
   * @param fromIntent intent received by a broadcast intent
   * @param targetPageName name of the page which display the map
   * @return
   */
  public static Intent buildGoToMapIntent(final Context context, final Intent fromIntent, final String targetPageName) {
    Intent intentToReturn = null;
    String rootMapPortraitPage = context.getString(R.string.root_map_portrait_page_id);
    
    // The comparison is exact and case-sensitive, while the prefix removal below ignores case. A
    // null targetPageName throws NullPointerException.
    if (targetPageName.equals(rootMapPortraitPage)) {
      // The target page is the root of the tabulation, we returns the intent that leads to the map list.
      intentToReturn = MapIntentFactory.buildGoToMapListIntent(context, fromIntent);
      
    } else {
      // The user does not used a tabulation or the page is specified.
      String mapNameToDisplay = StringUtils.replaceWithIgnoreCase(targetPageName, rootMapPortraitPage, "");
      // mapNameToDisplay is the page name with the root id removed, which reverses
      // buildMapPageName to recover the floor plan name.
      intentToReturn = MapIntentFactory.buildGoToMapIntent(context, mapNameToDisplay);
      
      // These copies run after the map intent is built so that the broadcast's target, page, route
      // and shared-location extras land on it.
      NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(fromIntent, intentToReturn, IntentFactory.TARGET_PARAMETER_VALUE);
      NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(fromIntent, intentToReturn, "PAGE_KEY");
      NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(fromIntent, intentToReturn, ROUTE_TO_BOOTH_KEY);
      NavigationIntentReceiverUtil.copyBroadcastedIntentExtrasInIntent(fromIntent, intentToReturn, ROUTE_TO_SHARED_LOCATION_KEY);
      
    }
    
    return intentToReturn;
  }
  
  /**
   * Builds an intent which goes to the map list page.
   * @param context
   * @param fromIntent
   * @return
   */
  public static  Intent buildGoToMapListIntent(final Context context, final Intent fromIntent) {
    return NavigationIntentFactory.buildGoToPageIntent(context, context.getString(R.string.root_map_portrait_page_id));
  }
  
  


  /**
   * Build intent to go to map.
   * 
   * @param context
   * @param floorPlanName name of the floor plan to display
   * @return the intent to launch the map viewer
   */
  public static Intent buildGoToMapIntent(final Context context, final String floorPlanName) {
   
	  Intent intent = new Intent(context, SmartMapActivity.class);
 
  	intent.putExtra(FLOORPLAN_NAME, floorPlanName);
  	// The "PAGE_KEY" literal must match the key copied in buildGoToMapIntent(Context, Intent,
  	// String).
  	intent.putExtra("PAGE_KEY", buildMapPageName(context, floorPlanName));
  	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
  
  
  /**
   * Build intent to go to map.
   * 
   * @param context
   * @param floorPlanName name of the floor plan to display
   * @param routeToBooth target parameter value passed to the map viewer
   * @return the intent to launch the map viewer
   */
  public static Intent buildGoToMapIntent(final Context context, final String floorPlanName, final String routeToBooth) {
    Intent intent = buildGoToMapIntent(context, floorPlanName);
    intent.putExtra(IntentFactory.TARGET_PARAMETER_VALUE, routeToBooth);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }
  /**
   * Build an intent to route the user the booth on the map.
   * 
   * @return an intent which leads to a map page where we try to make a road to the final booth.
   */
  public static  Intent buildRouteToBroadcastIntent(final Context context, final String boothFloorPlanName, final String boothID) {
    // The booth id travels under ROUTE_TO_BOOTH_KEY, which buildGoToMapIntent(Context, Intent,
    // String) copies onto the map intent.
    Intent intent = NavigationIntentFactory.buildGoToPageIntent(context, buildMapPageName(context, boothFloorPlanName));
    intent.putExtra(ROUTE_TO_BOOTH_KEY, boothID);
    return intent;
  }
  
  /**
   * Build an intent which navigates to a shared location from the tabulation
   * 
   * @param context
   * @param floorPlanName
   * @param sharedID
   * @return
   */
  public static  Intent buildSharedLocationBroadcastIntent(final Context context, final String floorPlanName, final String sharedID) {
    // The shared id travels under ROUTE_TO_SHARED_LOCATION_KEY and is copied onward in the same
    // way as a booth route.
    Intent intent = NavigationIntentFactory.buildGoToPageIntent(context, buildMapPageName(context, floorPlanName));
    intent.putExtra(ROUTE_TO_SHARED_LOCATION_KEY, sharedID);
    return intent;
  }
  
  public static  Intent buildGoToMapListBroadcastIntent(final Context context) {
    return NavigationIntentFactory.buildGoToPageIntent(context, context.getString(R.string.root_map_portrait_page_id));
  }
}
