/*
 * Turns a binary revision feed into a stream of SQL statements for the caller. The body starts
 * with an uncompressed header, read by ResponseHeader, followed by a gzip-compressed run of UTF
 * strings; revisionCount of them are read, those starting with SELECT are dropped, and a
 * synced_revision reset recording remoteRevisionId is appended when any revisions arrived.
 */
package com.syrivel.webservice.core.response.jrevision;

import com.syrivel.webservice.core.response.WebServiceResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

class JRevisionResponse implements WebServiceResponse {

    private final String url;
    private final OutputStream responseStream;

    JRevisionResponse(String url, OutputStream responseStream) {
        this.url = url;
        this.responseStream = responseStream;
    }

    @Override
    public void writeContent(InputStream stream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(stream);
        ResponseHeader responseHeader = new ResponseHeader();
        responseHeader.read(dataInputStream);

        // The gzip stream wraps the same DataInputStream only after the header has been consumed,
        // since the header bytes are not compressed.
        GZIPInputStream gzipInputStream = new GZIPInputStream(dataInputStream);
        DataInputStream queryStream = new DataInputStream(gzipInputStream);

        DataOutputStream responseStream = new DataOutputStream(this.responseStream);
        for (int revisionNumber = 0; revisionNumber < responseHeader.revisionCount; revisionNumber++) {
            String query = queryStream.readUTF();
            if (isQueryValid(query)) {
                responseStream.writeUTF(query);
            }
        }
        // Example: three revisions INSERT, SELECT, UPDATE yield INSERT, UPDATE and then the DELETE
        // and INSERT on synced_revision; zero revisions write nothing.
        if (responseHeader.revisionCount > 0) {
            writeRevisionNumber(responseHeader, responseStream);
        }
        // Closing the DataOutputStream also closes the caller's responseStream.
        responseStream.close();
    }

    private void writeRevisionNumber(ResponseHeader responseHeader, DataOutputStream responseStream) throws IOException {
        responseStream.writeUTF("DELETE FROM synced_revision;");
        responseStream.writeUTF("INSERT INTO synced_revision(id) VALUES(" + responseHeader.remoteRevisionId + ");");
    }

    public boolean isQueryValid(String query) {
        // Case-sensitive prefix test, so a lowercase select passes.
        return !query.startsWith("SELECT");
    }

    @Override
    public String toString() {
        return "JRevisionResponse{" +
                "url='" + url + '\'' +
                '}';
    }

    @Override
    public void close() {
    }

    private class ResponseHeader {

        int remoteRevisionId;
        int revisionCount;

        // only the revision id and count are kept, the other header fields are skipped
        public void read(DataInputStream dataInputStream) throws IOException {
            // Fields are read in wire order; skipping or reordering one misaligns every later
            // read.
            dataInputStream.readInt();
            remoteRevisionId = dataInputStream.readInt();
            revisionCount = dataInputStream.readInt();
            dataInputStream.readUTF();
            dataInputStream.readUTF();
            dataInputStream.readUTF();
        }

    }
    
}
