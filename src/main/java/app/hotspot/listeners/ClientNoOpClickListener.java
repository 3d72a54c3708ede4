/*
 * A click listener whose click does nothing. The activity passed in is not stored.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientNoOpClickListener implements View.OnClickListener {
    public ClientNoOpClickListener(KCClientActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
