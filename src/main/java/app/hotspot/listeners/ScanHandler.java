/*
 * Handler for the scan screen's messages. A message with the hotspot request code carries a
 * HotspotEntity to connect to. Any other message is treated as a retry: it opens the host socket
 * when the hotspot IP is valid, or else dismisses the progress dialog and asks the user to
 * reconnect.
 */
package app.hotspot.listeners;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltavel.evdavik.activity.KCScanActivity;
import com.weltavel.evdavik.bean.HotspotEntity;

import app.hotspot.core.AppHelper;

public class ScanHandler extends Handler {

    private final KCScanActivity activity;

    public ScanHandler(KCScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == KCScanActivity.getRequestCodeHotspot(activity)) {
            // Stored even when obj is null, replacing any earlier hotspot; an obj that is not a
            // HotspotEntity throws ClassCastException.
            KCScanActivity.setHotspot(activity, (HotspotEntity) msg.obj);
            if (KCScanActivity.getHotspot(activity) != null && !KCScanActivity.isConnected(activity)) {
                KCScanActivity.callConnectHotspot(activity, KCScanActivity.getHotspot(activity));
            }
        } else {
            if (AppHelper.isValidHotspotIp()) {
                KCScanActivity.callConnectToHost(activity, "");
            } else {
                if (KCScanActivity.getProgressDialog(activity) != null && KCScanActivity.getProgressDialog(activity).isShowing()) {
                    KCScanActivity.getProgressDialog(activity).dismiss();
                }
                Toast.makeText(activity, "请重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
