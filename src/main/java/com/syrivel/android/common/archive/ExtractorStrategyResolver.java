/*
 * Picks the ExtractorStrategy that TarExtractor applies to each entry it reads.
 */
package com.syrivel.android.common.archive;

public abstract class ExtractorStrategyResolver
{
    public abstract ExtractorStrategy resolveStrategyForEntry(EntryDescriptor entryDescriptor);
}
