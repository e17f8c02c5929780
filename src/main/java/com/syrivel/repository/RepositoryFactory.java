/*
 * Builds three kinds of repository by choosing a matching index, writer and entry factory and
 * wrapping them in RepositoryAggregate. File repositories keep their content under a root folder
 * and their index in a file. Read-only repositories get the RepositoryWriter.NULL writer and an
 * entry factory supplied by the caller. Remote repositories route the index, the writer and the
 * entries through one shared WebServiceWrapper.
 */
package com.syrivel.repository;

import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.entry.EntryFactory;
import com.syrivel.repository.entry.RepositoryEntryAbstractFactory;
import com.syrivel.repository.http.WebServiceWrapper;
import com.syrivel.repository.index.IndexStream;
import com.syrivel.repository.index.RepositoryIndex;
import com.syrivel.repository.index.RepositoryIndexFactory;
import com.syrivel.repository.writer.RepositoryWriter;
import com.syrivel.repository.writer.RepositoryWriterFactory;

/** Фабрика хранилищ */
public class RepositoryFactory {
        
    private final RepositoryWriterFactory writerFactory = new RepositoryWriterFactory();
    private final RepositoryEntryAbstractFactory entryAbstractFactory = new RepositoryEntryAbstractFactory();
    private final RepositoryIndexFactory indexFactory = new RepositoryIndexFactory();
    
    /**
     * Defaults the index file to index.txt inside the root folder, joined with
     * FileUtil.concatFileName.
     */
    public Repository newFileRepository(String rootFolder) {
        return newFileRepository(rootFolder, FileUtil.concatFileName(rootFolder, "index.txt"));
    }
    
    public Repository newFileRepository(String rootFolder, String indexFilePath) {
        RepositoryIndex index = indexFactory.newFileIndex(indexFilePath);
        RepositoryWriter writer = writerFactory.newFileWriter(rootFolder);
        // Entries share the repository's index instance, so deleting an entry removes its key from
        // the same index that find loads.
        EntryFactory factory = entryAbstractFactory.newIndexedFileEntryFactory(rootFolder, index);
        return new RepositoryAggregate(writer, factory, index);
    }
    
    public Repository newReadOnlyRepository(EntryFactory factory, IndexStream stream) {
        RepositoryIndex index = indexFactory.newReadOnlyIndex(stream);
        // The caller's entry factory decides what find returns, and pushing still calls
        // entry.writeTo on the NULL writer.
        return new RepositoryAggregate(RepositoryWriter.NULL, factory, index);
    }
    
    public Repository newRemoteRepository(WebServiceWrapper wrapper) {
        RepositoryIndex index = indexFactory.newRemoteIndex(wrapper);
        RepositoryWriter writer = writerFactory.newRemoteWriter(wrapper);
        EntryFactory factory = entryAbstractFactory.newRemoteEntryFactory(wrapper);
        return new RepositoryAggregate(writer, factory, index);
    }
    
}
