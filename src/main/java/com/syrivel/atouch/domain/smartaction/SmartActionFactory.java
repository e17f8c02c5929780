package com.syrivel.atouch.domain.smartaction;

import android.content.Context;

/**
 * Abstract creator for smart actions; using smart action should be woven via this factory.
 */
public interface SmartActionFactory {

    /**
     * The expected format of each String argument is set by the implementation, not by this
     * interface.
     */
    SmartAction newAddContactAction(String id);

    SmartAction newOpenPageAction(String pageId);

    SmartAction newOpenExhibitorAction(String pageIdExhibitorName);

    /**
     * Overloads differ only by int id versus String, so passing a numeric string picks the String
     * variant.
     */
    SmartAction newOpenExhibitorAction(int exhibitorId);

    SmartAction newOpenSessionAction(int sessionId);

    SmartAction newOpenSessionAction(String name);

    SmartAction newOpenPDFAction(String pdfUri);

    SmartAction newOpenHelp(String helpId);

    SmartAction newOpenNoteAction(String pageId);

    SmartAction newOpenTab(String pageIdIndex);

    SmartAction newShowSettings();

    SmartAction newAddSessionToAgenda(String id);

    SmartAction newAddExhibitorToAgenda(String id);

    SmartAction newLogOutAction();

    /**
     * The no-argument form and the pageId form are separate overloads; implementations decide what
     * the plain one opens.
     */
    SmartAction newGoToHomeAction();

    SmartAction newGoToHomeAction(String pageId);

    SmartAction newActionHelp(String helpId);

    SmartAction newDoNothingAction();

    SmartAction newScanQrCode();

    SmartAction newOpenWebAction(String link);

    /**
     * Open a new web action and authenticate the user if he was logged in.
     * @param link The link format should be key1=value1;key2=value2;key3=value3 etc.. and could be anything like URL..
     * @return new instance of SmartAction action
     */
    SmartAction newOpenURLWithAuthenticationAction(String link);

    SmartAction newOpenDialAction(String link);

    SmartAction newOpenMailAction(String mail);

    SmartAction newRouteTo(String link);

    SmartAction newShareAction(String id);

    SmartAction newOpenProductAction(String pageIdProductName);

    SmartAction newAddToNote(String pageIdIndex);

    SmartAction newRouteToSharedLocationAction(String link);

    SmartAction newOpenChatAction(String pageIdCommunityName);

    SmartAction newOpenSurvey(String surveyId);

    SmartAction newShortListExhibitorAction(String shortListInfos);

    SmartAction newShortListProductAction(String shortListInfos);

    SmartAction newShortListSessionAction(String shortListInfos);

    SmartAction newShortListSpeakerAction(String shortListInfos);

    SmartAction newShortListDealAction(String shortListInfos);

    SmartAction newOpenShowSpecialDetailAction(String showId);

    SmartAction newOpenArticleAction(String articleId);

    SmartAction newHandoutDetailAction(String handout);

    SmartAction newSpeakerDetailAction(String speakerId);

    SmartAction newScanDetailAction(String scanId);

    SmartAction newOpenDealAction(String dealId);

    SmartAction newStartOAuthFlow(String link);

    SmartAction newEndOAuthFlow(String link);

    SmartAction newAutoLoginOAuthFlowSmartAction(String link);

    SmartAction newContinueAsGuest();

    SmartAction newLiveSafe();

    SmartAction newLiveSafeEmergencyAndSideKick(String safe, String trusted);

    SmartAction newExportShortlist(String provider);

    SmartAction newExportAgenda();

    /**
     * Create the specific action to store the user personal data (name, phone, company...) in the server
     * @param action user data to store as a string in the form of "firstName;lastName;company;position;phone"
     * @return new instance of SmartAction action
     */
    SmartAction newShortListUserData(String action);

    /**
     * Create the specific action to remove the user personal data (name, phone, company...) in the server
     * @param action user data to remove as a string in the form of "firstName;lastName;company;position;phone"
     * @return new instance of SmartAction action
     */
    SmartAction newUnShortListUserData(String action);

    SmartAction newOpenPermissionPageAction();

    SmartAction newOpenMapAction();

    SmartAction newShareLocationAction(String pageId);

    SmartAction newAddToVisited(String pageId);

    SmartAction newExhibitorVisited(String exhibitorId);

    SmartAction newExhibitorUnVisited(String exhibitorId);

    SmartAction newUnShortListExhibitorAction(String action);

    SmartAction newUnShortListProductAction(String action);

    SmartAction newUnShortListSessionAction(String action);

    SmartAction newViewBooth(String action);

    SmartAction newRequestCallback(String action);

    SmartAction newRequestAppointment(String action);

    SmartAction newOpenPageWithActionName(String pageName, String actionName);

    /**
     * Unlike the others, the vote actions take a Context at creation as well as at execute time.
     */
    SmartAction newVoteForExhibitorAction(Context context, String extraId);

    SmartAction newVoteForProductAction(Context context, String extraId);

    SmartAction newVoteForDealAction(Context context, String extraId);

    SmartAction newUnShortListDealAction(String link);

    SmartAction newUnShortListSpeakerAction(String action);

    SmartAction newToastAction(String message);

    /**
     * Opens an in app popup that shows the version of the mobile app
     * @return new instance of SmartAction action
     */
    SmartAction newPopupVersion();

    /**
     * Open externally an app
     * @param link The link format should be app://app_name, ie app://facebook or app://twitter (Twitter  and Facebook transparent smart actions), anything else can follow (a URL<br>
     *             or just the app name (ie. app://skype)
     * @return new instance of SmartAction action
     */
    SmartAction newOpenApp(String link);

    /**
     * Opens a new view and apply a smart action to the existing search list
     * Pass the action to apply to the search list as shortListInfos
     * @param shortListInfos the action to apply (short_list, unshort_list)
     */
    SmartAction newAddToShortList(String shortListInfos);
}
