/*
 * Opens output streams for files named relative to one fixed directory, creating each file first.
 * When creation or opening throws an IOException, the caller gets a NullOutputStream instead of an
 * exception, so later writes to it go nowhere.
 */
package com.syrivel.common.io.output;

import com.syrivel.common.io.NullOutputStream;
import com.syrivel.common.io.OutputStreamFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DirectoryFileOutputStreamFactory implements OutputStreamFactory {

    /**
     * The folder containing all output files
     */
    private File rootDirectory;

    /**
     * Creates the instance
     */
    public DirectoryFileOutputStreamFactory(String folderPath) {
        rootDirectory = new File(folderPath);
    }

    /**
     * @see com.syrivel.common.io.OutputStreamFactory#createOutputStream(java.lang.String)
     */
    public OutputStream createOutputStream(String fileName) {

        File fileOnDisk = new File(rootDirectory, fileName);

        try {
            // createNewFile returns false when the file already exists; that result is ignored,
            // and the FileOutputStream opened next truncates the existing file.
            fileOnDisk.createNewFile();

            return new FileOutputStream(fileOnDisk);
        }
        catch (IOException exception) {
            return new NullOutputStream();
        }
    }
}
