/*
 * Builds paths under the app's internal files directory and works with files there and in the
 * packaged assets: it reads them as text, copies assets out, matches names by regex or wildcard,
 * hashes files, measures free space and deletes files. The path helpers stack on one another.
 * getFileRootPath gives the files directory, getReleaseRootPath adds the release folder name from
 * string resources, and the localized variants add LocaleService's current locale string, so the
 * same call can give a different path after the locale changes. The text readers log failures and
 * return an empty string, while the chunk copier and hash helpers throw. Checksums are SHA1 hex
 * strings stored in SherpaPreferences under the file name.
 */
package com.syrivel.android.core.utils.file;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.text.TextUtils;

import com.syrivel.android.R;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.settings.SherpaPreferences;
import com.syrivel.android.core.utils.StringUtils;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.common.io.IOUtils;
import com.syrivel.common.util.file.DirUtil;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.domain.Constants;
import com.syrivel.infrastructure.android.service.IJsTemplateFileWriter;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Formatter;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class FileUtils {

	private static final String SPLASH_SCREEN_FOLDER = "splash_screen";
	/**
	 * Name of the asset index file, which getLocalAssetIndexRootPath places directly in the files
	 * directory.
	 */
	public static final String ASSET_FILE_NAME = "index.txt";
	private static final Logger LOGGER = Logger.getLogger();
	/**
	 * 1024 × 1024 bytes; the divisor in resolveLocalSpaceAvailableInMB.
	 */
	private static final int ONE_MEGABYTE_IN_BYTE = 1048576;

	/**
	 * Any failure, whether a missing file or a read error, is logged and turned into
	 * Constants.EMPTY_STRING, so callers can't tell a failed read from an empty file.
	 */
	private static String readFileContent(String deviceFilePath) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(deviceFilePath);
			return IOUtils.inputStreamToString(fis);
		} catch (Exception e) {
			LOGGER.e(FileUtils.class, "Cannot convert device file["
					+ deviceFilePath + "] to String", e);
			return Constants.EMPTY_STRING;
		} finally {
			IOUtils.closeQuietly(fis);
		}
	}

	/**
	 * Resolves the name against the release root itself, not the locale subfolder.
	 */
	public static String readReleaseFileContent(Context context, String file) {
		return readFileContent(getReleasedFilePath(context, file));
	}

	public static String readLocalizedReleaseFileContent(Context context,
			String fileName) {
		return readFileContent(localizedReleaseFilePath(context, fileName));
	}

	/**
	 * Returns null when the localized release folder is missing or isn't a directory. Otherwise it
	 * returns the entries whose whole name matches regex + ".*" + suffix; suffix is read as regex
	 * too. For example, regex "help" and suffix "\\.html" accept "help_intro.html".
	 */
	public static File[] getFileWithNameRegex(Context context,
			final String regex, String suffix) {
		final String localizedReleaseRootPath = getLocalizedReleaseRootPath(context);
		final File lzFolderRoot = new File(localizedReleaseRootPath);
		if (!lzFolderRoot.exists() || !lzFolderRoot.isDirectory()) {
			return null;
		}
		final Pattern pattern = Pattern.compile(regex + ".*" + suffix);

		return lzFolderRoot.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pattern.matcher(pathname.getName()).matches();
			}
		});
	}

	/**
	 * The "\A" delimiter matches only at the start of input, so next() returns the whole stream as
	 * one token; an empty stream leaves s as "". The catch can only come from is.close(), which is
	 * reached only after reading succeeds.
	 */
	public static String convertStreamToString(InputStream is) {
		String s = "";
		try {
			Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
			if (scanner.hasNext()) {
				s = scanner.next();
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Only IOException is caught; it is logged and the method returns "". Other exceptions
	 * propagate after the stream is closed.
	 */
	public static String readAssetFileContent(Context context,
			String assetFilePath) {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(assetFilePath);
			return IOUtils.inputStreamToString(is);
		} catch (IOException e) {
			LOGGER.e(FileUtils.class, "Cannot convert asset file["
					+ assetFilePath + "] to String", e);
		} finally {
			IOUtils.closeQuietly(is);
		}
		return "";
	}

	/**
	 * deviceFile is used as the full destination path. Failures are only logged, so the caller
	 * gets no signal that the copy failed.
	 */
	@Deprecated
	public static void copyFileFromAssetsToReleaseFolder2(Context context,
			String path, String deviceFile) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(path);
			fos = new FileOutputStream(deviceFile);
			IOUtils.copy(is, fos);
		} catch (Exception e) {
			LOGGER.e(FileUtils.class, "Cannot copy file " + path
					+ " to device.", e);
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fos);
		}
	}

	@Deprecated
	public static void copyFileFromAssetsToReleaseFolder(Context context,
			String filePath, String fileName) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			// Asset path is "filePath/fileName", or just fileName when filePath is null or empty.
			// The destination below uses only fileName, under the release root.
			String completeFilePath = StringUtils.isNullOrEmpty(filePath) ? "" : filePath + File.separator;
			completeFilePath += fileName;
			is = context.getAssets().open(completeFilePath);
			fos = new FileOutputStream(getReleasedFilePath(context, fileName));
			IOUtils.copy(is, fos);
		} catch (Exception e) {
			// Unlike copyFileFromAssetsToReleaseFolder2, the failure is rethrown wrapped in a
			// RuntimeException after logging.
			LOGGER.e(FileUtils.class, "Cannot copy file " + filePath + " to device.", e);
            throw new RuntimeException(e);
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(fos);
		}
	}

    public static String[] listAssetsFile(Context context, String folder) throws IOException {
        return context.getAssets().list(folder);
    }

    /**
     * Splits the path into its directory and its base name with FileUtil helpers, then checks the
     * directory listing.
     */
    public static boolean isFileInAssets(Context context, String assetsPath) {
        String fileName = FileUtil.getBaseName(assetsPath);
        return isFileInAssets(context, DirUtil.getDirectoryPath(assetsPath), fileName);
    }

    public static boolean isFileInAssets(Context context, String basePath, String fileName){
		try {
			// With a name given, the result is an exact, case-sensitive match among the entries
			// listed at basePath. Without a name, the result is true whenever list returns a
			// non-null array. An IOException is logged and gives false.
			if (StringUtils.isNotNullAndNotEmpty(fileName)) {
				List<String> asList = Arrays.asList(context.getResources().getAssets().list(basePath));
				return asList.contains(fileName);
			} else {
				return context.getResources().getAssets().list(basePath) != null;
			}
		} catch (IOException e) {
			LOGGER.e(FileUtils.class, "Cannot check if file ["+basePath+"/"+fileName+"] exist in assets.", e);
		}
		return false;
	}

    @Deprecated
    private  static  String[] wildcardToRegExp(String... wildCards) {
        String[] regExps = new String[wildCards.length];
        for (int i = 0; i < wildCards.length; i++) {
            // Dots are escaped before stars are expanded; in the other order, the dot in each
            // inserted ".*" would be escaped too. For example, "app*.min.js" becomes
            // "app.*\.min\.js". Other regex characters pass through unchanged.
            regExps[i] = wildCards[i].replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*");
        }
        return regExps;
    }

	/**
	 * The varargs are wildcards: they go through wildcardToRegExp first. A name is added once for
	 * each pattern it matches, so a file matching two wildcards appears twice. Results are
	 * sourceDir joined with the name, in listing order. An IOException is rethrown as a
	 * RuntimeException.
	 */
	public static List<String> findAssetsByWildCards(Context context, String sourceDir, String... regex){
		final List<String> assets = new ArrayList<String>();
		try {
			String[] regexp = wildcardToRegExp(regex);
			String[] list = context.getResources().getAssets().list(sourceDir);
			for (String  fileName : list) {
                for(String rx : regexp){
                    if(fileName.matches(rx)){
                        assets.add(FileUtil.concatFileName(sourceDir, fileName));
                    }
                }
			}
		} catch (IOException e) {
            throw new RuntimeException(e);
		}
		return assets;
	}

	public static String getLocalizedAssetDirPath(int sourceDir, Context context) {
		String sourceDirWithResourceId = context.getString(sourceDir);
		return getLocalizedAssetDirPath(sourceDirWithResourceId, context);
	}

	public static String getLocalizedAssetDirPath(String sourceDir,
			Context context) {
		// Replaces every "@locale@" with the current locale string and every "@show_package@" with
		// the show_code string resource. Because replaceAll is used, a "$" or "\" in a replacement
		// value is treated specially.
		return sourceDir.replaceAll("@locale@", LocaleService.getUserCurrentLocaleAsString(context))
				.replaceAll("@show_package@", context.getString(R.string.show_code));
	}

	public static String getReleasedFilePath(Context context, String fileName) {
		String rootReleasedFolder = getReleaseRootPath(context);
		return FileUtil.concatFileName(rootReleasedFolder, fileName);
	}

	/**
	 * Release root plus a subfolder named by the current locale string, for example
	 * "<files>/<release>/<locale>".
	 */
	public static String getLocalizedReleaseRootPath(Context context) {
		return FileUtil.concatFileName(getReleaseRootPath(context),
				LocaleService.getUserCurrentLocaleAsString(context));
	}

	public static String getLocalizedDownloadRootPath(Context context) {
		return FileUtil.concatFileName(getDownloadFolderPath(context),
				LocaleService.getUserCurrentLocaleAsString(context));
	}

	public static String getJsTemplateDownloadRootPath(Context context) {
		return FileUtil.concatFileName(getDownloadFolderPath(context),
                IJsTemplateFileWriter.WEB_RESOURCE_FOLDER);
	}

	public static String getJsTemplateReleaseRootPath(Context context) {
		return FileUtil.concatFileName(getReleaseRootPath(context),
				IJsTemplateFileWriter.WEB_RESOURCE_FOLDER);
	}

	/**
	 * Relative path "splash_screen/<locale>"; splashScreenReleaseFilePath resolves it under the
	 * release root.
	 */
	public static String getSplashScreenFolderName(Context context) {
		return SPLASH_SCREEN_FOLDER + '/'
				+ LocaleService.getUserCurrentLocaleAsString(context);
	}

	private static String getSplashScreenReleaseRootPath(Context context) {
		return FileUtil.concatFileName(getReleaseRootPath(context),
				getSplashScreenFolderName(context));
	}

	public static String getReleaseRootPath(Context context) {
		String fileRootPath = getFileRootPath(context);
		return FileUtil.concatFileName(fileRootPath,
				context.getString(R.string.release_folder_name));
	}

	public static String getLocalAssetIndexRootPath(Context context) {
		return getRootFilePath(context, ASSET_FILE_NAME);
	}

	/**
	 * Reads the same download_folder_name resource as getDownloadFolderPath, so both return the
	 * same path.
	 */
	public static String getStagingRootPath(Context context) {
		String fileRootPath = getFileRootPath(context);

		return FileUtil.concatFileName(fileRootPath,
				context.getString(R.string.download_folder_name));
	}

	/**
	 * The app-private internal storage directory; every absolute path in this class starts here.
	 */
	private static String getFileRootPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static String getRootFilePath(Context context, String fileName) {
		String fileRootPath = getFileRootPath(context);
		return FileUtil.concatFileName(fileRootPath, fileName);
	}
	
	public static String[] findLocalizedReleasedFileName(Context context, String wildcardedFile){
		return findLocalizedReleasedFile(context, wildcardedFile, new FileNameExtractorStrategy());
	}
	
	public static String[] findLocalizedReleasedFilePath(Context context, String wildcardedFile){
		return findLocalizedReleasedFile(context, wildcardedFile, new FileAbsolutePathExtractorStrategy());
	}

	/**
	 * Finds files in the localized release folder by wildcard through FileUtil, then maps each to
	 * a string with the given strategy, keeping the order of FileUtil's result.
	 */
	private static String[] findLocalizedReleasedFile(Context context, String wildcardedFile, FileAttributeExtractorStrategy strategy){
		Collection<File> javascriptFiles = FileUtil.findFileByWildCards(getLocalizedReleaseRootPath(context), wildcardedFile);
		List<String > parsedJavaScripts = new ArrayList<String>();
		for (File javascriptFile : javascriptFiles) {
			parsedJavaScripts.add(strategy.extract(javascriptFile));
		}
		return parsedJavaScripts.toArray(new String[parsedJavaScripts.size()]);
	}
	
	public static String getDownloadFolderPath(Context context) {
		String fileRootPath = getFileRootPath(context);
		return FileUtil.concatFileName(fileRootPath,
				context.getString(R.string.download_folder_name));
	}

	public static boolean hasReleaseFolderBeenModifiedSince(Context context,
			long initialTime) {
		return FileUtil.hasFileBeenModifiedSince(
				getReleaseRootPath(context), initialTime);
	}

	public static String localizedReleaseFilePath(Context context,
			String fileRelativePath) {
		return FileUtil.concatFileName(
				getLocalizedReleaseRootPath(context), fileRelativePath);
	}

	public static String splashScreenReleaseFilePath(Context context,
			String fileRelativePath) {
		return FileUtil.concatFileName(getSplashScreenReleaseRootPath(context),
				fileRelativePath);
	}

	// Merges the "<fileName>.<n>.part" chunks found in the assets folder into a single file
	public static boolean copyChunkedFileFromAssetsToPath(Context context,
			String path, String fileName, String deviceDownloadPath) throws Exception{
		// Counts every entry in path whose name contains fileName as a substring and takes that
		// count as the number of chunks. Chunks are expected as "<fileName>.0.part",
		// "<fileName>.1.part" and so on.
		int count = 0;
		try {
			String[] assetList = context.getAssets().list(path);
			for (String filename : assetList) {
				if (filename.contains(fileName)) {
					count++;
				}
			}
			File mergedFile = new File(deviceDownloadPath);
			// mkdir creates only the last missing level and its result is ignored; if a higher
			// level is missing, the FileOutputStream below throws.
			mergedFile.getParentFile().mkdir();
			FileOutputStream mergedFileOutputStream = new FileOutputStream(mergedFile);
			String completeFilePath = (TextUtils.isEmpty(path) ? "" : path + File.separator) + fileName;
			AssetManager assets = context.getAssets();
			// Chunks are appended in index order; a count of 3 writes .0, .1 and .2 into the
			// merged file one after another. A chunk that can't be opened throws, and the
			// exception is logged and rethrown.
			for (int i = 0; i < count; ++i) {
				InputStream assetChunkInputStream = assets.open(completeFilePath + "."+ i + ".part", AssetManager.ACCESS_BUFFER);
				IOUtils.copy(assetChunkInputStream, mergedFileOutputStream);
				IOUtils.closeQuietly(assetChunkInputStream);
			}
			IOUtils.closeQuietly(mergedFileOutputStream);
			return true;
		} catch (Exception e) {
			LOGGER.e(FileUtils.class, "ERROR while copying chunked file ["+path+"] to device", e);
            throw e;
		}
	}

	/**
	 * Decompresses the gzip stream; because DigestInputStream wraps the GZIP layer, the SHA1
	 * digest covers the decompressed bytes as they are read. GZIPInputStream reads the gzip header
	 * on construction, so non-gzip input throws IOException here.
	 */
	public static InputStream decompressFromStream(InputStream fileStream)
			throws IOException, NoSuchAlgorithmException {
		DigestInputStream in = new DigestInputStream(new GZIPInputStream(
				fileStream), MessageDigest.getInstance("SHA1"));
		return in;
	}
	
	/**
	 * Reads the whole file into memory before hashing. Any failure, including a missing or
	 * unreadable file, surfaces as a RuntimeException.
	 */
	private static String bytesToSHA1Hash(String absolutePath){
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(absolutePath);
			return hash(IOUtils.inputStreamToBytes(fis), "SHA1");
		}catch (Exception e){
			throw new RuntimeException("Cannot hash bytes array because of bad hash algorithm.", e);
		}finally{
			IOUtils.closeQuietly(fis);
		}
	}
	
	
	 private static String hash(byte[] bytes, String algorithm){
		    try {
				MessageDigest md5 = MessageDigest.getInstance(algorithm);
				byte[] digest = md5.digest(bytes);
				return byteArray2Hex(digest);
			} catch (Exception e) {
				throw new RuntimeException("Cannot hash bytes array because of bad hash algorithm.", e);
			}
	 }

	    /**
	     * Formats each byte as two lowercase hex digits, adding 256 to negative bytes, so -1
	     * becomes "ff" and a 20-byte SHA1 digest becomes 40 characters.
	     */
	    private static String byteArray2Hex(final byte[] hash) {
	    	Formatter formatter = new Formatter();
	    	for (byte b : hash) {
	    		formatter.format("%02x", b);
	    	}
	    	return formatter.toString();
	    }


	@SuppressWarnings("deprecation")
    public static int resolveLocalSpaceAvailableInMB(Context context) {
		StatFs deviceMemoryStatFs = new StatFs(context.getFilesDir()
				.getAbsolutePath());
		// The 1L factor makes the multiplication long, so large storage can't overflow int. For
		// example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, which becomes 3906 MB
		// after integer division.
		return (int) (deviceMemoryStatFs.getAvailableBlocks() * 1L
				* deviceMemoryStatFs.getBlockSize()
				/ (long) ONE_MEGABYTE_IN_BYTE);
	}

	/**
	 * Checks the locale subfolder of the release root, not the release root itself.
	 */
	public static boolean isFileInLocalisedRelease(Context context,
			String fileName) {
		String filePath = localizedReleaseFilePath(context, fileName);
		File file = new File(filePath);
		return file.exists();
	}

    /**
     * store all file checksum in preferences
     *
     * @param context
     */
    public static void updateFilesChecksum(Context context, List<String> fileNames) {
        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
        for (String fileName : fileNames) {
            // Hashes the file under the release root (not the locale subfolder) and stores the
            // result under the bare fileName. A missing file throws from bytesToSHA1Hash and stops
            // the loop, while the checksums already stored stay.
            String localizedReleaseFilePath = getReleasedFilePath(context, fileName);
            String hash = bytesToSHA1Hash(localizedReleaseFilePath);
            sherpaPreferences.storeChecksum(fileName, hash);
        }
    }

    /**
     * store file checksum in preferences
     *
     * @param context
     * @param fileName
     */
    public static void updateFileChecksum(Context context, String fileName) {
        // Same lookup and hashing as one pass of updateFilesChecksum's loop, and it throws in the
        // same way for a missing file.
        String localizedReleaseFilePath = getReleasedFilePath(context, fileName);
        String hash = bytesToSHA1Hash(localizedReleaseFilePath);
        SherpaPreferences sherpaPreferences = SherpaPreferences.open(context);
        sherpaPreferences.storeChecksum(fileName, hash);
    }

    public static boolean isReleaseFolderEmpty(Context context) {
        File release = new File(getReleaseRootPath(context));
        // Counts as empty when the release folder is missing, isn't a directory, or lists no
        // entries.
        return !release.exists() || !release.isDirectory() || release.list().length == 0;
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * directory that isn't empty. The results of delete are ignored, so failures go unreported.
     */
    public static void forceDelete(File f) {
    	if (f.isDirectory()) {
            for (File c : f.listFiles())
                forceDelete(c);
        }
        f.delete();
    }

    /**
     * Same recursion as forceDelete(File), starting from a path string.
     */
    public static void forceDelete(String absolutePath) {
    	File f = new File(absolutePath);
    	if (f.isDirectory()) {
            for (File c : f.listFiles())
                forceDelete(c);
        }
        f.delete();
    }
}
