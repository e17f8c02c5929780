/*
 * A UI exposing a single addView operation with no arguments or result.
 */
package com.syrivel.domain.view;

public interface IAppDriverUI {
    public void addView();
}
