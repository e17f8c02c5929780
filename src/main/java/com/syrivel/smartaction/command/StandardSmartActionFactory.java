/*
 * Maps each SmartActionFactory request to a concrete SmartAction from this package. Nearly every
 * method just wraps its parameter in a new action object, so parameter checks happen later, when
 * the action executes. A few methods do work up front: the int overloads convert to strings, and
 * the page actions fall back to the home action on a null or empty target. The PDF action also
 * rewrites its URL, and the vote actions get a strategy from the shared VotingStrategyFactory.
 */
package com.syrivel.smartaction.command;

import android.content.Context;
import android.net.Uri;

import com.syrivel.android.common.net.URIUtil;
import com.syrivel.atouch.domain.smartaction.SmartAction;
import com.syrivel.atouch.domain.smartaction.SmartActionFactory;
import com.syrivel.common.util.StringUtil;
import com.syrivel.domain.entity.userdata.TargetType;
import com.syrivel.infrastructure.android.service.data.EventStatType;
import com.syrivel.smartaction.command.voting.VotingStrategyFactory;

public class StandardSmartActionFactory implements SmartActionFactory {

	/**
	 * Created once per factory and reused by all three vote methods, each of which passes its own
	 * Context to it.
	 */
	private final VotingStrategyFactory votingStrategyFactory = new VotingStrategyFactory();

	@Override
	public SmartAction newOpenExhibitorAction(final int parameter) {
		// The int overloads only stringify and delegate, so 7 becomes "7" and then follows the
		// same path as the String overload.
		final String stringParameter = Integer.toString(parameter);
        return newOpenExhibitorAction(stringParameter);
	}

    @Override
    public SmartAction newOpenSessionAction(final int parameter) {
        final String stringParameter = Integer.toString(parameter);
        // Same conversion as for exhibitors, ending in a SESSION_DETAIL page action.
        return this.newOpenSessionAction(stringParameter);
    }

    @Override
    public SmartAction newOpenTab(final String parameter) {
        return new OpenTab(parameter);
    }

    @Override
    public SmartAction newOpenApp(final String parameter) {
        return new OpenApp(parameter);
    }

    @Override
    public SmartAction newOpenMapAction() {
        return new OpenMap();
    }

    @Override
    public SmartAction newLogOutAction() {
        return new DoLogOut();
    }

    @Override
    public SmartAction newEndOAuthFlow(final String parameter) {
        return new EndOAuthFlowSmartAction(parameter);
    }

    @Override
    public SmartAction newStartOAuthFlow(final String parameter) {
        return new StartOAuthFlowSmartAction(parameter);
    }

    @Override
    public SmartAction newAutoLoginOAuthFlowSmartAction(String param) {
        return new AutoLoginOAuthFlowSmartAction(param);
    }

    /**
     * Detail pages share OpenPageWithParameter and differ only in the page type passed first, here
     * the EXHIBITOR_DETAIL type.
     */
    @Override
    public SmartAction newOpenExhibitorAction(final String parameter) {
        return new OpenPageWithParameter(EventStatType.EXHIBITOR_DETAIL.getType(), parameter );
    } 

    @Override
    public SmartAction newOpenSessionAction(final String parameter) {
        return new OpenPageWithParameter(EventStatType.SESSION_DETAIL.getType(), parameter);
    }

    @Override
    public SmartAction newOpenProductAction(final String parameter) {
        return new OpenPageWithParameter( EventStatType.PRODUCT_DETAIL.getType(), parameter );
    } 
    
    @Override
    public SmartAction newOpenDealAction(final String parameter) {
        return new OpenPageWithParameter( EventStatType.DEAL_DETAIL.getType(), parameter );
    } 

    @Override
    public SmartAction newOpenArticleAction(final String parameter) {
        return new OpenArticle(parameter);
    }

    @Override
    public SmartAction newOpenNoteAction(final String parameter) {
        return new OpenNote(parameter);
    }

    @Override
    public SmartAction newGoToHomeAction(final String parameter) {
        // Overload with a parameter; the no-argument version below is the one the page methods use
        // as their fallback.
        return new GoToHome(parameter);
    }

	@Override
	public SmartAction newGoToHomeAction() {
		return new GoToHome();
	}

    @Override
    public SmartAction newOpenURLWithAuthenticationAction(final String parameter) {
        return new OpenURLWithAuthentication(parameter);
    }

    @Override
    public SmartAction newOpenChatAction(final String parameter) {
        return new OpenChat( parameter );
    }

    @Override
    public SmartAction newShareLocationAction(final String parameter) {
        return new ShareLocation( parameter );
    }

    @Override
    public SmartAction newRouteToSharedLocationAction(final String parameter) {
        // The id is checked for null or empty only when the action runs, and then routed on the
        // default floorplan.
        return new RouteToSharedLocation( parameter );
    }

	@Override
	public SmartAction newDoNothingAction() {
		// Returns the shared SmartAction.NULL instance instead of a new object, so callers get the
		// same action every time.
		return SmartAction.NULL;
	}

	@Override
	public SmartAction newSpeakerDetailAction(final String parameter) {
		return new OpenPageWithParameter( EventStatType.SPEAKER_DETAIL.getType(), parameter );
	}

	@Override
	public SmartAction newHandoutDetailAction(final String parameter) {
		return new OpenPageWithParameter( EventStatType.HANDOUT_DETAIL.getType(), parameter );
	}

    @Override
    public SmartAction newScanDetailAction(final String parameter) {
        // Uses the literal page type "userDataDetail" instead of an EventStatType value.
        return new OpenPageWithParameter( "userDataDetail", parameter );
    }

    @Override
    public SmartAction newOpenShowSpecialDetailAction(final String parameter) {
        return new OpenPageWithParameter( EventStatType.SHOW_SPECIAL_DETAIL.getType(), parameter );
    }

    @Override
    public SmartAction newOpenPageAction(final String parameter) {
        // Null or empty page ids yield the no-argument GoToHome instead of an OpenPage with
        // nothing to open.
        if( StringUtil.isNotNullAndNotEmpty(parameter) ) {
          return new OpenPage(parameter);
        }
        else {
          return newGoToHomeAction(); 
        }
    }
    
    @Override
    public SmartAction newOpenPermissionPageAction() {
    	return new OpenPermissionPage();
    }

    @Override
    public SmartAction newOpenPageWithActionName(String target, String action) {
        // Only target is checked; action may be null or empty and still reaches
        // OpenPageWithStringParameter.
        if( StringUtil.isNotNullAndNotEmpty(target) ) {
            return new OpenPageWithStringParameter(target, action);
        }
        else {
            return newGoToHomeAction();
        }
    }

    @Override
    public SmartAction newOpenWebAction(final String stringUri) {
        // The string is parsed once here, so OpenWebPage receives a Uri; newOpenPDFAction reuses
        // this path after building its own URL.
        final Uri uri = URIUtil.parseUrl(stringUri);
        return new OpenWebPage(uri);
    }

    @Override
    public SmartAction newOpenDialAction(final String parameter) {
        return new Dial(parameter);
    }

    @Override
    public SmartAction newOpenMailAction(final String parameter) {
        return new OpenMail(parameter);
    }

    @Override
    public SmartAction newActionHelp(final String parameter){
        // Same OpenMail class as newOpenMailAction, with the extra true argument as the only
        // difference.
        return new OpenMail(parameter, true);
    }

	@Override
	public SmartAction newVoteForProductAction(Context context, final String parameter) {
		// Vote actions share VoteForEntity and differ only in the voting strategy; the Context is
		// needed now because the strategy is built before the action runs.
		return new VoteForEntity(parameter, votingStrategyFactory.newProductVoting(context));
	}

	@Override
	public SmartAction newVoteForDealAction(Context context, final String parameter) {
		return new VoteForEntity(parameter, votingStrategyFactory.newDealVoting(context));
	}

	@Override
	public SmartAction newVoteForExhibitorAction(Context context, final String parameter) {
		return new VoteForEntity(parameter, votingStrategyFactory.newExhibitorVoting(context));
	}

	@Override
	public SmartAction newOpenPDFAction(String stringUri) {
	    final Uri uri = URIUtil.parseUrl("http://docs.google.com/gview?embedded=true&url=".concat(Uri.encode(stringUri)));
		// Converting back to a string lets newOpenWebAction parse it again, so both web paths
		// build OpenWebPage the same way.
		return this.newOpenWebAction(uri.toString());
	}

    @Override
    public SmartAction newShortListExhibitorAction(final String parameter) {
        // Short-list actions pair an id with a TargetType. A non-numeric id is not rejected here
        // but turns into an "Invalid item id" toast when the action runs.
        return new ShortListEntity(parameter, TargetType.EXHIBITOR);
    }

    @Override
    public SmartAction newShortListSessionAction(final String parameter) {
        return new ShortListEntity(parameter, TargetType.SESSION);
    }

    @Override
    public SmartAction newShortListSpeakerAction(final String parameter) {
        return new ShortListEntity(parameter, TargetType.SPEAKER);
    }

    @Override
    public SmartAction newShortListProductAction(final String parameter) {
        return new ShortListEntity(parameter, TargetType.PRODUCT);
    }

    @Override
    public SmartAction newShortListDealAction(final String parameter) {
        return new ShortListEntity(parameter, TargetType.DEAL);
    }

    @Override
    public SmartAction newUnShortListExhibitorAction(final String parameter) {
        // Removal uses UnShortListEntity with the same TargetType mapping, but that class parses
        // the id only at execute time and requires a logged-in user.
        return new UnShortListEntity(parameter, TargetType.EXHIBITOR);
    }

    @Override
    public SmartAction newUnShortListSessionAction(final String parameter) {
        return new UnShortListEntity(parameter, TargetType.SESSION);
    }

    @Override
    public SmartAction newUnShortListSpeakerAction(final String parameter) {
        return new UnShortListEntity(parameter, TargetType.SPEAKER);
    }

    @Override
    public SmartAction newUnShortListProductAction(final String parameter) {
        return new UnShortListEntity(parameter, TargetType.PRODUCT);
    }

    @Override
    public SmartAction newUnShortListDealAction(final String parameter) {
        return new UnShortListEntity(parameter, TargetType.DEAL);
    }
    
    @Override
    public SmartAction newRouteTo(final String id) {
        // The booth id is looked up only when the action runs; an unknown id gives a failure toast
        // at that point.
        return new RouteTo(id);
    }

	@Override
	public SmartAction newToastAction(final String value) {
    	// Refers to this package's Toast action, not android.widget.Toast.
    	return new Toast(value);
	}

    @Override
    public SmartAction newPopupVersion() {
        return new PopupVersion();
    }

	@Override
	public SmartAction newShowSettings() {
		return new OpenShowSettings();
	}

	@Override
	public SmartAction newShareAction(String parameter) {
		// The page id is loaded as XML only at execute time, and any failure there becomes a
		// failure toast.
		return new Share(parameter);
	}

    @Override
    public SmartAction newAddExhibitorToAgenda(String parameter) {
        return new AddExhibitorToAgenda(parameter);
    }

	@Override
	public SmartAction newRequestCallback(String parameter) {
		return new RequestExhibitorCallback(parameter);
	}

    @Override
    public SmartAction newRequestAppointment(String parameter) {
        return new RequestExhibitorAppointment(parameter);
    }

    @Override
    public SmartAction newViewBooth(final String parameter) {
        // Parameters stay unparsed until execute, where the "id" and "entityId" keys are read.
        return new ViewBooth(parameter);
    }

    @Override
    public SmartAction newAddSessionToAgenda(String parameter) {
        return new AddSessionToAgenda(parameter);
    }

    @Override
    public SmartAction newOpenHelp(final String parameter) {
        return new OpenHelp(parameter);
    }

    @Override
    public SmartAction newExportShortlist(final String parameter) {
        return new ExportShortlist(parameter);
    }

    @Override
    public SmartAction newExportAgenda() {
        return new ExportAgenda();
    }

    @Override
    public SmartAction newOpenSurvey(String parameter) {
        // Another literal page type, "opensurvey", with the parameter passed through unchanged.
        return new OpenPageWithParameter("opensurvey", parameter );   
    }

    @Override
    public SmartAction newShortListUserData(final String parameter) {
        // USER_DATA reuses the same short-list classes as the entity types above.
        return new ShortListEntity(parameter, TargetType.USER_DATA);
    }

    @Override
    public SmartAction newUnShortListUserData(final String parameter) {
        return new UnShortListEntity(parameter, TargetType.USER_DATA);
    }

    @Override
    public SmartAction newAddContactAction(final String parameter) {
        return new AddContact(parameter);
    }

    @Override
    public SmartAction newExhibitorVisited(final String parameter) {
        return new ExhibitorVisited(parameter);
    }

    @Override
    public SmartAction newExhibitorUnVisited(final String parameter) {
        return new ExhibitorUnVisited(parameter);
    }

    @Override
    public SmartAction newAddToShortList(final String parameter) {
        return new AddToShortList(parameter);
    }

    @Override
    public SmartAction newAddToNote(final String parameter) {
        return new AddToNote(parameter);
    }

    @Override
    public SmartAction newContinueAsGuest() {
        return new ContinueAsGuest();
    }

    @Override
    public SmartAction newLiveSafe() {
        return new LiveSafe();
    }

    @Override
    public SmartAction newLiveSafeEmergencyAndSideKick(String emergencyNumber, String sideKickNumber) {
        // Both numbers are passed in this order without checks.
        return new LiveSafeEmergencyAndSideKick(emergencyNumber, sideKickNumber);
    }

    @Override
    public SmartAction newAddToVisited(String parameter) {
        return new AddToVisited(parameter);
    }

    @Override
    public SmartAction newScanQrCode() {
        // Takes no parameter; the returned action starts a QR scan.
        return new ScanQrCode();
    }

}
