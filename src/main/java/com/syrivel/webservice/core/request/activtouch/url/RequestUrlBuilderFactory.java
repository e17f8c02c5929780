package com.syrivel.webservice.core.request.activtouch.url;

import com.syrivel.webservice.api.configuration.WebServiceConfiguration;

/**
 * Encapsulate the creation of builders providing an abstracted, readable way for
 * generating the URL for an HTTP request.
 */
public class RequestUrlBuilderFactory {
    /**
     * Contains the configuration and all the default properties used when composing an URL from a base URL template,
     * by feeding it with parameters.
     */
    private final WebServiceConfiguration configuration;

    /**
     * Creates a new instance of the builder factory initialized with the provided {@code configuration}.
     *
     * @param configuration a mandatory {@link WebServiceConfiguration} object containing all the configuration. A
     *                      {@code null} value will lead to a {@link NullPointerException} thrown by a subclass of
     *                      {@link AbstractUrlBuilder}.
     */
    public RequestUrlBuilderFactory(final WebServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Every method returns a new builder over the shared configuration. Builders keep mutable
     * values, and removeParameter rewrites their template, so a reused builder carries over
     * earlier values and removals. Only the FileDownload, IndexDownload, FileUpload,
     * LocaleDownload, NotificationConfiguration and Voting builders have public constructors;
     * outside this package the others are reachable only here.
     */
    public NotificationConfigurationFileUrlBuilder buildNotificationConfigurationFileBuilder(){
        return new NotificationConfigurationFileUrlBuilder(configuration);
    }

    public FileDownloadRequestUrlBuilder buildDownloadFileUrlBuilder(){
        return new FileDownloadRequestUrlBuilder(configuration);
    }

    public IndexDownloadRequestUrlBuilder buildIndexDownloadRequestUrlBuilder(){
        return new IndexDownloadRequestUrlBuilder(configuration);
    }

    public ShowNotificationRegistrationRequestUrlBuilder buildRegistrationShowForNotificationsUrlBuilder() {
        return new ShowNotificationRegistrationRequestUrlBuilder(configuration);
    }

    public ShowBinaryPublicationRequestUrlBuilder buildShowBinaryPublicationRequestBuilder(){
        return new ShowBinaryPublicationRequestUrlBuilder(configuration);
    }

    public AppDriverTranslationRequestUrlBuilder buildTranslateAppDriverUrlBuilder() {
        return new AppDriverTranslationRequestUrlBuilder(configuration);
    }

    public PostSurveyUrlBuilder buildPostSurveyUrlBuilder(){
        return new PostSurveyUrlBuilder(configuration);
    }

    public LoginUrlRequestBuilder buildLoginUrlBuilder(){
        return new LoginUrlRequestBuilder(configuration);
    }

    public ContactDataRetrievalUrlBuilder buildContactDataRetrievalUrlBuilder(){
        return new ContactDataRetrievalUrlBuilder(configuration);
    }

    /**
     * The returned builder sends revision "0" unless revisionId is called.
     */
    public DatabaseUpdateUrlRequestBuilder buildDatabaseUpdateUrlBuilder(){
        return new DatabaseUpdateUrlRequestBuilder(configuration);
    }

    public SurveyUploadUrlBuilder buildSurveyUploadUrlBuilder(){
        return new SurveyUploadUrlBuilder(configuration);
    }

    /**
     * The returned builder needs a lookup key of at least four characters before buildUrl.
     */
    public BannerDownloadUrlBuilder buildBannerDownloadUrlBuilder(){
        return new BannerDownloadUrlBuilder(configuration);
    }

    public FileUploadRequestUrlBuilder createFileUploadRequestBuilder() {
        return new FileUploadRequestUrlBuilder(configuration);
    }

    public LocaleDownloadUrlBuilder buildLocaleDownloadUrlBuilder() {
        return new LocaleDownloadUrlBuilder(configuration);
    }

    public ListActiveShowRequestUrlBuilder newListActiveShowRequestUrlBuilder(){
        return new ListActiveShowRequestUrlBuilder(configuration);
    }

    public ShowCampaignUploadUrlBuilder newShowCampaignUploadRequestUrlBuilder(){
        return new ShowCampaignUploadUrlBuilder(configuration);
    }

    public StatReportUrlBuilder buildStatReportUrlBuilder(){
        return new StatReportUrlBuilder(configuration);
    }

    public VotingUrlBuilder buildVotingUrlBuilder() {
        return new VotingUrlBuilder(configuration);
    }
}
