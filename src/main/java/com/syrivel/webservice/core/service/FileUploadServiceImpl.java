/*
 * Uploads the content of one file under a given path through a POST request.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.FileUploadService;
import com.syrivel.webservice.core.request.activtouch.builder.PostRequestBuilderFactory;

import java.io.IOException;
import java.io.InputStream;

public class FileUploadServiceImpl implements FileUploadService {

	private final PostRequestBuilderFactory requestBuilderFactory;

	FileUploadServiceImpl(PostRequestBuilderFactory builderFactory) {
		requestBuilderFactory = builderFactory;
	}

	/**
	 * The content stream is handed to the builder as given. This method does not close
	 * binaryFileContent itself; it closes only the object that execute returns.
	 */
	@Override
	public void uploadFile(
			String filePath,
			InputStream binaryFileContent) throws IOException {

		requestBuilderFactory.createFileUploadRequestBuilder()
			.fileName(filePath)
			.fileContent(binaryFileContent)
			.build()
			.execute()
			.close();
	}
}
