/*
 * Shows the privacy policy screen with one tappable row that flips the stats permission stored by
 * PolicyManager. A continue button records that the policy has been displayed and closes the
 * screen. Back presses are swallowed, so continue is the only way out, and both opening and
 * closing use the slide-left animations.
 */
package com.syrivel.infrastructure.android.activity.policy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.atouch.infrastructure.android.gdpr.PolicyManager;

public class PolicyMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        setContentView(R.layout.policy_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ImageView checkboxAppUserInfo = (ImageView) findViewById(R.id.policy_checkbox_app_user_info);

        // The checkbox image starts from the stored permission, not from a layout default.
        initToggle(checkboxAppUserInfo);

        findViewById(R.id.policy_checkbox_app_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(checkboxAppUserInfo);
            }
        });

        Button continueButton = (Button) findViewById(R.id.policy_button_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen counts as displayed only after continue is pressed, not merely on
                // opening.
                PolicyManager.setHasBeenDisplayed(PolicyMainActivity.this);
                finish();
            }
        });

        TextView footer = (TextView) findViewById(R.id.policy_text_footer);
        // LinkMovementMethod makes links in the footer text respond to taps.
        footer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initToggle(ImageView checkboxAppUserInfo) {
        boolean statChecked = PolicyManager.hasPermissionStats(this);
        if (statChecked) {
            checkboxAppUserInfo.setImageResource(R.drawable.checkbox_optin);
        } else {
            checkboxAppUserInfo.setImageResource(R.drawable.checkbox_optout);
        }
    }

    public void toggle(ImageView checkbox) {
        // Reads the stored value, writes its inverse, then shows the new state. For example,
        // stored true becomes false and the opt-out image appears.
        boolean checked = PolicyManager.hasPermissionStats(this);
        PolicyManager.setPermissionStats(this, !checked);
        if (checked) {
            checkbox.setImageResource(R.drawable.checkbox_optout);
        } else {
            checkbox.setImageResource(R.drawable.checkbox_optin);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void onBackPressed() { }

}
