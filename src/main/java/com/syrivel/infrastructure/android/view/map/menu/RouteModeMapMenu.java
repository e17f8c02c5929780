/*
 * Route-mode menu bar for the map: it inflates its layout, places previous and next image actions
 * around a text action in a MapMenuView, and forwards their clicks and the close button's click to
 * a RouteModeMenuPresenter. The presenter drives the view back through the RouteModeMenuView
 * methods, enabling or disabling the two arrow actions and filling in the booth captions.
 * setPresenter must be called before any of those methods, because it is what creates the actions
 * they operate on.
 */
package com.syrivel.infrastructure.android.view.map.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.domain.map.presenter.RouteModeMenuPresenter;
import com.syrivel.domain.map.view.RouteModeMenuView;
import com.syrivel.infrastructure.android.view.map.MapImageAction;
import com.syrivel.infrastructure.android.view.map.MapMenuAction;
import com.syrivel.infrastructure.android.view.map.MapMenuView;
import com.syrivel.infrastructure.android.view.map.MapTextNullAction;

public class RouteModeMapMenu extends LinearLayout implements RouteModeMenuView{

    private RouteModeMenuPresenter presenter;
    private MapMenuView menuView;
    private MapMenuAction previewAction;
    private MapMenuAction nextAction;
    private MapTextNullAction currentBoothNumberAction;
    
    public RouteModeMapMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, which is why findViewById on this finds the menu and the text views.
        LayoutInflater.from(context).inflate(R.layout.map_route_menu, this);
        
        menuView = (MapMenuView)findViewById(R.id.mapMenu);
        
    }

    @Override
    public void setPresenter(RouteModeMenuPresenter presenter){
        this.presenter = presenter;
        // Actions are created before onBuildMenu so that previewAction, nextAction and
        // currentBoothNumberAction are non-null once the presenter starts calling the enable,
        // disable and setCurrentBoothNumber methods, which dereference them.
        createActions();
        presenter.onBuildMenu();
    }
    
    /**
     * Wires the close button and adds three actions to the menu in this order: previous image,
     * booth number text, next image. Each click handler reads the presenter field at click time.
     */
    public void createActions() {
        final Button closeButton = (Button) findViewById(R.id.clear_route);
        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                presenter.onCloseRouteMenuClicked();
            }
        });
        
        previewAction = new MapImageAction(R.drawable.route_previous_m) {

            @Override
            public void performAction(View actionThatRaiseIt) {
                presenter.onPreviousMenuClicked();
            }

        };
        menuView.addAction(previewAction);

        currentBoothNumberAction = new MapTextNullAction();
        menuView.addAction(currentBoothNumberAction);
        
        nextAction = new MapImageAction(R.drawable.route_next_m) {

            @Override
            public void performAction(View actionThatRaiseIt) {
                presenter.onNextMenuClicked();
            }

        };
        menuView.addAction(nextAction);
    }

    @Override
    public void disableNextButton() {
        menuView.disableAction(nextAction);
    }
    
    @Override
    public void disablePreviewButton() {
        menuView.disableAction(previewAction);
    }

    @Override
    public void enableNextButton() {
        menuView.enableAction(nextAction);
    }

    @Override
    public void enablePreviewButton() {
        menuView.enableAction(previewAction);
    }
    
    @Override
    public String getManyExhibitorCaptionText(){
        return getResources().getString(R.string.map_booth_caption_many_exhibitors);
    }

    @Override
    public void setCurrentBooth(String caption, String text) {
        TextView currentBoothCaptionTextView = (TextView)this.findViewById(R.id.textViewCurrentBoothCaption);
        currentBoothCaptionTextView.setText(caption);		
        TextView currentBoothNumberTextView = (TextView)this.findViewById(R.id.textViewCurrentBoothNumber);
        currentBoothNumberTextView.setText(text);
    }

    @Override
    public void setNextBooth(String caption, String text) {
        TextView nextBoothCaptionTextView = (TextView)this.findViewById(R.id.textViewNextBoothCaption);
        nextBoothCaptionTextView.setText(caption);
        TextView nextBoothNumberTextView = (TextView)this.findViewById(R.id.textViewNextBoothNumber);
        nextBoothNumberTextView.setText(text);
    }

    @Override
    public void setCurrentBoothNumber(String currentBoothNumber) {
        currentBoothNumberAction.setText(currentBoothNumber);
    }

}
