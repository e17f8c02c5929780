package com.syrivel.android.uicomponents.entitylistview.utilities;

/**
 * A row of the local (signed-out) notification table: an article and whether it has been read.
 * Used as the row type when the news counter reads that table.
 */
public class LocalNotification {
}
