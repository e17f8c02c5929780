/*
 * Exposes the file name of the archive entry being extracted.
 */
package com.syrivel.android.common.archive;

public interface EntryDescriptor
{

    String getFileName();

}
