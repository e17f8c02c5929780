/*
 * Deprecated helper that shows a non-cancelable "outdated application" dialog with a button to
 * open the market page and a cancel button. The dialog appears only while
 * checkMarketVersionAvailabble is true. Each button reports to a MarketVersionUpdaterListener and
 * dismisses the dialog. The dismiss listener then stores a preference when the dialog's checkbox
 * is ticked.
 */
package com.syrivel.infrastructure.android.scheduler.task;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.syrivel.android.R;
import com.syrivel.android.core.settings.SherpaPreferences;

@Deprecated
class CheckApplicationVersionOnMarket {

    /**
     * Callbacks telling the caller which of the two dialog buttons the user pressed.
     */
    interface MarketVersionUpdaterListener {

        void onCancelUpdateMarketVersion();

        void onUpdateMarketVersion();
    }

    private boolean checkMarketVersionAvailabble = false;

    /**
     * Set by the cancel button and read through isUpdateCancelled; nothing in this class resets
     * it.
     */
    private boolean updateCancelled = false;

    private DeviceState deviceState;

    private ShowState showState;

    public CheckApplicationVersionOnMarket(DeviceState deviceState, ShowState showState) {
        this.deviceState = deviceState;
        this.showState = showState;
    }

    public boolean isUpdateCancelled() {
        return updateCancelled;
    }

    public void displayMarketUpdateAvailableDialog(Context ctx, final MarketVersionUpdaterListener listener) {
        if (checkMarketVersionAvailabble) {
            final Dialog dialog = buildDialog(ctx);
            Button btn = (Button) dialog.findViewById(R.id.goOnMarketButton);
            // Dismisses first, which runs the dismiss listener that saves the checkbox state. Then
            // it notifies the listener and opens the market_url resource with ACTION_VIEW through
            // the clicked view's context.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(context.getString(R.string.market_url)));

                    dialog.dismiss();
                    listener.onUpdateMarketVersion();

                    context.startActivity(i);
                }
            });

            btn = (Button) dialog.findViewById(R.id.cancelButton);
            // The listener is notified before updateCancelled is set, so isUpdateCancelled still
            // returns false inside onCancelUpdateMarketVersion.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancelUpdateMarketVersion();
                    updateCancelled = true;
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private Dialog buildDialog(Context ctx) {
        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.update_available_on_market_dialog_box);
        dialog.setTitle("Your application is outdated");
        // Back key and outside taps do not close the dialog, so here it closes only through the
        // two buttons' dismiss calls.
        dialog.setCancelable(false);
        // Runs on every dismissal from either button. When the dontShowCheckBox is ticked, it
        // calls storeUpdateMessageDisplayable on the preferences opened from the dialog's context.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Dialog d = ((Dialog) dialog);
                CheckBox cb = (CheckBox) d.findViewById(R.id.dontShowCheckBox);
                boolean checked = cb.isChecked();

                if (checked)
                    SherpaPreferences.open(d.getContext()).storeUpdateMessageDisplayable();
            }
        });
        return dialog;
    }
}
