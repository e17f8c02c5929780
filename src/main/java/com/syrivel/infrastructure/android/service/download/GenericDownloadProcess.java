/*
 * Runnable that downloads one DownloadFile with a shared OkHttp client and writes the body to
 * destinationFolder/fileName. If the file is marked compressed, the body is decompressed first.
 * Unsuccessful responses and bodies reporting zero length are skipped without writing. Every
 * exception is logged as a warning and swallowed, so whatever runs the task never sees a failure.
 */
package com.syrivel.infrastructure.android.service.download;

import com.syrivel.android.common.http.HttpUtil;
import com.syrivel.android.core.logger.Logger;
import com.syrivel.android.core.utils.file.FileUtils;
import com.syrivel.common.io.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GenericDownloadProcess implements Runnable {

	private final DownloadFile fileToDownload;

	/**
	 * One client may be passed to many instances, so the tasks can run side by side.
	 */
	private final OkHttpClient sharedHttpClient;

	public GenericDownloadProcess(OkHttpClient okHttpClient, DownloadFile fileToDownload) {
		this.sharedHttpClient = okHttpClient;
		this.fileToDownload = fileToDownload;
	}

	@Override
	public void run() {
		try {
			Response response = HttpUtil.getResponse(this.sharedHttpClient, this.fileToDownload.downloadUrl);

			// OkHttp reports -1 for an unknown length. Such bodies are still saved; only an
			// explicit zero is skipped.
			if (!response.isSuccessful() || response.body().contentLength() == 0) {
				return;
			}

			saveFileInRequiredFolder(response);
			Logger.getLogger().d(getClass(),
                    "File downloaded " + fileToDownload.fileName + " - "
                            + fileToDownload.downloadUrl);
		} catch (Exception e) {
			// Catches exceptions from the request, decompression and file writing alike. A failed
			// write can leave a partial file behind.
			Logger.getLogger().w(getClass(),
                    "Unable to download file " + fileToDownload.fileName + "("
                            + fileToDownload.downloadUrl + "): ", e);
		}
	}

	private void saveFileInRequiredFolder(Response response) throws IOException, NoSuchAlgorithmException {
		// The isCompressed flag alone picks the path. It is false for every entry
		// DownloadFileBuilder creates.
		if (fileToDownload.isCompressed) {
			saveResponseCompressedStreamToFile(response);
		} else {
			saveResponseStreamToFile(response);
		}
	}

	private void saveResponseCompressedStreamToFile(Response response) throws IOException, NoSuchAlgorithmException {
		InputStream in = response.body().byteStream();
		// Both streams are closed only after the decompressed data has been fully written.
		InputStream unzippedInStream = FileUtils.decompressFromStream(in);
		saveStreamToFile(unzippedInStream);
		IOUtils.closeQuietly(unzippedInStream);
		IOUtils.closeQuietly(in);
	}

	private void saveResponseStreamToFile(Response response) throws IOException {
		InputStream in = response.body().byteStream();
		saveStreamToFile(in);
	}

	private void saveStreamToFile(InputStream inputStream) throws IOException {
		FileOutputStream outStream = getFileOutputStreamForDownload();
		IOUtils.copy(inputStream, outStream);
		outStream.flush();
		IOUtils.closeQuietly(outStream);
	}

	private FileOutputStream getFileOutputStreamForDownload()
			throws FileNotFoundException {
		// FileOutputStream truncates an existing file of the same name, so a repeated download
		// overwrites it.
		File scheduledFile = new File(this.fileToDownload.destinationFolder
				+ File.separator + this.fileToDownload.fileName);
		return new FileOutputStream(scheduledFile);
	}
}
