/*
 * Builds a score card from an XML node: the layout is inflated, its background comes from the
 * node's backgroundColor attribute, and the node's sql child is run against local show data to
 * fill the labels, points and a round avatar. Only when that query returns a row does the view
 * also ask the remote score service for the logged user's rank, which fills the rank value later,
 * when the call completes. register subscribes the view to the event bus, and the destroy event
 * for the same view group unsubscribes it.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrivel.android.R;
import com.syrivel.android.core.service.ShowService;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalDestroyEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IView;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.android.db.SQLiteQueryFactory;
import com.syrivel.infrastructure.android.myscore.MyRankResponse;
import com.syrivel.infrastructure.android.myscore.MyScoreServices;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyScoreView extends LinearLayout implements IView<View> {
	private ViewGroup viewGroup;

	/**
	 * Cette vue correspond à une vue myscore
	 * 
	 * @param context
	 * @param node
	 */
	public MyScoreView(Context context, XMLNode node) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.widget_myscore, this);
		
		// Must be a string Color.parseColor accepts, such as #RRGGBB; any other value makes the
		// constructor throw before the widgets are filled.
		String backgroundColor = node.getAttribute("backgroundColor");
		
		String myScoreSQLReq= node.getUniqueChildNodesByTag("sql").getContent();

		findViewById(R.id.myscore_view).setBackground(new ColorDrawable(Color.parseColor(backgroundColor)));

		final TextView label_rank = (TextView) findViewById(R.id.myscore_rank_label);
		final TextView value_rank = (TextView) findViewById(R.id.myscore_rank_value);
		final TextView label_points = (TextView) findViewById(R.id.myscore_points_label);
		final TextView value_points = (TextView) findViewById(R.id.myscore_points_value);
		final ImageView imageView = (ImageView) findViewById(R.id.myscore_image);

		// The query's result must expose the columns path, file_resource_full_path, points,
		// rank_label and points_label; only the first row is read.
		Cursor myScoreContentCursor = SQLiteQueryFactory.buildShowDataQuery(context, myScoreSQLReq).execForCursor();

		// With no row, every text keeps its layout default and the rank request is never sent.
		if (myScoreContentCursor.moveToFirst()) {
			String myScoreImage = myScoreContentCursor.getString(myScoreContentCursor.getColumnIndex("path"));
			String myScoreImagePath = myScoreContentCursor.getString(myScoreContentCursor.getColumnIndex("file_resource_full_path"));
			String myScorePoints = myScoreContentCursor.getString(myScoreContentCursor.getColumnIndex("points"));
			String myScoreRankText = myScoreContentCursor.getString(myScoreContentCursor.getColumnIndex("rank_label"));
			String myScorePointsText = myScoreContentCursor.getString(myScoreContentCursor.getColumnIndex("points_label"));

			label_rank.setText(myScoreRankText);
			label_points.setText(myScorePointsText);
			value_points.setText(myScorePoints);
			// An empty file name shows the bundled placeholder; otherwise the same placeholder
			// covers loading and failed downloads.
			if(TextUtils.isEmpty(myScoreImage)) {
				Glide.with(context).load(R.drawable.user_pic_placeholder).apply(new RequestOptions().circleCrop()).into(imageView);
			} else {
				// The three parts are joined with no separator added, so slashes must come from
				// the data: "base/" + "img/" + "me.png" gives "base/img/me.png".
				String imageUrl = ShowService.resolveShowParameters(context).getResourceUrl() + myScoreImagePath + myScoreImage;

				Glide.with(context).load(imageUrl).apply(new RequestOptions().circleCrop().placeholder(R.drawable.user_pic_placeholder).error(R.drawable.user_pic_placeholder)).into(imageView);
			}
			
			// The request carries the show code string resource and the logged user's id, and it
			// is queued so the constructor returns without waiting.
			Call<MyRankResponse> call = MyScoreServices.myScoreService(context).userRank(context.getString(R.string.show_code), LoginService.getLoggedUserId(context));
			call.enqueue(new Callback<MyRankResponse>() {
			    @Override
			    public void onResponse(Call<MyRankResponse> call, Response<MyRankResponse> response) {
			    	
			    	// A missing body or result field throws here and ends in the catch below,
			    	// which only logs, leaving the rank text unchanged.
			    	try {
			        	boolean result = response.body().result.equalsIgnoreCase("success");
			        	String rank = response.body().userRank;
			    	
						// The rank is shown only when result equals "success" in any letter case
						// and the rank is non-empty; each other case is just logged below.
						if(result && !TextUtils.isEmpty(rank)){
							value_rank.setText(rank);
						}
						
						if(!result) {
				    		Log.d(getClass().getSimpleName(), response.body().failureReason);
						}
						
						if(TextUtils.isEmpty(rank)) {
				    		Log.d(getClass().getSimpleName(), "rank == null");
						}
					} catch (Exception e) {
						Log.d(getClass().getSimpleName(), e.getMessage(), e);
					}
			    }

			    @Override
			    public void onFailure(Call<MyRankResponse> call, Throwable t) {
		    		Log.d(getClass().getSimpleName(), t.getMessage(), t);
			    }
			});
		}
	}

	@Override
	public void apply(IViewBehavior<View> vb, XMLNode node) {
		vb.apply(this, node);
	}

	@Override
	public void addTo(IViewGroup<View> viewGroup) {
		viewGroup.add(this);
	}

	@Override
	public void register(ViewGroup viewGroup) {
		// The stored group is what onLocalDestroyEvent compares against, so register must run
		// before this view can leave the bus.
		this.viewGroup = viewGroup;
		BaseEventBus.register(this);
	}

	@Subscribe
	public void onLocalDestroyEvent(OnLocalDestroyEvent event) {
		// Identity comparison: only the destroy event for this exact group instance unsubscribes
		// the view.
		if(event.getViewGroup() == this.viewGroup) {
			BaseEventBus.unregister(this);
		}
		
	}

}
