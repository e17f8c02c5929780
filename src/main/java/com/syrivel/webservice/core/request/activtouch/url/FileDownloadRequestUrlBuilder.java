package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * builder for GET (file) requests.
 *
 */
public class FileDownloadRequestUrlBuilder extends AbstractUrlBuilder<FileDownloadRequestUrlBuilder> {

	// ------------------------------------------------------------------------------------------------
	// FILE DOWNLOAD
	// ------------------------------------------------------------------------------------------------
	/**
	 * Configuration key holding the URL used to download a file binary.
	 */
	public static final String DOWNLOAD_FILE_URL_KEY = "url.download.file";

	/**
	 *	Checksum attribute key.
	 */
	private static final String CHECKSUM_ATTRIBUTE = "checksum";

	/**
	 * file attribute key.
	 */
	private static final String FILE_ATTRIBUTE = "file";


	/**
	 * version attribute key.
	 */
	private static final String VERSION_ATTRIBUTE = "version";


	/**
	 * uncompressed attribute key.
	 */
	private static final String UNCOMPRESSED_ATTRIBUTE = "uncompressed";


	/**
	 * lang attribute key.
	 */
	private static final String LANG_ATTRIBUTE = "lang";

	/**
	 * Public, so callers outside the package can create it without RequestUrlBuilderFactory.
	 */
	public FileDownloadRequestUrlBuilder(final WebServiceConfiguration configuration) {
		super(configuration.getUrl(DOWNLOAD_FILE_URL_KEY));
	}


	/**
	 * url are composed by using checksum parameter. This method enables to feed
	 * the url with the given {@literal checksum}.
	 * 
	 * @param checksum
	 *            the checksum to set.
	 * @return this builder updated with the passed checksum.
	 */
	public FileDownloadRequestUrlBuilder checksum(String checksum){
		this.checksum = checksum;
		return this;
	}

	/**
	 * The actual checksum of our URL.
	 */
	private String checksum = DEFAULT_PARAMETER_VALUE;

	/**
	 * Url are composed by using file parameter.
	 * This method enables to set the file name with the given one.
	 * 
	 * @param file the name of the file.
	 * @return this updated with the given file.
	 */
	public FileDownloadRequestUrlBuilder file(String file) {
		this.file = file;
		return this;
	}

	/**
	 * the actual file name of our URL. 
	 */
	private String file = DEFAULT_PARAMETER_VALUE;

	/**
	 * url are composed with the version parameter. This method enables to set
	 * the version part of our URL with the given one.
	 * 
	 * @param version
	 *            the version to set.
	 * @return this updated with the given version.
	 */
	public FileDownloadRequestUrlBuilder version(String version) {
		this.version = version;
		return this;
	}

	/**
	 * the actual version.
	 */
	private String version = DEFAULT_PARAMETER_VALUE;

	/**
	 * url are composed by using uncompressed part. This method enables to set a
	 * the uncompressed part of our URL.
	 * 
	 * @param uncompressed
	 *            the new uncompressed to set.
	 * @return this builder updated with the given one.
	 */
	public FileDownloadRequestUrlBuilder uncompressed(boolean uncompressed) {
		// Defaults to true, so the "uncompressed" token reads "true" unless this is called with
		// false.
		this.uncompressed = uncompressed;
		return this;
	}

	/**
	 * the actual uncompressed property.
	 */
	private boolean uncompressed = true;

	/**
	 * Url are composed by using lang part.
	 * This method enables to set it.
	 * 
	 * @param lang the language to set
	 * @return this builder updated with the provided lang.
	 */
	public FileDownloadRequestUrlBuilder locale(String lang) {
		// Fills the "lang" token, not a "locale" one. A null value is stored and makes buildUrl
		// throw NullPointerException.
		this.locale = lang;
		return this;
	}

	/**
	 * the actual locale property of the downloadable file. 
	 */
	private String locale = DEFAULT_PARAMETER_VALUE;
	
	/**
	 * Tokens are replaced in the order file, checksum, version, uncompressed, lang, so a value
	 * holding a later token's text gets that token substituted too. Example: file "a.zip" and
	 * version "3", with the other setters uncalled, give "a.zip" and "3", empty checksum and lang,
	 * and uncompressed "true".
	 */
	@Override
	public String buildUrl() {
		return rawUrl.replace(tokenize(FILE_ATTRIBUTE), file).
				replace(tokenize(CHECKSUM_ATTRIBUTE), checksum).
				replace(tokenize(VERSION_ATTRIBUTE), version).
				replace(tokenize(UNCOMPRESSED_ATTRIBUTE), Boolean.toString(uncompressed)).
				replace(tokenize(LANG_ATTRIBUTE), locale);
	}
}
