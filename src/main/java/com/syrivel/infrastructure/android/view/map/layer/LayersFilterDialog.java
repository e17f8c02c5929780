package com.syrivel.infrastructure.android.view.map.layer;

import android.app.Dialog;
import android.content.Context;

import com.syrivel.android.R;

import java.util.List;

/**
 * Building a dialog which contains a list of layers.<br>
 * It is possible to register a listener to react if the visibility
 * of a layer changes.
 * */
public class LayersFilterDialog {

	/**
	 * Row checkboxes write visibility straight into the given Layer objects, so the caller's list
	 * reflects the choices without a result callback.
	 */
	public static void showDialog(Context context, List<Layer> layers, LayersListView.LayersChangedListener listener){
		
		Dialog dialog = new Dialog(context);
		LayersListView listView = new LayersListView(context);
		listView.setListener(listener);
		listView.setLayers(layers);
		dialog.setContentView(listView);
		
		dialog.setTitle(context.getString(R.string.layers_selection_dialog_caption));
		
		dialog.show();
	}
}
