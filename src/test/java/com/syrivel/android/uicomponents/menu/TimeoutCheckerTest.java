/*
 * Tests TimeoutChecker's throttling with a subclass that fixes the interval and records runnables
 * instead of running them, so each test decides when a run finishes by calling finishLast. A check
 * made while a recorded run is unfinished adds nothing. Within the interval, only a forced check
 * adds a run.
 */
package com.syrivel.android.uicomponents.menu;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The counters' check interval: at most once per interval unless forced, never twice at once. */
public class TimeoutCheckerTest {

    /**
     * Overrides the two package-private hooks; the tests pass a null Context, which neither
     * override uses.
     */
    private static class Checker extends TimeoutChecker {
        final int interval;
        final List<Runnable> runs = new ArrayList<>();

        Checker(int interval) {
            this.interval = interval;
        }

        @Override
        int getInterval(Context context) {
            return interval;
        }

        @Override
        void execute(Context context, Runnable runnable) {
            runs.add(runnable);
        }

        void finishLast() {
            // Runs the most recent recorded runnable, which ends that run and lets a later check
            // start.
            runs.get(runs.size() - 1).run();
        }
    }

    @Test
    public void withinTheIntervalOnlyAForcedCheckRuns() {
        Checker checker = new Checker(60000);

        checker.check(null, false);
        checker.finishLast();
        checker.check(null, false);
        // The second unforced check comes within 60000 ms of the first, so it is skipped.
        assertEquals(1, checker.runs.size());

        checker.check(null, true);
        assertEquals(2, checker.runs.size());
    }

    @Test
    public void aZeroIntervalRunsEachTimeButNeverWhileARunIsGoing() {
        Checker checker = new Checker(0);

        checker.check(null, false);
        // Even a forced check is skipped while the first run is unfinished.
        checker.check(null, true);
        assertEquals(1, checker.runs.size());

        checker.finishLast();
        checker.check(null, false);
        // With a zero interval, the next check after a finished run goes through.
        assertEquals(2, checker.runs.size());
    }
}
