/*
 * Contract for one map menu entry: build its own view, then react when that view is clicked.
 */
package com.syrivel.infrastructure.android.view.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MapMenuAction {

    View inflate(LayoutInflater inflater, ViewGroup parent);

    void performAction(View view);
}
