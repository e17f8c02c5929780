/*
 * Dialog whose state can be written to and read back from bundles.
 */
package com.syrivel.domain.map.dialog;

import com.syrivel.domain.map.utils.IBundle;

public interface StateDialog extends Dialog {
	void saveState(IBundle outState);

	void restoreState(IBundle inState);
}
