package com.syrivel.common.io.output;

import com.syrivel.common.io.OutputStreamFactory;

/**
 * Factory for new output streams
 */
public class AbstractOutputStreamFactory {

    /**
     * Object to create fileOuputStreams
     *
     * @param folderPath : the directory where we create new files
     */
    public OutputStreamFactory newFileOutputStreamFactory(String folderPath) {
        // Each call returns a new factory that keeps the folder path exactly as given.
        return new FileOutputStreamFactory(folderPath);
    }
}
