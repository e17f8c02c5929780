package com.syrivel.infrastructure.android.view.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks of a view only while it is shown: at once when it is, else as soon as it becomes so. Destroyed with the
 * view's pause: pending tasks are dropped.
 */
public class VisibilityCheckDelegate {

    private final View view;
    private final List<Runnable> pendingTasks = new ArrayList<Runnable>();
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            runPendingTasksIfVisible();
        }
    };
    private boolean destroyed;

    public VisibilityCheckDelegate(View view) {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void runWhenVisible(Runnable task) {
        if (destroyed) {
            return;
        }
        pendingTasks.add(task);
        runPendingTasksIfVisible();
    }

    public void destroy() {
        destroyed = true;
        pendingTasks.clear();
        view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void runPendingTasksIfVisible() {
        if (destroyed || !view.isShown()) {
            return;
        }
        List<Runnable> tasks = new ArrayList<Runnable>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
