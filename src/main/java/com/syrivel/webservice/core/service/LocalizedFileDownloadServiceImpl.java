/*
 * Downloads one file for every locale the server lists, by wrapping a FileDownloadService and a
 * LocaleDownloadService. It first collects the full locale list, then calls the wrapped downloader
 * once per locale, all into the same ResponseWriter.
 */
package com.syrivel.webservice.core.service;

import com.syrivel.webservice.api.service.FileDownloadService;
import com.syrivel.webservice.api.service.LocaleDownloadService;
import com.syrivel.webservice.api.service.LocaleDownloadService.LocaleWriter;
import com.syrivel.webservice.api.service.LocalizedFileDownloadService;
import com.syrivel.webservice.core.response.ResponseWriter;

import java.io.IOException;
import java.util.ArrayList;

public class LocalizedFileDownloadServiceImpl implements LocalizedFileDownloadService {

	private final FileDownloadService decoratedService;
	private final LocaleDownloadService localeDownloadService;

	public LocalizedFileDownloadServiceImpl(
			FileDownloadService decoratedService,
			LocaleDownloadService localeDownloadService) {

		this.decoratedService = decoratedService;
		this.localeDownloadService = localeDownloadService;
	}

	/**
	 * Locales are fetched anew on every call. An empty list means nothing is downloaded. An
	 * exception on one locale ends the loop, so later locales are not downloaded.
	 */
	@Override
	public void downloadFile(String file, String checksum, ResponseWriter responseWriter) throws IOException {
		for (String currentLocale : downloadLocales()) {
			decoratedService.downloadFile(file, checksum, currentLocale, responseWriter);
		}
	}

	/**
	 * Collects locales into a list in the order the writer receives them, so the loop above visits
	 * them in that order.
	 */
	private ArrayList<String> downloadLocales() throws IOException {
		final ArrayList<String> locales = new ArrayList<String>();
		localeDownloadService.downloadLocales(new LocaleWriter() {
			@Override
			public void write(String locale) {
				locales.add(locale);
			}
		});

		return locales;
	}
}
