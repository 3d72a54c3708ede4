package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientIdleClickListener implements View.OnClickListener {
    public ClientIdleClickListener(KCClientActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
