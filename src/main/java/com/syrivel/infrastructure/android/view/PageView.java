package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrivel.android.R;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.domain.view.IViewGroup;
import com.syrivel.infrastructure.plist.XMLNode;

/**
 * Cette vue permet de représenter une page verticale implementant l'interface
 * {@link IViewGroup}
 */
public class PageView extends LinearLayout implements IViewGroup<View> {

    /**
     * Constructeur
     * @param context
     * @param node
     */
    public PageView(final Context context ,XMLNode node) {
        super(context);
        
        setOrientation(VERTICAL);
        // Every page gets this same id, so findViewById with it cannot tell two pages apart.
        setId(R.id.iview_page_container);
        // Weight 1 lets the page take the remaining space, which only works when the parent is a
        // LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        
    }

    /**
     * Cette vue ne dispose pas d'action particulière lors de la validation du
     * composant
     */
    @Override
    public void onCompositionComplete() {
        // empty method
    }

    /**
     * Cette vue ne dispose pas d'action particulière lors de la modification de
     * la vue
     */
    @Override
    public void register(final ViewGroup v) {
        // empty method
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.syrivel.domain.view.IViewGroup#apply(com.syrivel.domain.appdriver.
     * IViewBehavior, com.syrivel.infrastructure.plist.XMLNode)
     */
    @Override
    public void apply(final IViewBehavior<View> visitor, final XMLNode node) {
        visitor.apply(this, node);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.syrivel.domain.view.IView#addTo(com.syrivel.domain.view.IViewGroup)
     */
    @Override
    public void addTo(final IViewGroup<View> view) {
        view.add(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.syrivel.domain.view.IViewGroup#add(java.lang.Object)
     */
    @Override
    public void add(final View view) {
        // Children are stacked vertically in the order they are added.
        addView(view);
    }

}
