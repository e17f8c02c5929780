/*
 * Shows a numeric counter badge on a menu item view: applyTo finds the counter text view and
 * refreshes it from the counter list for the stored id, hiding it when the count is zero or no
 * user is logged in.
 */
package com.syrivel.android.uicomponents.menu.style;

import android.view.View;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.android.uicomponents.menu.MenuItemStyle;
import com.syrivel.android.uicomponents.menu.parsing.CounterList;

class BadgeMenuItemStyle implements MenuItemStyle
{
    private final String counterId;

    private TextView counterView;

    BadgeMenuItemStyle(String counterId)
    {
        this.counterId = counterId;
    }

    @Override
    public View applyTo(View view)
    {
        counterView = (TextView) view.findViewById(R.id.counter);
        updateCounterView();
        return view;
    }

    private void updateCounterView()
    {
        int counterResult = 0;
        // A missing counter view makes isUserLogged false, so the counter is never looked up, and
        // the null check below then skips every view update.
        boolean isUserLogged = counterView != null && LoginService.isUserLogged(counterView.getContext());
        if(isUserLogged)
        {
            counterResult = CounterList.getCounterResult(counterId);
        }
        if (counterView != null)
        {
            // Zero covers both a real zero count and a logged-out user, so both hide the badge; a
            // count of 3 shows the text "3".
            if (counterResult == 0)
            {
                counterView.setVisibility(View.GONE);
            }
            else
            {
                counterView.setVisibility(View.VISIBLE);
                counterView.setText(String.valueOf(counterResult));
            }
        }
    }
}
