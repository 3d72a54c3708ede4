package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class FileClickListener implements View.OnClickListener {

    public final KCFileListActivity activity;
    private final RxPermissions loader;

    public FileClickListener(KCFileListActivity activity, RxPermissions loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public void onClick(View v) {
        // Keeps the Disposable on the activity so it can be disposed. The granted result goes to
        // BooleanConsumer.
        KCFileListActivity.setSendDisposable(activity, loader.request(KCFileListActivity.requiredPermissions).subscribe(new BooleanConsumer(this)));
    }
}
