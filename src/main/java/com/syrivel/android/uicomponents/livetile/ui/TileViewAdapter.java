/*
 * Adapter that turns each Tile in the list into a grid cell. It inflates live_tile_item only when
 * no recycled view is given, caches the title, label and image views in a ViewHolder tag, sets
 * texts sized from the screen width, then lets the tile bind the cell. Item ids are the positions.
 */
package com.syrivel.android.uicomponents.livetile.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.uicomponents.livetile.tile.Tile;

import java.util.List;

public class TileViewAdapter extends BaseAdapter {
    private final List<Tile> tileViewItems;
    private final LayoutInflater layoutInflater;
    private final double ratio;



    public TileViewAdapter(Context context, List<Tile> cTileViewItems, double ratio) {
        tileViewItems = cTileViewItems;
        layoutInflater = LayoutInflater.from(context);
        this.ratio=ratio;
    }

    @Override
    public int getCount() {
        return tileViewItems.size();
    }

    @Override
    public Tile getItem(int position) {
        return tileViewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.live_tile_item, parent, false);
            ((ScalableRelativeLayout)convertView).rescale(ratio);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title_id);
            holder.label = (TextView) convertView.findViewById(R.id.label_id);
            holder.image = (ImageView) convertView.findViewById(R.id.tile_image);
            // ImageTile also reads this tag to reach the image view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Tile tile = tileViewItems.get(position);

        setTextViewMaximumLines(holder, tile);

        WindowManager wm = (WindowManager) convertView.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Text sizes are fractions of the screen width in pixels: at 1080 px the title is about
        // 60.5 px and the label about 84.2 px.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels*0.056f);
        holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, metrics.widthPixels*0.078f);
        holder.title.setText(tile.getTitle());
        holder.label.setText(tile.getLabel());

        // Runs after the texts are set, so the tile's binding works on an already filled cell and
        // may change its visibility or background.
        tile.applyTo(convertView);

        return convertView;
    }

    private void setTextViewMaximumLines(ViewHolder holder, Tile tile) {
        // A tile with no label lets the title use four lines instead of three.
        if(tile.getLabel().isEmpty()){
            holder.title.setMaxLines(4);
        } else {
            holder.title.setMaxLines(3);
        }
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView title, label;
    }


}
