/*
 * Grid cell that adds a numeric badge whose value is fetched in the background for the logged-in
 * user. After the parent constructor has built the icon and title, the badge starts hidden and a
 * refresh starts straight away. The refresh repeats whenever a local resume event arrives for the
 * same view group the cell was registered with. A count of zero, or no logged-in user, keeps the
 * badge hidden.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivel.android.R;
import com.syrivel.android.core.service.user.authentication.LoginService;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnLocalResumeEvent;
import com.syrivel.domain.appdriver.IViewBehavior;
import com.syrivel.infrastructure.android.dataprovider.ActivContactProvider;
import com.syrivel.infrastructure.plist.XMLNode;
import com.squareup.otto.Subscribe;

public class GridBadgeCellView extends GridCellView {
    private ActivContactProvider activContacProvider;
    private TextView badge;
    private RefreshTask refreshTask;

    public GridBadgeCellView(Context context, XMLNode node) {
        super(context, node);
        // Runs after the parent constructor has inflated the layout returned by getLayout, so the
        // badge view already exists to be found.
        initBadge(context, node);
    }

    private void initBadge(Context context, XMLNode node) {
        activContacProvider = new ActivContactProvider(node.getAttribute("badgeURL"));
        badge = (TextView) this.findViewById(R.id.badge_indicator);
        badge.setVisibility(View.GONE);
        refresh();
    }

    @Override
    protected int getLayout() {
        // Overrides the parent's layout so that the parent constructor inflates a layout that
        // contains the badge indicator.
        return R.layout.grid_badge_cell_view;
    }

    @Override
    public void register(ViewGroup viewGroup) {
        super.register(viewGroup);
        // Subscribes this cell to the event bus, so onLocalResumeEvent starts receiving events.
        BaseEventBus.registerWhileAttached(this, this);
    }

    public void refresh() {
        // A refresh still in flight is cancelled so that two tasks do not both write to the badge.
        if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            refreshTask.cancel(true);
        }
        if (!LoginService.isUserLogged(getContext())) {
            // With no logged-in user there is no token, so the badge is hidden and no task starts.
            badge.setVisibility(View.GONE);
            return;
        }
        String token = LoginService.getToken(getContext());
        refreshTask = new RefreshTask();
        refreshTask.execute(token);
    }

    @Override
    public void apply(IViewBehavior<View> viewConfigurator, XMLNode content) {
        super.apply(viewConfigurator, content);
    }

    @Subscribe
    public void onLocalResumeEvent(OnLocalResumeEvent event) {
        // Compared by identity with the group stored by the parent's register; events for other
        // groups are ignored.
        if (event.getViewGroup() == viewGroup)
            refresh();
    }

    class RefreshTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            // Without a token argument the count is treated as zero, which onPostExecute turns
            // into a hidden badge.
            if (params == null || params.length == 0)
                return  0;
            return activContacProvider.getNotificationCount(params[0]);
        }

        @Override
        protected void onPostExecute(Integer i) {
            if (badge != null) {
                // Zero hides the badge; any other count is shown as text, for example 3 shows "3".
                if (i == 0)
                    badge.setVisibility(View.GONE);
                else {
                    badge.setVisibility(View.VISIBLE);
                    badge.setText(i.toString());
                }
            }
            super.onPostExecute(i);
        }
    }
}
