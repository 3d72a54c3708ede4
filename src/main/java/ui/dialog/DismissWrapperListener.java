/*
 * Click listener that closes the owner's dialog and then, if one was given, runs the wrapped
 * listener with the same view.
 */
package ui.dialog;

import android.view.View;

public class DismissWrapperListener implements View.OnClickListener {
    private final IosAlertDialog owner;
    private final View.OnClickListener listener;

    public DismissWrapperListener(IosAlertDialog owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismiss comes first, so the wrapped listener runs with the dialog already closed.
        owner.dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
