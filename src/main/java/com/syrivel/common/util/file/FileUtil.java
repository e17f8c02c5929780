package com.syrivel.common.util.file;

import com.syrivel.common.util.HashUtil;
import com.syrivel.common.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * Contains facilities to simplify file manipulation. It is mainly a wrapper of
 * the apache library (FileUtils and FileNameUtils)
 */
public class FileUtil {
	/**
	 * Checks whether a given file-name matches a pattern(s) of patterns. <br/>
	 * <br/>
	 * example:
	 * 
	 * <pre>
	 * fileNameMatch(&quot;test.pdf&quot;, &quot;*.tmp&quot;);
	 * </pre>
	 * 
	 * returns false
	 * 
	 * <pre>
	 * fileNameMatch(&quot;test.pdf&quot;, &quot;*.tmp&quot;, &quot;*.pdf&quot;);
	 * </pre>
	 * 
	 * returns true
	 * 
	 * @param fileName
	 *            the file name to check
	 * @param patterns
	 *            the pattern/patterns that reg-exp may contain
	 * @return true if the file matched the patterns
	 */
	public static boolean fileNameMatch(String fileName, String... patterns) {
		// Matching is case-sensitive and the first matching pattern wins; with no patterns the
		// result is false.
		for (String pattern : patterns) {
			if (FilenameUtils.wildcardMatch(fileName, pattern)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether a given file-name does not match any pattern(s) of
	 * patterns. <br/>
	 * <br/>
	 * example:
	 * 
	 * <pre>
	 * fileNameDoesNotMatch(&quot;test.pdf&quot;, &quot;*.tmp&quot;);
	 * </pre>
	 * 
	 * returns true
	 * 
	 * <pre>
	 * fileNameDoesNotMatch(&quot;test.pdf&quot;, &quot;*.tmp&quot;, &quot;*.pdf&quot;);
	 * </pre>
	 * 
	 * returns false
	 *
	 * @param fileName the file name to check
	 * @param patterns the pattern/patterns that reg-exp may contain
	 * @return true if the file did not match the patterns
	 */
	public static boolean fileNameDoesNotMatch(String fileName, String... patterns) {
		// With no patterns this returns true.
		return !fileNameMatch(fileName, patterns);
	}

	/**
	 * Move files contained in a source directory to a target directory.
	 * 
	 * @param sourceDir
	 *            The source directory path containing files to be moved
	 * @param targetDir
	 *            The target directory where to move source directory content
	 *            (create if not exist)
	 * @throws IOException
	 */
	public static void moveDirectoryContent(String sourceDir, String targetDir) throws IOException {
		File fSourceDir = new File(sourceDir);
		File fTargetDir = new File(targetDir);

		// Creates every missing directory on the target path before anything is moved into it.
		if (!fTargetDir.exists()) {
			fTargetDir.mkdirs();
		}

		// sourceDir must be an existing directory, since list() returns null otherwise;
		// subdirectories are merged through forceMoveDirectory, which calls back into this method.
		for (String fn : fSourceDir.list()) {
			File fDest = new File(fTargetDir, fn);
			File fSource = new File(fSourceDir, fn);
			forceMoveFile(fSource, fDest);
		}
	}

	/**
	 * Moves the provided file. If the detination already exists it is overriden
	 * It doesn't behave as FileUtils.forceMove does for directory.
	 * 
	 * @param f
	 *            the File to move
	 * @param destFile
	 *            the destFile new destination of the file
	 * @throws IOException
	 *             if a problem occurs during the move operation
	 */
	private static void forceMoveFile(File f, File destFile) throws IOException {
		// Anything that is not a regular file is merged recursively instead of being renamed.
		if (f.isFile())
			forceMoveSingleFile(f, destFile);
		else
			forceMoveDirectory(f, destFile);
	}

	/**
	 * Moves a file. Delete dest file if it exists
	 * 
	 * @param f
	 *            the File to move
	 * @param destFile
	 *            the destFile new destination of the file
	 * @throws IOException
	 *             if a problem occurs during the move operation
	 */
	private static void forceMoveSingleFile(File f, File destFile) throws IOException {
		// moveFile refuses an existing destination, so it is removed first; if it is a directory,
		// it is deleted with all its content.
		if (destFile.exists())
			FileUtils.deleteQuietly(destFile);
		FileUtils.moveFile(f, destFile);
	}

	/**
	 * Moves a directory by moving its content then deleting it.
	 *
	 * @param srcDir
	 *            the Directory to move
	 * @param destDir
	 *            the Directory new destination of this directory
	 * @throws IOException
	 *             if a problem occurs during the move operation
	 */
	private static void forceMoveDirectory(File srcDir, File destDir) throws IOException {
		// if detinctionDir exists, its content will be overrided after move
		// operation
		moveDirectoryContent(srcDir.getAbsolutePath(), destDir.getAbsolutePath());

		// At the end, delete the directory
		FileUtils.deleteQuietly(srcDir);
	}

	/**
	 * Creates the parent directories of the given file path, until the
	 * directory exists.
	 * 
	 * @param filePath
	 * @return the given path string
	 * @throws IOException
	 */
	public static String mkdirFilePath(String filePath) throws IOException {
		// getPath drops the prefix, e.g. "/a/b/c.txt" gives "a/b/", so the leading separator is
		// put back for absolute paths.
		String pathFile = FilenameUtils.getPath(filePath);
		if (filePath.startsWith(File.separator)) {
			pathFile = File.separator + pathFile;
		}
		FileUtils.forceMkdir(new File(pathFile));
		// Returns the input unchanged so the call can be chained.
		return filePath;
	}

	/**
	 * Creates the given directory in the file system. Create all the dir of
	 * path
	 * 
	 * @param dir
	 *            the directory to create
	 * @return dir string
	 * @throws IOException
	 */
	public static String mkdir(String dir) throws IOException {
		// forceMkdir throws if a regular file already has this name or the directories cannot be
		// created.
		FileUtils.forceMkdir(new File(dir));
		
		return dir;
	}



	/**
	 * Returns the file name with extension. E.g. : for
	 * dir1/dir2/program.java, return "program.java"
	 * 
	 * @param filePath
	 * @return file name with extension
	 */
	public static String getBaseName(String filePath) {
		return FilenameUtils.getName(filePath);
	}

	/**
	 * Returns the file-path by concatenating the parent path parentPath with
	 * the filename fileName.
	 * 
	 * e.g. : return dir1/dir2/sourceDir/wtr.properties for prameters
	 * ("dir1/dir2/sourceDir", "wtr.properties")
	 * 
	 * @param parentPath
	 *            the parent path
	 * @param fileName
	 *            the concanated file name
	 * @return the path resulting from the concatenation
	 */
	public static String concatFileName(String parentPath, String fileName) {
		// concat returns the second argument alone when it is absolute, so one leading separator
		// is stripped to keep parentPath; ("dir1", "/x.txt") gives "dir1/x.txt".
		return FilenameUtils.concat(parentPath, fileName.startsWith(File.separator) ? fileName.replaceFirst(Pattern.quote(File.separator), StringUtil.EMPTY_STRING) : fileName);
	}

	/**
	 * Converts wildcards to regular expression.<br/>
	 * example: wildcardToRegExp("Image_*_PRT_FR.pdf", "Image_*_DUP.pdf")<br/>
	 * returns: [ Image_.*_PRT_FR\.pdf, Image_.*_DUP\.pdf ]
	 * 
	 * @param wildCards
	 *            file name or path of file that contain wildCards
	 * @return An array of converted WildCards
	 */
	public static String[] wildcardToRegExp(String... wildCards) {
		String[] results = new String[wildCards.length];

		for (int i = 0; i < wildCards.length; i++) {
			String wildCard = wildCards[i];
			// Dots must be escaped before stars are expanded, otherwise the dot in ".*" would be
			// escaped too; "a*.pdf" becomes "a.*\.pdf". Other regex characters, including "?",
			// pass through unchanged.
			wildCard = wildCard.replaceAll("\\.", "\\\\.");
			wildCard = wildCard.replaceAll("\\*", ".*");
			results[i] = wildCard;
		}
		return results;
	}

	/**
	 * Checks the file to see when it was last modified. Returns true if it was
	 * modified after the given timestamp.
	 * 
	 * @param fileName
	 *            the full local path to the file
	 * @param timeStamp
	 *            the time the file should be tested to see if it had been
	 *            modified since
	 * @return whether the file has been modified after the given timestamp
	 */
	public static boolean hasFileBeenModifiedSince(String fileName, long timeStamp) {

		File file = new File(fileName);
		// Strictly later than timeStamp in milliseconds; a missing file gives false.
		return FileUtils.isFileNewer(file, timeStamp);
	}

	/**
	 * Checks if the given path has a given extension (The extension is generally
	 * found at the end of the file name. e.g.: mypdf.pdf)
	 * 
	 * @param path
	 *            the path check
	 * @param extension
	 *            the extension to check for.
	 * @return true if the given <tt>extension</tt> is contained by this path,
	 *         false otherwise
	 */
	public static boolean hasExtension(String path, String extension) {
		// Compares the text after the last dot, without the dot and case-sensitively, so pass
		// "pdf", not ".pdf"; a name without an extension only matches "".
		return FilenameUtils.getExtension(path).equals(extension);
	}

	/**
	 * Deletes the file or the folder specified (folders are removed recursively).
	 * No warning if could not be deleted.
	 * 
	 * @param path
	 *            the path of the file or folder to delete.
	 */
	public static void delete(String path) {
		File file = new File(path);
		// Never throws; directories are removed with their whole content.
		FileUtils.deleteQuietly(file);
	}

	/**
	 * Get list of lines from a stream
	 * 
	 * @param stream
	 * @return list of lines
	 * @throws IOException
	 */
	public static List<String> readLines(InputStream stream) throws IOException {
		// Decodes with the platform default charset and leaves the stream open for the caller to
		// close.
		return IOUtils.readLines(stream);
	}

	/**
	 * Get list of lines from a file
	 * 
	 * @param filePath
	 *            path of the file
	 * @return list of lines
	 * @throws IOException
	 */
	public static List<String> readLines(String filePath) throws IOException {
		// Decodes with the platform default charset.
		return FileUtils.readLines(new File(filePath));
	}

	/**
	 * Writes a collection of strings to a file
	 * 
	 * @param path
	 *            path of the file
	 * @param content
	 *            collection of lines to write to the file
	 * @throws IOException
	 */
	public static void writeLines(String path, Collection<String> content) throws IOException {
		// Always writes "\n" endings whatever the platform, overwrites the file and creates its
		// parent directories.
		FileUtils.writeLines(new File(path), content, "\n");
	}

	/**
	 * Get a list of all files recursively with specific extension.<br/>
	 * example:<br/>
	 * To get all files that contains .csv and .properties extension within a
	 * path, call this function as follow: <br/>
	 * listFilesRecursively("path", new String[] { "csv", "properties" });<br/>
	 * then, this will return a list of files as follow:<br/>
	 * test1.csv<br/>
	 * test1.properties<br/>
	 * test2.csv<br/>
	 * test2.properties<br/>
	 * 
	 * @param path
	 *            The path of directory where to get file list recursively
	 * @param extensions
	 *            An array of file extensions to focus on when returning list of
	 *            files
	 * @return A list of files
	 */
	public static Collection<File> listFilesRecursively(String path, String... extensions) {
		// Extensions are given without the dot; a null array matches every file, and the search
		// goes through all subdirectories.
		return FileUtils.listFiles(new File(path), extensions, true);
	}

	public static Collection<File> findFileByWildCards(String path, String... wildCards) {
		// Case-insensitive wildcard match on file names at every depth; directories themselves are
		// never returned.
		return FileUtils.listFiles(new File(path), new WildcardFileFilter(wildCards, IOCase.INSENSITIVE), TrueFileFilter.TRUE);
	}

	public static Collection<File> findFileByExtensions(String path, String... extensions) {
		// Same extension rule as listFilesRecursively, but only the top level is searched.
		return FileUtils.listFiles(new File(path), extensions, false);
	}

	/**
	 * Get a list of files recursively with specific extension and modified after <tt>timeStamp</tt>.<br/>
	 * example:<br/>
	 * To get all files that contains .csv and .properties extension within a
	 * path, call this function as follow: <br/>
	 * listNewerFilesRecursively("path", timeStamp, new String[] { "csv", "properties" });<br/>
	 * then, this will return a list of files as follow:<br/>
	 * test1.csv<br/>
	 * test1.properties<br/>
	 * test2.csv<br/>
	 * test2.properties<br/>
	 * 
	 * @param path       The path of directory where to get file list recursively
	 * @param timeStamp  The files modification date should be after this timestamp
	 * 					 to be included in result
	 * @param extensions An array of file extensions to focus on when returning list of files
	 * @return A collection of files
	 */
	public static Collection<File> listNewerFilesRecursively(String path, long timeStamp, String... extensions) {
		// SuffixFileFilter is a plain case-sensitive endsWith, so "csv" also matches "mycsv",
		// unlike the dotted extension match in listFilesRecursively.
		IOFileFilter suffixFileFilter = new SuffixFileFilter(extensions);
		// With false, only files modified strictly after timeStamp are accepted.
		IOFileFilter ageFileFilter = new AgeFileFilter(timeStamp, false);
		IOFileFilter fileFilter = new AndFileFilter(suffixFileFilter, ageFileFilter);
		// TrueFileFilter.INSTANCE descends into every subdirectory.
		return FileUtils.listFiles(new File(path), fileFilter, TrueFileFilter.INSTANCE);
	}

	/**
	 * Get a list of directories contained by <tt>path</tt>
	 * 
	 * @param path
	 *            The path of directory where to get sub-directories
	 * @return A list of directories
	 */
	public static Collection<File> listSubFolders(String path){
		// listFiles returns null when path is not a readable directory, and addAll then throws;
		// order is whatever the file system returns.
		File[] directories = new File(path).listFiles((FileFilter) DirectoryFileFilter.DIRECTORY);
		Collection<File> subFolders = new ArrayList<File>();
		Collections.addAll(subFolders, directories);
		return subFolders;
	}

	/**
	 * Get a list of files with specific extension and modified after <tt>timeStamp</tt>.<br/>
	 * example:<br/>
	 * To get all files that contains .csv and .properties extension within a
	 * path, call this function as follow: <br/>
	 * <tt>listNewerFiles("path", timeStamp, new String[] { "csv", "properties" })</tt>;<br/>
	 * then, this will return a list of files as follow:<br/>
	 * test1.csv<br/>
	 * test1.properties<br/>
	 * test2.csv<br/>
	 * test2.properties<br/>
	 *
	 * @param path The path of directory where to get file list
	 * @param timeStamp The files modification date should be after this timestamp
	 *            to be included in result
	 * @param extensions An array of file extensions to focus on when returning list of files
	 * @return A collection of files
	 */
	public static Collection<File> listNewerFiles(String path, long timeStamp, String... extensions) {
		IOFileFilter suffixFileFilter = new SuffixFileFilter(extensions);
		IOFileFilter ageFileFilter = new AgeFileFilter(timeStamp, false);
		IOFileFilter fileFilter = new AndFileFilter(suffixFileFilter, ageFileFilter);
		// A null directory filter keeps the search to the top level.
		return FileUtils.listFiles(new File(path), fileFilter, null);
	}

	/**
	 * Appends a string at the end of a file
	 * @param path The path of the file to which the string have to be appended
	 * @param logCatStr The string to be appended on file
	 * @throws IOException
	 */
	public static void appendStringToFile(String path, String logCatStr) throws IOException {
		// Appends, creating the file if it is absent, using the platform default charset.
		FileUtils.writeStringToFile(new File(path), logCatStr, true);
	}

  /**
   * Print a line at the end of a file
   * @param filename The path of the file
   * @param line The line to be printed on the file
   * @throws IOException
   */
  public static void printlnToFile(String filename, String line) throws IOException {
    // The "\n" terminator is used on every platform.
    FileUtils.writeStringToFile(new File(filename), line + "\n", true);
  }

	/**
	 * Checks whether a file exist or not
	 * 
	 * @param path
	 *            the path of file to be checked
	 */
	public static boolean fileExist(String path) {
		File f = new File(path);
		// Also true for directories.
		return f.exists();
	}
	
	/**
	 * Checks whether a file not exist
	 * 
	 * @param path
	 *            the path of file to be checked
	 */
	public static boolean fileNotExist(String path) {
		return !fileExist(path);
	}

	/**
	 * Get the SHA1 hash of a file.
	 * 
	 * @param fileName
	 *            the path of the file to be hashed
	 * @return the hashed value of the file
	 * @throws IOException
	 */
	public static String hashFile(String fileName) throws IOException {
		FileInputStream inputStream = new FileInputStream(new File(fileName));
		try {
			// The whole file is read into memory before hashing; the finally block closes the
			// stream even when hashing throws.
			return HashUtil.hashSHA1(IOUtils.toByteArray(inputStream));
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Write an input stream to a file
	 * 
	 * @param fileContent
	 *            file data to write on
	 * @param fileName
	 *            path of the file to be overwritten
	 * @throws IOException
	 */
	public static void write(InputStream fileContent, String fileName) throws IOException {
		// Opens in overwrite mode and creates missing parent directories.
		FileOutputStream outputStream = FileUtils.openOutputStream(new File(fileName));
		IOUtils.copy(fileContent, outputStream);
		IOUtils.closeQuietly(outputStream);
		// The caller's input stream is closed too, so it cannot be read again afterwards.
		IOUtils.closeQuietly(fileContent);
	}

	/**
	 * Find all files that matches regExp and get their names.<br/>
	 * For instance:<br/>
	 * if we have: <br/>
	 * foo_release.jr<br/>
	 * foo_ivie.jr<br/>
	 * the regExp: *.jr<br/>
	 * the path: path<br/>
	 * will return<br/>
	 * {foo_release, foo_iview}
	 * 
	 * @param path
	 *            The path of the directory where to find file(s)
	 * @param regExp
	 *            The regex that is used in file search
	 * @return A list of file name (no extension)
	 */
	public static String[] findFileName(String path, String regExp) {
		// regExp is used as a case-insensitive wildcard pattern, searched through all
		// subdirectories.
		return findLocalizedReleasedFile(path, regExp, new FileNameExtractorStrategy());
	}
	
	public static String[] findFilePath(String path, String regExp) {
		return findLocalizedReleasedFile(path, regExp, new FileAbsolutePathExtractorStrategy());
	}



	private static String[] findLocalizedReleasedFile(String path, String regExp, FileAttributeExtractorStrategy strategy) {
		// Recursive, case-insensitive search; the order of the result follows the directory
		// traversal.
		Collection<File> fileList = findFileByWildCards(path, new String[] { regExp });
		List<String> fileAttributesContent = new ArrayList<String>();
		for (File file : fileList) {
			fileAttributesContent.add(strategy.extract(file));
		}
		return fileAttributesContent.toArray(new String[fileAttributesContent.size()]);
	}


}
