/*
 * Drives a dialog in which the user picks a start booth and a destination booth from a filtered
 * exhibitor list. Clicking either text box sets which side the next list choice fills and filters
 * the list by that box's text. List choices and swaps store the name, foreign id, photo and
 * profile URL for each side and hand the name and id back to the view. Once both boxes show
 * exactly the stored names, updateData checks that the two ids differ and hands a pair of
 * BoothSelection objects to the listener, after which the dialog may be closed.
 */
package com.syrivel.domain.wayfinding.ui;

import com.syrivel.domain.Constants;
import com.syrivel.domain.wayfinding.IExhibitorListProvider;
import com.syrivel.infrastructure.android.activity.map.WayFindingActivity;
import com.syrivel.infrastructure.android.view.map.utils.BoothSelection;

import org.apache.commons.lang.StringUtils;

public class BoothSelectionDialogPresenter {

	private WayFindingUI view;
	private IExhibitorListProvider exhibitorListProvider;
	private WayFindingActivity.WayFindingViewListener listener;
	/**
	 * Chooses which side onBoothListItemClick fills: true until the end box is clicked, then false
	 * until the start box is clicked again.
	 */
	private boolean startTextFieldBoothIsSelected = true;
	/**
	 * Per-side state, written only by the set and reset methods; updateData compares the foreign
	 * ids, and textAndSelectAreTheSame compares the names against the box texts.
	 */
	private String startBoothForeignId = Constants.EMPTY_STRING;
	private String destinationBoothForeignId = Constants.EMPTY_STRING;
	private String startExhibitorName = Constants.EMPTY_STRING;
	private String destinationExhibitorName = Constants.EMPTY_STRING;
    /**
     * Photo and profile fields start null, while the reset methods set them to
     * Constants.EMPTY_STRING; both are passed unchanged into BoothSelection.
     */
    private String sharedStartLocationPhoto;
    private String sharedStartLocationProfileURL;
    private String sharedDestinationLocationPhoto;
    private String sharedDestinationLocationProfileURL;

	public BoothSelectionDialogPresenter(WayFindingUI view, IExhibitorListProvider exhibitorListProvider,
			WayFindingActivity.WayFindingViewListener listener){
		this.view = view;
		this.exhibitorListProvider = exhibitorListProvider;
		this.listener = listener;
	}

	/**
	 * Filters the list by the text already in the box, so the shown choices fit what was typed
	 * before, and marks the start side as the one a list click fills.
	 */
	public void onStartBoothBoxClick()
	{
		view.selectStartBoothBox();
		String text = view.getStartBoothBoxText();
		exhibitorListProvider.filter(text);
		startTextFieldBoothIsSelected = true;
	}
	
	public void onEndBoothBoxClick()
	{
		view.selectEndBoothBox();
		String text = view.getEndBoothBoxText();
		exhibitorListProvider.filter(text);
		startTextFieldBoothIsSelected = false;
	}
		
	/**
	 * value is the booth's foreign id, and the last two arguments fill the photo and profile URL
	 * of whichever side is active. After storing, the dialog closes only if both box texts equal
	 * the stored names and updateData succeeds; otherwise a start-side click moves the view's
	 * selection to the end box so the destination can be picked next.
	 */
	public void onBoothListItemClick(String boothName, String value, String startPhoto, String sharedStartURL) 
	{
		if (startTextFieldBoothIsSelected) {
			setStartData(boothName, value, startPhoto, sharedStartURL);
		}
		else {
			setDestinationData(boothName, value, startPhoto, sharedStartURL);
		}
		if (textAndSelectAreTheSame() && updateData()) {
            view.close();
        }
        // keep the list open to select the destination
        else if (startTextFieldBoothIsSelected) {
            // Calls the view directly, so startTextFieldBoothIsSelected stays true until
            // onEndBoothBoxClick runs.
            view.selectEndBoothBox();
        }
	}
	
	/**
	 * Returns updateData's result only when both stored names pass commons-lang isNotEmpty (false
	 * for null or zero length) and the boxes still show those names. Example: stored start Hall A
	 * and end Hall B, but the end box now reads Hall; the texts differ, so false comes back and
	 * the listener is not called.
	 */
	public boolean applyDataChange() {
		boolean isStartExhibitorEntered = StringUtils.isNotEmpty(startExhibitorName);		
		boolean isDestinationExhibitorEntered = StringUtils.isNotEmpty(destinationExhibitorName);
		boolean isSelectionOfFirstSuggestionSame = textAndSelectAreTheSame();
		if (isStartExhibitorEntered && isDestinationExhibitorEntered && isSelectionOfFirstSuggestionSame) {
			return updateData();
		}
		else {
			return false;
		}
	}

	/**
	 * A side matches only when its box text is non-null, non-empty and equal, case-sensitively, to
	 * the stored name, and both sides must match. Example: boxes Hall A and Hall B against stored
	 * Hall A and Hall C give false. The view is read on every call, so editing a box after a
	 * selection breaks the match.
	 */
	public boolean textAndSelectAreTheSame() {
        String enteredStartExhibitorName = view.getStartBoothBoxText();
		String enteredDestinationExhibitorName = view.getEndBoothBoxText();
	
		boolean isSelectionOfStartExhibitorSame = 
                com.syrivel.android.core.utils.StringUtils.isNotNullAndNotEmpty(enteredStartExhibitorName) && enteredStartExhibitorName.equals(startExhibitorName);
		
		boolean isSelectionOfDestinationExhibitorSame = 
                com.syrivel.android.core.utils.StringUtils.isNotNullAndNotEmpty(enteredDestinationExhibitorName) && enteredDestinationExhibitorName.equals(destinationExhibitorName);
		
		return isSelectionOfStartExhibitorSame && isSelectionOfDestinationExhibitorSame;
	}

	/**
	 * Clears stored destination state only and leaves the end box text in the view as it is.
	 */
	public void resetDestinationData() {
		this.destinationBoothForeignId = Constants.EMPTY_STRING;
		this.destinationExhibitorName = Constants.EMPTY_STRING;
        this.sharedDestinationLocationPhoto = Constants.EMPTY_STRING;
        this.sharedDestinationLocationProfileURL = Constants.EMPTY_STRING;
    }

	/**
	 * Stores all four destination values, then hands the name and id to the view's end box.
	 */
	public void setDestinationData(String destinationExhibitorName, String foreignId, String sharedDistPhoto,
                                   String sharedDistProfileURL) {
		this.destinationBoothForeignId = foreignId;
		this.destinationExhibitorName = destinationExhibitorName;
        this.sharedDestinationLocationPhoto = sharedDistPhoto;
        this.sharedDestinationLocationProfileURL = sharedDistProfileURL;
		view.setEndBoothBoxText(destinationExhibitorName, foreignId);
	}

	public void resetStartData() {
		this.startBoothForeignId = Constants.EMPTY_STRING;
		this.startExhibitorName = Constants.EMPTY_STRING;
        this.sharedStartLocationPhoto = Constants.EMPTY_STRING;
        this.sharedStartLocationProfileURL = Constants.EMPTY_STRING;
    }

	/**
	 * Same as setDestinationData for the start side; switchLocation relies on it overwriting all
	 * four start fields.
	 */
	public void setStartData(String startExhibitorName, String foreignId, String sharedStartPhoto,
                             String sharedStartProfileURL) {
		this.startBoothForeignId = foreignId;
		this.startExhibitorName = startExhibitorName;
        this.sharedStartLocationPhoto = sharedStartPhoto;
        this.sharedStartLocationProfileURL = sharedStartProfileURL;

		view.setStartBoothBoxText(startExhibitorName, foreignId);
	}

	/**
	 * Both callers reach this only after the box texts match. The identical-id check comes first,
	 * so a pair with equal ids saves no location and never reaches the listener. Example: both ids
	 * B12 shows the error and returns false, and the dialog stays open.
	 */
	private boolean updateData() {
		if(startBoothForeignId != null && startBoothForeignId.equals(destinationBoothForeignId)){
			view.displayIdenticalBoothErrorMessage();
			return false;
		}
		
		// If either side's name equals the view's my-position expression, the user location is
		// saved before the selections are built and sent.
		if (startExhibitorName.equals(view.getMyPositionExpression())
				|| destinationExhibitorName.equals(view.getMyPositionExpression())) {
			view.saveLastUserLocation();
		}

		BoothSelection startSelection = new BoothSelection(startBoothForeignId, startExhibitorName,
                sharedStartLocationPhoto, sharedStartLocationProfileURL);
		BoothSelection destinationSelection = new BoothSelection(destinationBoothForeignId, destinationExhibitorName,
                sharedDestinationLocationPhoto, sharedDestinationLocationProfileURL);
		// After the listener gets the pair, true lets onBoothListItemClick and switchLocation
		// close the dialog and becomes applyDataChange's result.
		listener.onWayFindingSelected(startSelection, destinationSelection);
		return true;
	}

	/**
	 * Swaps the view first, then the stored state. The start values are copied into locals because
	 * setStartData overwrites the fields that setDestinationData needs; without the copies both
	 * sides would end up as the old destination. The same close check as in onBoothListItemClick
	 * follows.
	 */
	public void switchLocation() {
        view.switchLocation();
		String startPlaceLocalId = this.startBoothForeignId;
		String startPlaceName = this.startExhibitorName;
        String startPlaceSharedPhotoURL = this.sharedStartLocationPhoto;
        String startPlaceSharedProfileURL = this.sharedStartLocationProfileURL;

		setStartData(destinationExhibitorName, destinationBoothForeignId, sharedDestinationLocationPhoto, sharedDestinationLocationProfileURL);
		setDestinationData(startPlaceName, startPlaceLocalId, startPlaceSharedPhotoURL, startPlaceSharedProfileURL);

		if (textAndSelectAreTheSame() && updateData()) {
            view.close();
        }
	}
}
