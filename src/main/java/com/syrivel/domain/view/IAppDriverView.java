package com.syrivel.domain.view;

/**
 * Base class for all view types displayed in the app driver.
 */
public interface IAppDriverView {
}
