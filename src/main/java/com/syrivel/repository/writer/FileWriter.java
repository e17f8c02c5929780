/*
 * Copies streams into files under a root folder, and creates the root folder if it does not exist
 * yet.
 */
package com.syrivel.repository.writer;

import com.syrivel.common.io.IOUtils;
import com.syrivel.common.util.file.FileStreamUtil;
import com.syrivel.common.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileWriter implements StorageWriter {

    private final String rootFolderAbsolutePath;

    public FileWriter(String rootFolderAbsolutePath) {
        this.rootFolderAbsolutePath = rootFolderAbsolutePath;
    }

    public void write(String path, InputStream inputStream) throws IOException {
        if (FileUtil.fileNotExist(rootFolderAbsolutePath)) {
            FileUtil.mkdir(rootFolderAbsolutePath);
        }

        // Checks the path before any file is opened, so a path outside the root creates nothing.
        ensureInsideRootFolder(path);

        OutputStream outputStream = FileStreamUtil.openOutputStream(FileUtil.concatFileName(rootFolderAbsolutePath, path));
        IOUtils.copy(inputStream, outputStream);
        outputStream.flush();
        IOUtils.closeQuietly(outputStream);
    }

    private void ensureInsideRootFolder(String path) throws IOException {
        // Canonical paths resolve "..", "." and symlinks. A path like "../x" therefore resolves to
        // a target outside the root and is rejected.
        File rootFolder = new File(rootFolderAbsolutePath).getCanonicalFile();
        File target = new File(rootFolder, path).getCanonicalFile();
        // Adds the trailing separator, so a root of "/data/repo" does not accept "/data/repo2/f".
        // An empty path resolves to the root itself, which does not start with this prefix, so it
        // is rejected.
        String rootPrefix = rootFolder.getPath().endsWith(File.separator)
                ? rootFolder.getPath()
                : rootFolder.getPath() + File.separator;
        if (!target.getPath().startsWith(rootPrefix)) {
            throw new IOException("Path is outside the root folder: " + path);
        }
    }
}
