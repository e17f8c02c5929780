/*
 * Adds yes and no buttons to the image screen built by ResourceImageFragment and forwards their
 * clicks to the hosting context. The host must implement YesNoButtonListener to receive them;
 * otherwise clicks are ignored.
 */
package com.syrivel.infrastructure.android.activity.permission;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrivel.android.R;
import com.syrivel.infrastructure.android.activity.onboarding.ResourceImageFragment;

public class YesNoButtonFragment extends ResourceImageFragment {

    public interface YesNoButtonListener {
        void onYes();
        void onNo();
    }

    private YesNoButtonListener buttonListener;

    public YesNoButtonFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes only from the attaching context, so a host that does not implement
        // the interface leaves it null.
        if (context instanceof YesNoButtonListener) {
            buttonListener = (YesNoButtonListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may return no view, and the layout may lack either button. Each button is
        // wired only when it is found, so a layout with one button still works.
        if (view != null) {
            Button yesButton = (Button) view.findViewById(R.id.onboarding_button_yes);
            if (yesButton != null) {
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Null-checked at click time because onAttach may never have set a
                        // listener.
                        if (buttonListener != null) {
                            buttonListener.onYes();
                        }
                    }
                });
            }
            Button noButton = (Button) view.findViewById(R.id.onboarding_button_no);
            if (noButton != null) {
                noButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonListener != null) {
                            buttonListener.onNo();
                        }
                    }
                });
            }
        }
        return view;
    }
}
