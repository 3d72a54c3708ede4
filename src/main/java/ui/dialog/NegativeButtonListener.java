/*
 * Click listener for the negative button: closes the owner's dialog, then runs the caller's
 * listener when one was passed.
 */
package ui.dialog;

import android.view.View;

public class NegativeButtonListener implements View.OnClickListener {
    private final IosAlertDialog owner;
    private final View.OnClickListener listener;

    public NegativeButtonListener(IosAlertDialog owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        // A null listener is allowed; the click then only dismisses.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
