/*
 * Wraps Commons IO helpers for the system temporary directory, for listing the file names directly
 * inside a directory, and for taking a path's directory part. The list-returning listFiles reuses
 * the callback variant with a closure that collects each name, so both walk the directory the same
 * way.
 */
package com.syrivel.common.util.file;

import com.syrivel.common.Closure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DirUtil {
    public static File getTemporaryDir() {
        return FileUtils.getTempDirectory();
    }

    public static String getTemporaryDirPath() {
        return FileUtils.getTempDirectoryPath();
    }

    public static void listFiles(String directoryPath, Closure<String> closure) {
        // A null extension array accepts every file, and false keeps the walk to the top level.
        Iterator iterator = FileUtils.iterateFiles(new File(directoryPath), null, false);
        while (iterator.hasNext()) {
            File file = (File) iterator.next();
            closure.execute(file.getName());
        }
    }

    public static String getDirectoryPath(String filePath) {
        // E.g. "a/b/c.txt" gives "a/b", without the trailing separator.
        return FilenameUtils.getFullPathNoEndSeparator(filePath);
    }

    public static List<String> listFiles(String directoryPath) {
        final List<String> fileNames = new ArrayList<String>();
        listFiles(directoryPath, new Closure<String>() {
            @Override
            public void execute(String fileName) {
                fileNames.add(fileName);
            }
        });
        return fileNames;
    }

    public static FileOutputStream newTemporaryFileOutputStream(String fileName) throws FileNotFoundException {
        String filePathByName = FileUtils.getTempDirectoryPath() + File.separator + fileName;
        // Resolves "." and ".." segments, so a name like "x/../y.txt" opens y.txt in the temporary
        // directory.
        String normalizedPath = FilenameUtils.normalize(filePathByName);
        return new FileOutputStream(normalizedPath);
    }
}
