package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Cette classse réécrit le comportement d'une vue de défilement afin de
 * prévoire des écoutes de défilement (onScroll)
 */
public class ObservableScrollView extends android.widget.ScrollView {

    /**
     * Callback run after each scroll offset change, with the new and previous offsets.
     */
    public interface ScrollViewListener {
	/**
	 * Méthode levant l'évènement onScroll
	 * 
	 * @param scrollView
	 * @param x
	 * @param y
	 * @param oldx
	 * @param oldy
	 */
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

    }

    /**
     * Écoute associée à la vue
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
	super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * Methode permettant d'affecter l'écoute associée à la vue
     * 
     * @param scrollViewListener
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
	// Only one listener is kept; passing null stops notifications.
	this.scrollViewListener = scrollViewListener;
    }

    /**
     * Cette méthode définit les comportement à donner à l'évènement de
     * défilement de la vue
     * 
     * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
     */
    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
	// The parent handler runs before the listener is told.
	super.onScrollChanged(x, y, oldx, oldy);
	// With no listener set, scrolling behaves as in a plain ScrollView.
	if (scrollViewListener != null) {
	    scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
	}
    }
}
