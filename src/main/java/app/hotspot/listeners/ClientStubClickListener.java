package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

public class ClientStubClickListener implements View.OnClickListener {
    public ClientStubClickListener(KCClientActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
