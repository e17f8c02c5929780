/*
 * Records a SHA-1 hash in an index for each file written. The content is hashed while the wrapped
 * writer reads it, so it is read only once.
 */
package com.syrivel.repository.writer;

import com.syrivel.common.util.HashUtil;
import com.syrivel.repository.index.RepositoryIndex;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class IndexedWriterDecorator implements StorageWriter {

    private final RepositoryIndex index;
    private StorageWriter decoratedWriter;

    IndexedWriterDecorator(RepositoryIndex index, StorageWriter decoratedWriter) {
        this.index = index;
        this.decoratedWriter = decoratedWriter;
    }

    @Override
    public void write(String path, InputStream inputStream) throws IOException {
        // Hash the content while the decorated writer consumes it
        IndexedInputStream indexedStream = new IndexedInputStream(inputStream);
        // The wrapped writer reads through the digest stream, so every byte it reads updates the
        // hash.
        decoratedWriter.write(path, indexedStream);
        // Must come after the write, or the hash would cover only part of the content. If write
        // throws, this line and the put are skipped.
        String hash = indexedStream.digest();
        // Records the hash only after the write has returned.
        index.put(path, hash);
    }

    private static MessageDigest getSHA1MessageDigest() {
        try {
            // Standard Java providers look up algorithm names without regard to case, so "sha1"
            // finds SHA-1.
            return MessageDigest.getInstance("sha1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    private class IndexedInputStream extends DigestInputStream {
        public IndexedInputStream(InputStream stream) {
            super(stream, getSHA1MessageDigest());
        }

        public String digest() {
            // MessageDigest.digest() also resets the digest, so a second call would return the
            // hash of no data.
            return HashUtil.byteArray2Hex(this.getMessageDigest().digest());
        }
    }
}
