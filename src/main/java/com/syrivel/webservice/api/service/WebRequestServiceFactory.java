/*
 * Creates each web service around the HTTP transport it is given. Most downloads and lookups take
 * an HttpGetService. Stats reporting, notification registration, voting, file upload and app
 * driver translation take an HttpPostService. Binary publication alone takes a
 * FilePostHttpService. ActivTouchWebServicesFacade returns implementations built from a single
 * WebServiceConfiguration.
 */
package com.syrivel.webservice.api.service;

import com.syrivel.webservice.api.http.FilePostHttpService;
import com.syrivel.webservice.api.http.HttpGetService;
import com.syrivel.webservice.api.http.HttpPostService;

public interface WebRequestServiceFactory {

    LocalizedFileDownloadService newLocalizedFileDownloadService(HttpGetService httpService);

    /**
     * Campaign upload is built on a GET transport, not a POST one.
     */
    ShowCampaignUploadService newShowCampaignUploadService(HttpGetService httpService);

    ListActiveShowService newListActiveShowService(HttpGetService httpService);

    ContactDataRetrievalService newContactDataRetrievalService(HttpGetService httpGetService);

    BannerDownloadService createBannerDownloadService(HttpGetService httpService);

    StatReportService createStatReportService(HttpPostService httpService);

    ShowNotificationRegistrationService createShowNotificationRegistrationService(HttpPostService httpPostService);

    LocaleDownloadService createLocaleDownloadService(HttpGetService httpService);

    VotingService createVotingService(HttpPostService httpService);

    FileDownloadService createFileDownloadService(HttpGetService httpService);

    FileIndexDownloadService createFileIndexDownloadService(HttpGetService httpService);

    DownloadDatabaseUpdateService createDownloadDatabaseUpdateService(HttpGetService httpService);

    FileUploadService createFileUploadService(HttpPostService httpService);

    TranslateAppDriverService createAppDriverTranslationService(HttpPostService httpService);

    NotificationConfigurationService createNotificationConfigurationService(HttpGetService httpService);

    /**
     * The only method here that takes a FilePostHttpService, matching the two input streams that
     * binary publication sends.
     */
    ShowBinaryPublicationService createShowBinaryPublicationService(FilePostHttpService httpService);

    MarketFileDownloadWebService createMarketFileDownloadWebService(final HttpGetService httpGetService);

    /**
     * Survey upload likewise takes an HttpGetService despite being an upload.
     */
    SurveyUploadService createSurveyUploadService(HttpGetService httpGetService);
}
