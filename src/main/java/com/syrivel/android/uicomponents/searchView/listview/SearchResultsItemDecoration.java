/*
 * Draws section headers on top of a RecyclerView's rows. getItemOffsets leaves headerOffset pixels
 * of space above each row the callback marks as a section start, and onDrawOver paints one shared
 * header view into that space, changing its text per row. The header view is inflated and measured
 * on the first draw and reused afterwards. In sticky mode the topmost header is held at the top
 * edge instead of scrolling off.
 */
package com.syrivel.android.uicomponents.searchView.listview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;

public class SearchResultsItemDecoration extends RecyclerView.ItemDecoration {

	/**
	 * Supplies, per adapter position, whether a section starts there and its title.
	 */
	private final SectionCallback	sectionCallback;

	private View					headerView;
    private TextView				header;
	private final int				headerOffset;
	private final boolean			sticky;

	/**
	 * headerHeight is the gap reserved above section rows, while drawing shifts by the header
	 * view's measured height, so the two should match.
	 */
	public SearchResultsItemDecoration(int headerHeight, boolean sticky, @NonNull SearchResultsItemDecoration.SectionCallback sectionCallback) {
		this.headerOffset = headerHeight;
		this.sticky = sticky;
		this.sectionCallback = sectionCallback;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		// The position can be RecyclerView.NO_POSITION, -1, for a view being removed, so the
		// callback must accept it.
		int pos = parent.getChildAdapterPosition(view);
		if (sectionCallback.isSection(pos)) {
			outRect.top = headerOffset;
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);

		if (headerView == null) {
			headerView = inflateHeaderView(parent);
			header = (TextView) headerView.findViewById(R.id.search_selector_sticky_header_title);
			fixLayoutSize(headerView, parent);
		}

		// Starts empty so the first visible child gets a header whenever its title is non-empty,
		// which keeps a header at the top even mid-section.
		CharSequence previousHeader = "";
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			final int position = parent.getChildAdapterPosition(child);
			CharSequence title = sectionCallback.getSectionHeader(position);
			// The single header view is shared, so its text is set before each possible draw.
			header.setText(title);
			if (!previousHeader.equals(title) || sectionCallback.isSection(position)) {
				drawHeader(c, child, headerView);
				previousHeader = title;
			}
		}
	}

	private void drawHeader(Canvas c, View child, View headerView) {
		c.save();

		// Example: a row whose top is at 30 with a 48 pixel header is drawn at max(0, 30 - 48) = 0
		// when sticky, and at -18, partly off screen, when not.
		if (sticky) {
			c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
		} else {
			c.translate(0, child.getTop() - headerView.getHeight());
		}
        headerView.draw(c);
		c.restore();
	}

	private View inflateHeaderView(RecyclerView parent) {
		return LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.search_selector_result_section_header, parent, false);
	}

	/**
	 * Measures the header view to make sure its size
	 * is greater than 0 and it's laid out correctly.
	 */
	private void fixLayoutSize(View view, ViewGroup parent) {

		// Specs for the parent (currently recycler)
		int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
		// Width is exactly the parent's width; height is unspecified so the header takes the
		// height its layout asks for.
		int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

		// Specs for children (headers)
		int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
				parent.getPaddingLeft() + parent.getPaddingRight(),
				view.getLayoutParams().width);
		int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
				parent.getPaddingTop() + parent.getPaddingBottom(),
				view.getLayoutParams().height);

		view.measure(childWidthSpec, childHeightSpec);

		// Lays the header out at the origin; drawHeader then places it by translating the canvas.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	public interface SectionCallback {
		boolean isSection(int position);

		CharSequence getSectionHeader(int position);
	}
}
