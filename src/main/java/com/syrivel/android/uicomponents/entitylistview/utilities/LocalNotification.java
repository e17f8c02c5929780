package com.syrivel.android.uicomponents.entitylistview.utilities;

/**
 * A row of the local_notification table (an article's read flag while signed out).
 * Only used as the row type of the query reading that table, whose rows are collected into a map.
 */
public class LocalNotification {
}
