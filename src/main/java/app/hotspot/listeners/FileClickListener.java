package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

import e.l.a.f_2;

public class FileClickListener implements View.OnClickListener {

    private final KCFileListActivity activity;
    private final f_2 loader;

    public FileClickListener(KCFileListActivity activity, f_2 loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        // Keeps the Disposable on the activity so it can be disposed. The granted result goes to
        // BooleanConsumer.
        KCFileListActivity.setSendDisposable(activity, loader.A(KCFileListActivity.requiredPermissions).subscribe(new BooleanConsumer(this)));
    }
}
