/*
 * Downloads named files over GET, either into an OutputStream or through a ResponseWriter, and
 * serves the fixed market file through the stream path. The class fulfils two interfaces, so the
 * factory hands out this same implementation both as a plain file downloader and as a market-file
 * downloader.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.common.util.StringUtil;
import com.syrivel.webservice.api.service.FileDownloadService;
import com.syrivel.webservice.api.service.MarketFileDownloadWebService;
import com.syrivel.webservice.core.request.activtouch.builder.GetRequestBuilderFactory;
import com.syrivel.webservice.core.response.ResponseWriter;

import java.io.IOException;
import java.io.OutputStream;

public class FileDownloadServiceImpl implements FileDownloadService, MarketFileDownloadWebService {

	private final GetRequestBuilderFactory requestBuilderFactory;

	FileDownloadServiceImpl(GetRequestBuilderFactory requestBuilderFactory) {
		this.requestBuilderFactory = requestBuilderFactory;
	}

	/**
	 * Stream variant: the destination is set on the builder, and uncompressed is set to false.
	 */
	@Override
	public void downloadFile(String file, String checksum, String locale, OutputStream destination)
		throws IOException {
		requestBuilderFactory.createFileDownloadRequestBuilder()
			.file(file)
			.checksum("0")
			.locale(locale)
			.uncompressed(false)
			.destinationStream(destination)
			.build()
			.execute()
			.close();
	}

	/**
	 * Writer variant: the ResponseWriter goes to the factory method instead of a destination
	 * stream. The file, checksum, locale and uncompressed values match the stream variant.
	 */
	@Override
	public void downloadFile(
			final String file,
			final String checksum,
			final String locale,
			final ResponseWriter responseWriter) throws IOException {

		requestBuilderFactory.createFileDownloadRequestBuilder(responseWriter)
			.file(file)
			.checksum("0")
			.locale(locale)
			.uncompressed(false)
			.build()
			.execute()
			.close();
	}

	/**
	 * Delegates to the stream variant with file "market.txt", checksum "0" and an empty locale.
	 */
	@Override
	public void downloadMarketFile(OutputStream destination) throws IOException {
		downloadFile("market.txt", "0", StringUtil.EMPTY_STRING, destination);
	}
}
