/*
 * Fits archive extraction into the StorageWriter interface. The stream passed to write is read as
 * a tar archive, and each extracted entry is forwarded to the wrapped writer under its own name.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.android.common.archive.ArchivedEntryWriter;
import com.syrivel.repository.writer.StorageWriter;

import java.io.IOException;
import java.io.InputStream;

class AppDriverArchiveWriter implements StorageWriter {

    private StorageWriter decoratedWriter;
    private final Context context;

    AppDriverArchiveWriter(Context context, StorageWriter writer) {
        this.context = context;
        this.decoratedWriter = writer;
    }

    @Override
    public void write(String name, InputStream stream) throws IOException {
        AppDriverArchiveStream appDriverArchiveStream = new AppDriverArchiveStream(context, stream);
        // Stored names come from the archive entries, not from the name given to the outer write;
        // the inner parameter hides it.
        appDriverArchiveStream.writeEntries(new ArchivedEntryWriter() {
            @Override
            public void write(String name, InputStream stream) throws IOException {
                decoratedWriter.write(name, stream);
            }
        });
    }
}
