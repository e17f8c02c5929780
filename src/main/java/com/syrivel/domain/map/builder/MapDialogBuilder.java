/*
 * Declares the dialogs the map can create. Most are plain Dialogs, location retrieval returns a
 * ProgressDialog, and callers pass in handlers for dismiss or ok/cancel results where a dialog
 * needs one.
 */
package com.syrivel.domain.map.builder;

import com.syrivel.domain.annotation.EventStat;
import com.syrivel.domain.annotation.Param1;
import com.syrivel.domain.map.dialog.Dialog;
import com.syrivel.domain.map.dialog.ProgressDialog;
import com.syrivel.domain.map.dialog.result.DismissDialogHandler;
import com.syrivel.domain.map.dialog.result.OkCancelDialogHandler;
import com.syrivel.infrastructure.android.service.data.EventStatType;

public interface MapDialogBuilder {

	/**
	 * Tags exhibitor-view dialog creation with the VIEW_EXHIBITOR_FROM_MAP event type, and Param1
	 * marks sherpaId as that event's first parameter.
	 */
	@EventStat(type = EventStatType.VIEW_EXHIBITOR_FROM_MAP)
	Dialog createViewExhibitorDialog(@Param1 int sherpaId);

	Dialog createSwitchMapDialog();

	Dialog createLayerSelectionDialog();

	Dialog createShowMapInfoDialog();

	ProgressDialog createRetrieveLocationProgressDialog(DismissDialogHandler handler);

	Dialog createSmartRouteInstructionAlert(OkCancelDialogHandler okCancelDialogHandler);
}
