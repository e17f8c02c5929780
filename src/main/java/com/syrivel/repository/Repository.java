/*
 * Storage that can return copies of itself with a decorated or indexed writer.
 */
package com.syrivel.repository;

import com.syrivel.repository.writer.StorageWriterDecorator;

/** Представляет собой хранилище данных */
public interface Repository extends Storage {

    Repository decorateWriterWith(StorageWriterDecorator decorator);

    Repository indexWriter();

}
