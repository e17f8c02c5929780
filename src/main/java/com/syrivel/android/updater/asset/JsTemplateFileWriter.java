/*
 * Unpacks a JS template tar, gunzipping it first when the name is jstemplate.tar.gz, and writes
 * each regular file to the wrapped writer under the web resource folder. Each entry is buffered
 * fully in memory, so the wrapped writer gets a stream of its own. A name that matches neither
 * pattern writes nothing.
 */
package com.syrivel.android.updater.asset;

import android.content.Context;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.infrastructure.android.service.IJsTemplateFileWriter;
import com.syrivel.repository.writer.StorageWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.FilenameUtils;

/**
 * This writer represents the complex operation, responsible for storing the content of TAR lib.
 * - closes the stream.
 * - extracts file stream from TAR archive, using Apache commons compress lib.
 * - Puts the extracted stream into the decoratedWriter
 */
public class JsTemplateFileWriter implements StorageWriter {

    private final Context context;
    StorageWriter decoratedWriter;

    JsTemplateFileWriter(Context context, StorageWriter writer) {
        this.context = context;
        this.decoratedWriter = writer;
    }

    @Override
    public void write(String name, InputStream stream) throws IOException {

        if(AssetFileNamePattern.JSTEMPLATE_TAR_GZ_PATTERN.matches(name)){
            GZIPInputStream gzipInputStream = new GZIPInputStream(stream);
            extractFilesFromTarStream(gzipInputStream);

        } else if(AssetFileNamePattern.JSTEMPLATE_TAR_PATTERN.matches(name)){
            extractFilesFromTarStream(stream);
        }
    }

    private void extractFilesFromTarStream(InputStream inputStream) throws IOException {
        TarArchiveInputStream tStream = new TarArchiveInputStream(inputStream);
        ArchiveEntry tarEntry;

        byte[] tarBuffer = new byte[10240];
        int bytesReaded;
        while ((tarEntry = tStream.getNextEntry()) != null) {

            // Skips directories and any entry whose normalized name is absolute or climbs above
            // the root, so no path lands outside the web resource folder.
            if (tarEntry.isDirectory() || !isRelativeInnerPath(tarEntry.getName())) {
                continue;
            }

            ByteArrayOutputStream s = new ByteArrayOutputStream();

            // read returns -1 at the end of the current entry, not the end of the archive, so this
            // loop copies exactly one entry.
            while ((bytesReaded = tStream.read(tarBuffer, 0, tarBuffer.length)) != -1) {
                s.write(tarBuffer, 0, bytesReaded);
            }

            decoratedWriter.write(FileUtil.concatFileName(IJsTemplateFileWriter.WEB_RESOURCE_FOLDER, tarEntry.getName()),
                    new ByteArrayInputStream(s.toByteArray()));
        }
        // Closing the tar stream also closes the gzip wrapper and the caller's stream beneath it.
        tStream.close();
    }

    private static boolean isRelativeInnerPath(String entryName) {
        String normalized = FilenameUtils.normalize(entryName, true);
        // normalize returns null for a name like ../a.js. A prefix length above zero marks an
        // absolute name such as /a.js.
        return normalized != null && FilenameUtils.getPrefixLength(normalized) == 0;
    }

}
