/*
 * Wraps the submit listener of a PermissionDialog: closes the dialog, then runs the wrapped
 * listener.
 */
package ui.dialog.extra;

import android.view.View;

public class PermissionClickListener implements View.OnClickListener {

    private final PermissionDialog owner;
    private final View.OnClickListener listener;

    public PermissionClickListener(PermissionDialog owner, View.OnClickListener l) {
        this.owner = owner;
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        // Called without a null check, so the listener passed in must be non-null.
        listener.onClick(v);
    }
}
