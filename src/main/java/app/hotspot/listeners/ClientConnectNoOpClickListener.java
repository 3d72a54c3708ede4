/*
 * Clicks are consumed with no effect, and the activity given to the constructor is not kept.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientConnectNoOpClickListener implements View.OnClickListener {
    public ClientConnectNoOpClickListener(KCClientActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
