/*
 * Wraps a storage writer to add behaviour around its writes.
 */
package com.syrivel.repository.writer;

public interface StorageWriterDecorator {
    StorageWriter decorate(StorageWriter storageWriter);
}
