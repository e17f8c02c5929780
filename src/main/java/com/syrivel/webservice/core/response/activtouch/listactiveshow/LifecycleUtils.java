/*
 * Sorts lifecycle names into active and inactive; any name not in the fixed inactive list counts
 * as active.
 */
package com.syrivel.webservice.core.response.activtouch.listactiveshow;

public class LifecycleUtils
{
  private static final String[] LIFECYCLE_INACTIVE = { "setup", "manual_setup", "archive", "manual_archive", "cold", "manual_cold" };

  public static boolean isActiveLifecycle(String lifecycle) {
    return !isInactiveLifecycle(lifecycle);
  }

  public static boolean isInactiveLifecycle(String lifecycle) {
    for (String inactive : LIFECYCLE_INACTIVE) {
      // The match ignores case, so "Archive" is inactive; for a null argument equalsIgnoreCase
      // returns false, so null counts as active.
      if (inactive.equalsIgnoreCase(lifecycle)) {
        return true;
      }
    }
    return false;
  }
}
