/*
 * Resolves an entry name to a file under a fixed root folder and wraps that file as a FileEntry.
 */
package com.syrivel.repository.entry;

import com.syrivel.common.util.file.FileUtil;

class FileEntryFactory implements EntryFactory {

    private final String rootFolderAbsolutePath;

    FileEntryFactory(String rootFolderAbsolutePath) {
        this.rootFolderAbsolutePath = rootFolderAbsolutePath;
    }

    @Override
    public RepositoryEntry newEntry(String name, String hash) {
        // The name is resolved relative to the root folder, and the hash is passed through
        // unchanged.
        String fileAbsolutePath = FileUtil.concatFileName(rootFolderAbsolutePath, name);
        return new FileEntry(fileAbsolutePath, hash);
    }

}
