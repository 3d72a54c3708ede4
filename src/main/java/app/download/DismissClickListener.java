/*
 * Dialog button listener that only dismisses the dialog; the private constructor leaves INSTANCE
 * as the one shared object.
 */
package app.download;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	public static final DismissClickListener INSTANCE = new DismissClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private DismissClickListener() {
	}

}
