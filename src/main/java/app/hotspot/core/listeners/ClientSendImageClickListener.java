package app.hotspot.core.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.KCClientActivity;

/**
 * Opens the image picker; KCClientActivity.onActivityResult (request 999) resolves the picked
 * image and sends it.
 */
public class ClientSendImageClickListener implements View.OnClickListener {
    private final KCClientActivity activity;

    public ClientSendImageClickListener(KCClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 999);
    }
}
