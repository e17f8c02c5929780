/*
 * A ListView whose adapter turns each Layer into a row with a checkbox, caption and icon. Changing
 * the checkbox writes the new state into that Layer object, so the caller's list is updated in
 * place, and then tells the registered listener. Tapping the caption, the icon or the row itself
 * only flips the checkbox, so every toggle goes through the one checked-change callback.
 */
package com.syrivel.infrastructure.android.view.map.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrivel.android.R;

import java.util.EventListener;
import java.util.List;

/**
 * A list view to display a list of layers.<br>
 * It is possible to register a listener to react if the visibility
 * of a layer changes.
 * */
public class LayersListView extends ListView{

	/**
	 * Called after the layer's visibility has already been set, so implementations can read
	 * isVisible directly.
	 */
	public interface LayersChangedListener extends EventListener{
		void onLayerChange(Layer layer);
	}
	
	/**
	 * Read when a checkbox changes, not when rows are built, so it may be set before or after
	 * setLayers; null means no notification is sent.
	 */
	private LayersChangedListener listener;

	public LayersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayersListView(Context context) {
		super(context);
	}
	
	public void setLayers(List<Layer> layers){
		setAdapter(new LayersListViewAdapter(getContext(), layers));
	}
	
	public void setListener(LayersChangedListener listener){
		this.listener = listener;
	}
	
	public class LayersListViewAdapter extends ArrayAdapter<Layer> {
		private final Context context;
		private final List<Layer> layers;

		public LayersListViewAdapter(Context context, List<Layer> layers) {
			super(context, 0, layers);
			this.context = context;
			this.layers = layers;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Layer currentLayer = this.layers.get(position);
			
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call and convertView is not reused.
			View row = inflater.inflate(R.layout.map_layers_filter_row_layout, parent, false);
			final CheckBox checkbox = (CheckBox) row.findViewById(R.id.checkBox);
			// Set before the change listener is attached, so showing the initial state does not
			// trigger a layer change.
			checkbox.setChecked(currentLayer.isVisible());
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					currentLayer.setVisible(isChecked);
					if(listener != null)
						listener.onLayerChange(currentLayer);
				}
			});
			
			TextView textCaption = (TextView) row.findViewById(R.id.textViewCaption);
			textCaption.setText(currentLayer.getCaption());
			textCaption.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});
			
			ImageView imageIcon = (ImageView) row.findViewById(R.id.imageViewLayerIcon);
			imageIcon.setImageResource(currentLayer.getImageRessourceID());
			imageIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});
			
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					checkbox.setChecked(!checkbox.isChecked());
				}
			});

			return row;
		}
	}

}
