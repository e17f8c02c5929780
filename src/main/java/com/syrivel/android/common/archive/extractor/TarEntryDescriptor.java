/*
 * Mutable EntryDescriptor over a commons-compress ArchiveEntry. TarExtractor reuses one instance
 * and resets it for each entry, so a reference is only current until the next entry is read.
 */
package com.syrivel.android.common.archive.extractor;

import com.syrivel.android.common.archive.EntryDescriptor;

import org.apache.commons.compress.archivers.ArchiveEntry;

class TarEntryDescriptor implements EntryDescriptor
{

    private ArchiveEntry archiveEntry;

    public void setEntry(ArchiveEntry archiveEntry)
    {
        this.archiveEntry = archiveEntry;
    }

    public String getFileName()
    {
        return archiveEntry.getName();
    }

}
