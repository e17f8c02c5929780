/*
 * Wraps an index so that every change is saved and loading pulls entries in from a reader. put and
 * delete first change the wrapped index, then pass the whole wrapped index to the writer. load
 * gives the reader the wrapped index, not this wrapper, so the entries it reads are added without
 * any writes. each and asEntries use the wrapped index's current contents.
 */
package com.syrivel.repository.index;

import com.syrivel.repository.entry.EntryFactory;
import com.syrivel.repository.entry.collection.EntryCollection;
import com.syrivel.repository.index.reader.IndexReader;
import com.syrivel.repository.index.writer.IndexWriter;

class IndexDecorator implements RepositoryIndex {

    private final RepositoryIndex decoratedIndex;

    private final IndexWriter indexWriter;
    private final IndexReader indexReader;

    IndexDecorator(RepositoryIndex decoratedIndex, IndexWriter indexWriter, IndexReader indexReader) {
        this.decoratedIndex = decoratedIndex;
        this.indexWriter = indexWriter;
        this.indexReader = indexReader;
    }

    @Override
    public void put(String path, String hash) {
        decoratedIndex.put(path, hash);
        // Writes the whole index after each change, not just the changed entry.
        indexWriter.write(decoratedIndex);
    }

    @Override
    public void delete(String path) {
        decoratedIndex.delete(path);
        indexWriter.write(decoratedIndex);
    }

    @Override
    public EntryCollection asEntries(EntryFactory entryFactory) {
        return decoratedIndex.asEntries(entryFactory);
    }

    @Override
    public RepositoryIndex load() {
        // The reader puts entries straight into the wrapped index, so loading never calls back
        // into this class's put.
        this.indexReader.read(decoratedIndex);
        return this;
    }

    @Override
    public void each(Iterator iterator) {
        // With the HashedIndex the factory supplies, load returns the same object, so this
        // iterates the entries already held.
        decoratedIndex.load().each(iterator);
    }
}
