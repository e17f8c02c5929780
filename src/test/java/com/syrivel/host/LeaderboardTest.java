/*
 * Checks three cases of the leaderboard: a sync the server refuses, an empty votes file and a
 * single vote. A refused sync must post exactly one OnDataAggregateSyncFinishedEvent with success
 * false, collected through an Otto subscriber on this test instance. An empty votes file shows the
 * no-data view without ranks, and one vote puts the voted product at rank 1 with its row opening
 * exhibitor details.
 */
package com.syrivel.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;
import com.syrivel.atouch.infrastructure.android.application.event.BaseEventBus;
import com.syrivel.atouch.infrastructure.android.application.event.OnDataAggregateSyncFinishedEvent;
import com.syrivel.atouch.infrastructure.android.service.DataAggregateService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leaderboard page (home icon "Leaderboard"): synced from the server's vote counts on resume. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private final AppHost phone = new AppHost();

    /**
     * Holds the success flag of each sync-finished event received while this instance is
     * registered on the bus, in the order they arrive.
     */
    private final List<Boolean> syncs = new ArrayList<>();

    /**
     * Otto calls this for every OnDataAggregateSyncFinishedEvent posted while the instance is
     * registered.
     */
    @Subscribe
    public void onSync(OnDataAggregateSyncFinishedEvent event) {
        syncs.add(event.isSuccess());
    }

    @Test
    public void aTableTheServerRefusesFailsTheSync() throws Exception {
        phone.startToHome();
        // Registration happens after the home page is up, so syncs finished before this point are
        // not recorded.
        BaseEventBus.register(this);
        DataAggregateService.sync(phone.top(), "10", "nosuch");
        // A screen command sits between the sync and unregistering, so the sync's event is
        // delivered while this instance still listens.
        phone.command("screen");
        BaseEventBus.unregister(this);
        assertEquals(Collections.singletonList(false), syncs);
    }

    @Test
    public void noVotesShowsNoData() throws Exception {
        phone.startToHome();
        // An empty votes array gives no product a count, so the page must show the no-data view
        // and no rank.
        Files.write(AppHost.serverData().resolve("votes.json"), "[]".getBytes(StandardCharsets.UTF_8));
        phone.command("tap Leaderboard");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@data_aggregate_no_data") && !screen.contains("@db_rank"));
    }

    @Test
    public void aVotedProductIsRankedFirst() throws Exception {
        phone.startToHome();
        // The votes are reset so the one vote cast below is the only one, which ranks its product
        // 1.
        Files.write(AppHost.serverData().resolve("votes.json"), "[]".getBytes(StandardCharsets.UTF_8));
        phone.command("tap Sign in");
        phone.command("tap Sample redirect");
        phone.command("tap Smart actions");
        phone.command("tap Vote");
        phone.command("back");
        phone.command("tap Leaderboard");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("@db_rank TextView \"1\"") && screen.contains("@db_name TextView \"Cobot X1\""));

        // Tapping the ranked row opens the exhibitor details page.
        phone.command("tap Cobot X1");
        assertTrue(phone.screen().contains("\"Exhibitor details\""));
    }
}
