package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * builder reponsible for building POST (file) requests.
 *
 */
public class FileUploadRequestUrlBuilder extends AbstractUrlBuilder<FileUploadRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// FILE UPLOAD
	// ------------------------------------------------------------------------------------------------
    /**
     * Configuration key holding the URL used to perform a file upload request.
     */
	public static final String UPLOAD_FILE_URL_KEY = "url.upload.file";

	/**
	 * fileName attribute key.
	 */
	private static final String FILE_NAME_ATTRIBUTE = "fileName";

	public FileUploadRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(UPLOAD_FILE_URL_KEY));
	}

	/**
	 * url are composed by using fileName parameter.
	 * this method enables to set this fileName part of the url with the
	 * given parameter fileName.
	 *  
	 * @param fileName the fileName milled in the url file.
	 * @return this builder updated with the given one. 
	 */
	public FileUploadRequestUrlBuilder fileName(String fileName) {
		// There is no default; buildUrl throws NullPointerException until this is called with a
		// non-null name.
		this.fileName = fileName;
		return this;
	}
	/**
	 * the actual value of the file name for our URL.
	 */
	private String fileName;
	
	/**
	 * The name is inserted literally into every fileName token; nothing is escaped or encoded
	 * here.
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replace(tokenize(FILE_NAME_ATTRIBUTE), fileName);
	}

}
