/*
 * Keeps managed asset files in step with a server-side index that maps relative file names to
 * hashes. The local index is read from a file on the device, the APK's bundled index from the
 * current package, and the remote index from a web service request built from the user's locale
 * and the managed files version. filterFilesToCopy compares a local and a remote index and picks
 * relative, pattern-matched names that are new or whose hash changed. Each chosen entry can be
 * fetched by downloadNewFile into a StorageWriter, and updateLocalIndex writes an index to
 * index.txt when anything needed downloading. Both network calls build a fresh configuration and
 * close their HTTP response in a finally block.
 */
package com.syrivel.android.updater;

import android.content.Context;
import android.support.annotation.NonNull;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.android.updater.asset.AssetFileNamePattern;
import com.syrivel.android.updater.asset.CurrentApkUpdatableAssetsIndex;
import com.syrivel.atouch.infrastructure.android.locale.LocaleService;
import com.syrivel.atouch.infrastructure.webservice.WebServiceFactoryConfigurationOverwrite;
import com.syrivel.common.util.file.FileUtil;
import com.syrivel.repository.index.HashedIndex;
import com.syrivel.repository.index.reader.IndexFileStream;
import com.syrivel.repository.index.reader.IndexStreamReader;
import com.syrivel.repository.index.writer.IndexWriterFactory;
import com.syrivel.repository.writer.StorageWriter;
import com.syrivel.webservice.api.configuration.WebServiceConfiguration;
import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.core.configuration.WebServiceConfigurationBuilder;
import com.syrivel.webservice.core.request.activtouch.url.FileDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.request.activtouch.url.IndexDownloadRequestUrlBuilder;
import com.syrivel.webservice.core.response.ResponseWriter;
import com.syrivel.webservice.core.response.WebServiceResponse;
import com.syrivel.webservice.core.response.activtouch.WebServiceResponseResolver;
import com.syrivel.webservice.core.response.activtouch.index.FileIndexDownloadResponseFactory;
import com.syrivel.webservice.core.response.file.FileDownloadResponseFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AssetsHashedIndexUpdater {

    public @NonNull HashedIndex getCurrentLocalIndex(final Context context) {
        final HashedIndex hashedIndex = new HashedIndex();
        // Lines of the local index are split on ':' into file name and hash; the result is never
        // null, though it can be empty.
        final IndexStreamReader indexStreamReader = new IndexStreamReader(":", new IndexFileStream(FileUtils.getLocalAssetIndexRootPath(context)));
        indexStreamReader.read(hashedIndex);
        return hashedIndex;
    }

    protected @NonNull HashedIndex getApkIndex(final Context context) {
        final HashedIndex hashedIndex = new HashedIndex();
        // Same ':' format, but read from the index bundled in the installed APK instead of device
        // storage.
        final IndexStreamReader indexStreamReader = new IndexStreamReader(":", new CurrentApkUpdatableAssetsIndex(context));
        indexStreamReader.read(hashedIndex);
        return hashedIndex;
    }

    public @NonNull HashedIndex getRemoteIndex(final Context context) throws IOException {
        final HashedIndex newFilesHashedIndex = new HashedIndex();
        WebServiceConfiguration wsConfig = new WebServiceConfigurationBuilder().build();
        // App-specific settings overwrite the default configuration before the URL and timeout are
        // taken from it.
        WebServiceFactoryConfigurationOverwrite.overwrite(context, wsConfig);

        String uri = new IndexDownloadRequestUrlBuilder(wsConfig)
                .locale(LocaleService.getUserCurrentLocaleAsString(context))
                .buildUrl();
        // The version is appended with '&', relying on the built URL already carrying a query
        // string.
        uri = uri.concat("&version=").concat(context.getString(R.string.managed_files_version));
        final Response response = HttpUtil.getResponse(uri, wsConfig.getTimeOut());
        try {
            // A body length of 0 leaves the index empty; okhttp reports -1 for an unknown length,
            // and that case is still parsed.
            if (response.body().contentLength() != 0) {
                final FileIndexDownloadService.FileIndexWriter fileIndexWriter = new FileIndexDownloadService.FileIndexWriter() {
                    @Override
                    public void write(String fileName, String hashCode) {
                        newFilesHashedIndex.put(fileName, hashCode);
                    }
                };
                final WebServiceResponseResolver resolver = new WebServiceResponseResolver(new FileIndexDownloadResponseFactory(fileIndexWriter));
                // The status code decides, through the resolver, how the body is handled; the
                // index writer adds one entry to newFilesHashedIndex per file read.
                final WebServiceResponse responseWriter = resolver.build(response.code(), uri);
                responseWriter.writeContent(response.body().byteStream());
            }
        } finally {
            // Closing in finally frees the connection even when parsing throws.
            response.close();
        }
        return newFilesHashedIndex;
    }

    /**
     * localIndex is written exactly as passed, and only when at least one file needs downloading;
     * nothing here merges the new hashes into it.
     */
    public void updateLocalIndex(final Context context, final HashedIndex localIndex, final HashMap<String, String> filesToDownload) {
        if (filesToDownload.size() > 0) {
            // Download required, update the local index
            writeHashedIndex(context, localIndex);
        }
    }

    private void writeHashedIndex(final Context context, final HashedIndex hashedIndex) {
        // Written with the same ':' separator that the readers split on.
        new IndexWriterFactory(":").newFileIndexWriter(FileUtils.getRootFilePath(context, "index.txt")).write(hashedIndex);
    }

    /**
     * Example: local {a.png:h1}, remote {a.png:h2, b.png:h3, ../x:h4}; if both .png names match
     * the patterns, a.png (hash differs) and b.png (absent locally) are returned, ../x is
     * rejected, and local-only names are ignored.
     */
    public @NonNull HashMap<String, String> filterFilesToCopy(final Context context, final HashedIndex localHashedIndex, final HashedIndex remoteHashedIndex) {
        final HashMap<String, String> filesToDownload = new HashMap<>();
        final String[] filesToTrackPatterns = AssetFileNamePattern.customAssetFileNamePatterns(context);
        final Map<String, String> existingFileHashes = localHashedIndex.getHashByFileName();
        for (Map.Entry<String, String> remoteHashedFileEntry : remoteHashedIndex.getHashByFileName().entrySet()) {
            final String existingFileHash = existingFileHashes.get(remoteHashedFileEntry.getKey());
            if (isRelativeFileName(remoteHashedFileEntry.getKey())
                    && FileUtil.fileNameMatch(remoteHashedFileEntry.getKey(), filesToTrackPatterns)
                    && (existingFileHash == null || !existingFileHash.equals(remoteHashedFileEntry.getValue()))) {
                filesToDownload.put(remoteHashedFileEntry.getKey(), remoteHashedFileEntry.getValue());
            }
        }
        return filesToDownload;
    }

    private static boolean isRelativeFileName(final String fileName) {
        // Rejects null, platform-absolute paths and names starting with either slash, whatever the
        // platform.
        if (fileName == null || new File(fileName).isAbsolute() || fileName.startsWith("/") || fileName.startsWith("\\")) {
            return false;
        }
        // Splitting on both separators catches any ".." segment, e.g. "img/../x" fails, while
        // "img/..a" passes because its segment is "..a".
        for (String segment : fileName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    public void downloadNewFile(final Context context, final StorageWriter storageWriter, final Map.Entry<String, String> entry) throws IOException {
        // Checked again here because the entry need not come from filterFilesToCopy; a bad name
        // fails before any network call.
        if (!isRelativeFileName(entry.getKey())) {
            throw new IOException("Invalid asset file name: " + entry.getKey());
        }
        WebServiceConfiguration wsConfig = new WebServiceConfigurationBuilder().build();
        WebServiceFactoryConfigurationOverwrite.overwrite(context, wsConfig);

        // Uses the same locale and managed files version as the index request, so the file matches
        // the index it was listed in.
        final String uri = new FileDownloadRequestUrlBuilder(wsConfig)
                .file(entry.getKey())
                .checksum("0")
                .locale(LocaleService.getUserCurrentLocaleAsString(context))
                .uncompressed(false)
                .version(context.getString(R.string.managed_files_version))
                .buildUrl();
        final Response response = HttpUtil.getResponse(uri, wsConfig.getTimeOut());
        try {
            // An empty body writes nothing and raises no error, so the caller cannot tell it apart
            // from a successful write.
            if (response.body().contentLength() != 0) {
                final ResponseWriter fileDownloadWriter = new ResponseWriter() {

                    @Override
                    public void write(InputStream inputStream) throws IOException {
                        // The file is stored under the same relative name used as the index key.
                        storageWriter.write(entry.getKey(), inputStream);
                    }
                };

                final WebServiceResponseResolver resolver = new WebServiceResponseResolver(new FileDownloadResponseFactory(fileDownloadWriter));
                final WebServiceResponse responseWriter = resolver.build(response.code(), uri);
                responseWriter.writeContent(response.body().byteStream());
            }
        } finally {
            // The response is closed even when the storage write throws.
            response.close();
        }
    }

}
