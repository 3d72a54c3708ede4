/*
 * Closes the owner's dialog on click; builder() must have run first, or the dialog field is still
 * null.
 */
package ui.dialog;

import android.view.View;

public class DismissOnClickListener implements View.OnClickListener {
    private final IosAlertDialog owner;

    public DismissOnClickListener(IosAlertDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
    }
}
