/*
 * On click, it requests KCFileListReceiverActivity.PERMISSIONS through a new RxPermissions bound
 * to the activity and passes the result to ReceiverPermissionConsumer.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class ReceiverPermissionClickListener implements View.OnClickListener {
    private final KCFileListReceiverActivity activity;

    public ReceiverPermissionClickListener(KCFileListReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The returned Disposable is stored on the activity through setTransferTaskRecv, so the
        // activity can dispose the request.
        KCFileListReceiverActivity.setTransferTaskRecv(activity, rxPermissions.request(KCFileListReceiverActivity.PERMISSIONS).subscribe(new ReceiverPermissionConsumer(this)));
    }
}
