/*
 * Screen operations for a way-finding dialog: selecting and reading the start and end boxes,
 * writing a chosen name with its foreign id into them, user-position access, the identical-booth
 * error, swapping the boxes, list filtering and closing.
 */
package com.syrivel.domain.wayfinding.ui;

import com.syrivel.domain.map.coordinate.MapPosition;

public interface WayFindingUI {

	public void selectStartBoothBox();

	public void selectEndBoothBox();

	public String getStartBoothBoxText();

	public String getEndBoothBoxText();

	public boolean userPositionAvailable();

	public MapPosition getLastUserPosition();
	
	public void saveLastUserLocation();
	
	public String getMyPositionExpression();

	public void setStartBoothBoxText(String exhibitorName, String foreignId);

	public void setEndBoothBoxText(String exhibitorName, String foreignId);

	public void displayIdenticalBoothErrorMessage();

	public void close();

	public void switchLocation();

	public void filterList(String text);

}
