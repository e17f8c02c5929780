/*
 * Fetches the file index for one locale over GET and passes what it reads to a FileIndexWriter
 * supplied by the caller.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.FileIndexDownloadService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;

import java.io.IOException;

public class FileIndexDownloadServiceImpl implements FileIndexDownloadService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	FileIndexDownloadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * The writer is bound to the builder when it is created. One request is sent per call, and its
	 * result is closed before the method returns.
	 */
	@Override
	public void downloadFileIndex(String locale, FileIndexWriter numbersOfFilesWriter) throws IOException {
		requestBuilderFactory.createFileIndexDownloadRequestBuilder(numbersOfFilesWriter)
			.locale(locale)
			.build()
			.execute()
			.close();
	}
}
