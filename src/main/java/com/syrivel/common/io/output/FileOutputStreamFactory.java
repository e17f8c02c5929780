package com.syrivel.common.io.output;

import com.syrivel.common.io.OutputStreamFactory;
import com.syrivel.common.util.file.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class FileOutputStreamFactory implements OutputStreamFactory {

    /**
     * The folder containing all output files
     */
    private final String folderPath;

    /**
     * Creates the instance
     *
     * @param folderPath : the directory where we create files
     */
    FileOutputStreamFactory(String folderPath) {
        this.folderPath = folderPath;
    }

    /**
     * @see com.syrivel.common.io.OutputStreamFactory#createOutputStream(java.lang.String)
     */
    public OutputStream createOutputStream(String fileName) throws IOException {

        // FileUtil.concatFileName decides how the folder and file name are joined.
        String filePath = FileUtil.concatFileName(folderPath, fileName);

        // A failure to open is thrown as an IOException rather than absorbed. An existing file is
        // truncated.
        return new FileOutputStream(filePath);
    }
}
