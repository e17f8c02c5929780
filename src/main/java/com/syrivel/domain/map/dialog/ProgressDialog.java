/*
 * Dialog that can also be taken down again through dismiss.
 */
package com.syrivel.domain.map.dialog;

public interface ProgressDialog extends Dialog {
	void dismiss();
}
