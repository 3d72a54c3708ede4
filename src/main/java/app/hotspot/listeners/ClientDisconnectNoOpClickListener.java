/*
 * Clicks do nothing, and the constructor drops its activity, so this listener holds no reference
 * to it.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientDisconnectNoOpClickListener implements View.OnClickListener {
    public ClientDisconnectNoOpClickListener(KCClientActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
