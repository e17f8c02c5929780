/*
 * Turns a smart-action link into a SmartAction by normalizing the link to a URN, splitting it into
 * an action name and an argument, and dispatching the name through a lookup table of factory
 * calls. The table is filled once in the constructor, and each entry maps a lowercase action name
 * to a small callback that forwards the argument to the matching SmartActionFactory method.
 * resolve is the public entry point: it normalizes the link, sends a statistic event when the name
 * has one, checks that an openpage target can be read, and then looks up the handler. Names with
 * no table entry fall back to an open-page action built from the name itself.
 */
package com.syrivel.smartaction;

import android.content.Context;

import com.syrivel.android.R;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionFactory;
import com.syrivel.atouch.domain.smartaction.SmartActionURLParser;
import com.syrivel.atouch.infrastructure.android.ATouchApplication;
import com.syrivel.atouch.infrastructure.android.DialogBuilderFactory;
import com.syrivel.atouch.infrastructure.android.statistic.StatisticSender;
import com.syrivel.atouch.infrastructure.appdriver.AppDriverItemReader;
import com.syrivel.atouch.infrastructure.runtime.PluginFactory;
import com.syrivel.common.util.StringUtil;
import com.syrivel.infrastructure.android.SmartActionType;
import com.syrivel.infrastructure.android.service.data.EventStatType;

import java.util.HashMap;

/**
 * Holds no state beyond the table built at construction, so one instance can resolve many links;
 * the vote actions get the Context given to the constructor, not the one passed to resolve.
 */
public class SmartActionResolver {

    /**
     * Captured by the exhibitor, product and deal vote handlers; resolve and the syntax dialog use
     * their own Context argument instead.
     */
    private final Context context;
    /**
     * Every handler builds its result through this factory, and so does the fallback for unknown
     * names.
     */
    private final SmartActionFactory factory;
    /**
     * Keys are all lowercase and lookups lowercase the incoming name first, so "OpenPage" and
     * "openpage" reach the same handler. Entries are only added in createActionMap, so the set of
     * known names is fixed after construction.
     */
    private final HashMap<String, IAction> actions = new HashMap<>();

    public SmartActionResolver(Context context, SmartActionFactory factory) {
        this.context = context;
        this.factory = factory;
        // The table must be filled before resolve runs; against an empty map every name would fall
        // back to the open-page action.
        createActionMap();
    }

    /**
     * Each put registers one name; a repeated key would replace the earlier handler, since a
     * HashMap keeps one value per key. Several handlers ignore the argument, e.g.
     * openpermissionpage, openmaptouserlocation, exportagenda, dologout, popupversion, scanqrcode,
     * showsettings, donothing, continueasguest and livesafegrid.
     */
    private void createActionMap() {
        // Handlers receive the argument that resolve split off the name; most forward it unchanged
        // to one factory method.
        actions.put("openpage", new IAction() {

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenPageAction(actionArgument);
            }
        });

        actions.put("openapp", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenApp(actionArgument);
            }
        });
        actions.put("exhibitordetail", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenExhibitorAction(actionArgument);
            }
        });
        actions.put("shortlistexhibitor", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListExhibitorAction(actionArgument);
            }
        });
        actions.put("unshortlistexhibitor", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListExhibitorAction(actionArgument);
            }
        });
        actions.put("addexhibitorvote", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                // Only the vote handlers pass a Context to the factory, and it is the
                // constructor's Context.
                return factory.newVoteForExhibitorAction(context, actionArgument);
            }
        });
        actions.put("addagendaexhibitor", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddExhibitorToAgenda(actionArgument);
            }
        });
        actions.put("exhibitorvisited", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newExhibitorVisited(actionArgument);
            }
        });
        actions.put("exhibitorunvisited", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newExhibitorUnVisited(actionArgument);
            }
        });
        actions.put("productdetail", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenProductAction(actionArgument);
            }
        });
        actions.put("shortlistproduct", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListProductAction(actionArgument);
            }
        });
        actions.put("unshortlistproduct", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListProductAction(actionArgument);
            }
        });
        actions.put("addproductvote", new IAction(){

            @Override
            public SmartAction run(String actionArgument) {
                return factory.newVoteForProductAction(context, actionArgument);
            }
        });
        actions.put("dealdetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenDealAction(actionArgument);
            }
        });
        actions.put("shortlistdeal", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListDealAction(actionArgument);
            }
        });

        actions.put("unshortlistdeal", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListDealAction(actionArgument);
            }
        });

        actions.put("adddealvote", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newVoteForDealAction(context, actionArgument);
            }
        });
        actions.put("sessiondetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenSessionAction(actionArgument);
            }
        });
        actions.put("shortlistsession", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListSessionAction(actionArgument);
            }
        });

        actions.put("unshortlistsession", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListSessionAction(actionArgument);
            }
        });
        actions.put("addagendasession", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddSessionToAgenda(actionArgument);
            }
        });
        actions.put("articledetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenArticleAction(actionArgument);
            }
        });
        actions.put("openchat", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenChatAction(actionArgument);
            }
        });
        actions.put("openhelp", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenHelp(actionArgument);
            }
        });
        actions.put("openpermissionpage", new IAction() {
            @Override
            public SmartAction run(String argument) {
                return factory.newOpenPermissionPageAction();
            }
        });

        actions.put("opensurvey", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenSurvey(actionArgument);
            }
        });
        actions.put("showspecialdetail", new IAction(){
            @Override
            public SmartAction run(String argument) {
                return factory.newOpenShowSpecialDetailAction(argument);
            }
        });
        actions.put("userdatadetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newScanDetailAction(actionArgument);
            }
        });
        actions.put("openurlwithauthentication", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenURLWithAuthenticationAction(actionArgument);
            }
        });
        actions.put("openweb", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                // Goes through a local helper so links ending in a PDF extension open as a PDF
                // instead of as a web page.
                return newOpenWebActionWithPDFCheck(actionArgument);
            }
        });
        actions.put("notedetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenNoteAction(actionArgument);
            }
        });
        actions.put("addtonote", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddToNote(actionArgument);
            }
        });
        actions.put("openmaptouserlocation", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenMapAction();
            }
        });
        actions.put("routeto", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newRouteTo(actionArgument);
            }
        });
        actions.put("routetosharedlocation", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newRouteToSharedLocationAction(actionArgument);
            }
        });
        actions.put("viewbooth", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newViewBooth(actionArgument);
            }
        });
        actions.put("sharelocation", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShareLocationAction(actionArgument);
            }
        });
        actions.put("share", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShareAction(actionArgument);
            }
        });
        actions.put("openphone", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenDialAction(actionArgument);
            }
        });
        actions.put("handoutdetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newHandoutDetailAction(actionArgument);
            }
        });
        actions.put("openmail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newOpenMailAction(actionArgument);
            }
        });
        actions.put("help", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newActionHelp(actionArgument);
            }
        });
        actions.put("addtoshortlist", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddToShortList(actionArgument);
            }
        });
        actions.put("addtovisited", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddToVisited(actionArgument);
            }
        });
        actions.put("export", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newExportShortlist(actionArgument);
            }
        });

        actions.put("exportagenda", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newExportAgenda();
            }
        });
        actions.put("shortlistuserdata", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListUserData(actionArgument);
            }
        });
        actions.put("unshortlistuserdata", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListUserData(actionArgument);
            }
        });
        actions.put("addcontact", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAddContactAction(actionArgument);
            }
        });
        actions.put("requestappointment", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newRequestAppointment(actionArgument);
            }
        });
        actions.put("requestcallback", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newRequestCallback(actionArgument);
            }
        });

        actions.put("speakerdetail", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newSpeakerDetailAction(actionArgument);
            }
        });
        actions.put("shortlistspeaker", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShortListSpeakerAction(actionArgument);
            }
        });

        actions.put("unshortlistspeaker", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newUnShortListSpeakerAction(actionArgument);
            }
        });
        actions.put("dologout", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLogOutAction();
            }
        });
        actions.put("endoauthflow", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newEndOAuthFlow(actionArgument);
            }
        });
        actions.put("startoauthflow", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newStartOAuthFlow(actionArgument);
            }
        });
        actions.put("doautologinregister", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newAutoLoginOAuthFlowSmartAction(actionArgument);
            }
        });
        actions.put("gotohome", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newGoToHomeAction(actionArgument);
            }
        });
        actions.put("popupversion", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newPopupVersion();
            }
        });
        actions.put("scanqrcode", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newScanQrCode();
            }
        });
        actions.put("showsettings", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newShowSettings();
            }
        });
        actions.put("toast", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newToastAction(actionArgument);
            }
        });
        // donothing is also what resolve returns when an openpage target fails to load.
        actions.put("donothing", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newDoNothingAction();
            }
        });
        actions.put("continueasguest", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newContinueAsGuest();
            }
        });
        //livesafe
        actions.put("livesafegrid", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafe();
            }
        });
        // This and the five entries below call the same factory method and differ only in the
        // second argument, which is the same string as their map key.
        actions.put("livesafesecuritycall", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesafesecuritycall");
            }
        });
        actions.put("livesafeemergencycall", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesafeemergencycall");
            }
        });
        actions.put("livesafeemergencymessage", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesafeemergencymessage");
            }
        });
        actions.put("livesaferesources", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesaferesources");
            }
        });
        actions.put("livesafesafewalk", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesafesafewalk");
            }
        });
        actions.put("livesafestopemergencytracking", new IAction(){
            @Override
            public SmartAction run(String actionArgument) {
                return factory.newLiveSafeEmergencyAndSideKick(actionArgument, "livesafestopemergencytracking");
            }
        });
    }

    /**
     * Works in five steps: normalize to a URN, split off name and argument, send a statistic,
     * validate openpage targets, then dispatch by name. The context is used for the statistic, the
     * page read and the error dialog.
     */
    public SmartAction resolve(Context context, String url) {
        // Everything after this works on the URN; the raw url is kept only for the error dialog.
        String urn = convertToSmartActionUrn(url);

        // The name is the alphanumeric text the extract call pulls from the URN with a
        // case-insensitive pattern.
        String smartActionName = StringUtil.extract(urn, "(?i:[a-z0-9]+)");
        // Removes the first occurrence of the name plus a following "/", "?id=" or nothing, tried
        // in that order. "exhibitordetail?id=42" leaves "42" and "openpage/home" leaves "home";
        // for "share?text=hi" neither separator matches, so only the name goes and "?text=hi"
        // remains.
        String smartActionArgument = urn.replaceFirst(smartActionName + "(/|\\?id=|)", "");
        // Completes that last case: "?text=hi" becomes "text=hi", so query-style arguments reach
        // the factory without the question mark.
        if(smartActionArgument.startsWith("?")){
            smartActionArgument = smartActionArgument.substring(1);
        }
        // Statistics are sent before any validation, so an openpage link whose page cannot be read
        // is still counted. A null type means nothing is sent for this name.
        EventStatType eventStatType = SmartActionType.getSmartActionEventStatType(smartActionName);
        if(eventStatType != null){
            StatisticSender.sendFromCurrentPage(context, eventStatType, smartActionArgument);
        }

        // Case-insensitive, like the lowercase table lookup.
        if (smartActionName.toLowerCase().equals("openpage")) {
            // Every slash becomes "?id=", e.g. "home/5" becomes "home?id=5"; this rewritten
            // argument is also what the openpage handler receives at the end.
            if (smartActionArgument.contains("/")) {
                smartActionArgument = smartActionArgument.replace("/","?id=");
            }
            String targetPageId = SmartActionURLParser.resolveTargetPageId(smartActionArgument);
            // The reader is used here only to test that the target page can be read; its result is
            // not kept.
            AppDriverItemReader reader = new AppDriverItemReader();
            // Any exception from reading the page counts as a bad link: the user sees the raw url
            // in an alert and the call returns the donothing action instead of throwing.
            try {
                reader.readPage(context, targetPageId);
            } catch (Exception e) {
                msgBoxBadSyntaxImpl(context, url);
                return resolveSmartActionFromName("donothing", "");
            }
        }
        // Reached for every name except an openpage whose page failed to load.
        return resolveSmartActionFromName(smartActionName, smartActionArgument);
    }

    /**
     * Builds the alert on the application's current activity rather than on the given context; the
     * message is the raw link text under the bad-syntax title. The close button has no listener,
     * so tapping it or cancelling only dismisses the dialog.
     */
    private void msgBoxBadSyntaxImpl(Context context, String message) {
        DialogBuilderFactory.newAlertDialogBuilder(ATouchApplication.asAtouchApp(context).getCurrentActivity())
                .setCancelable(true)
                .setMessage(message)
                .setTitle(R.string.bad_command_syntax)
                .setPositiveButton(R.string.close, null)
                .create()
                .show();
    }

    private String convertToSmartActionUrn(String linkURL) {
        String noLandingPage;
        if (linkURL.startsWith("http://")) {
            noLandingPage = linkURL.replaceFirst("http://.+/landing/sa/", "");
        } else {
            noLandingPage = linkURL.replaceFirst("[a-z0-9]+://", "");
        }

        // One more prefix, built from the asset path with its colons turned into slashes and used
        // as a regex, is removed before the plugin-supplied converter produces the URN that
        // resolve splits.
        return PluginFactory.newSmartActionUriConverter()
                .newSmartActionUrnConverter()
                .convert(noLandingPage.replaceFirst("file:///android_asset/".replace(":", "/"), ""));
    }

    /**
     * Lowercases only for the lookup; the fallback gets the name in its original case. An unknown
     * name such as "myPage" with argument "x" therefore becomes
     * newOpenPageWithActionName("myPage", "x") instead of an error.
     */
    private SmartAction resolveSmartActionFromName(String smartActionName, String smartActionArgument) {
        String lowerCaseName = smartActionName.toLowerCase();
        IAction sa = actions.get(lowerCaseName);
        return sa != null
                ? sa.run(smartActionArgument)
                : factory.newOpenPageWithActionName(smartActionName, smartActionArgument);
    }

    /**
     * Only the exact endings ".pdf" and ".PDF" of the whole argument count; "report.Pdf" or
     * "report.pdf?v=2" both open as web pages.
     */
    private SmartAction newOpenWebActionWithPDFCheck(String actionArgument) {
        return actionArgument.endsWith(".pdf") || actionArgument.endsWith(".PDF")
                ? factory.newOpenPDFAction(actionArgument)
                : factory.newOpenWebAction(actionArgument);
    }

    /**
     * Callback type for the table; each entry is an anonymous implementation that closes over
     * factory and, for votes, context.
     */
    private static interface IAction {

        /**
         * Receives the argument already split from the name and returns whatever the factory
         * builds.
         */
        SmartAction run(String actionArgument);

    }
}
