/*
 * Task that dismisses its LoadingDialog; posted with a delay so the dialog closes itself.
 */
package ui.dialog.extra;

public class DismissRunnable implements Runnable {
    private final LoadingDialog owner;

    public DismissRunnable(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
