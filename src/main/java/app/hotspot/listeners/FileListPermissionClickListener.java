package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class FileListPermissionClickListener implements View.OnClickListener {

    public final KCFileListActivity activity;
    private final RxPermissions rxPermissions;

    public FileListPermissionClickListener(KCFileListActivity activity, RxPermissions rxPermissions) {
        this.activity = activity;
        this.rxPermissions = rxPermissions;
    }

    @Override
    public void onClick(View v) {
        // Keeps the Disposable on the activity so it can be disposed. The granted result goes to
        // FileListPermissionConsumer.
        KCFileListActivity.setSendDisposable(activity, rxPermissions.request(KCFileListActivity.requiredPermissions).subscribe(new FileListPermissionConsumer(this)));
    }
}
