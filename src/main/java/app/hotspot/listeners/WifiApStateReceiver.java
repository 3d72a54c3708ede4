/*
 * Hotspot state receiver for the hotspot start screen. The first open event marks the screen
 * ready, closes any progress dialog that is showing, and resets the connection if the AP is
 * enabled. A close event warns the user and finishes the screen.
 */
package app.hotspot.listeners;

import android.widget.Toast;

import com.weltavel.evdavik.activity.KCStartUsingHotspotActivity;
import com.weltavel.evdavik.receiver.HotSpotBroadcaseReceiver;

import app.hotspot.core.AppHelper;

// Wi-Fi AP状态广播接收器
public class WifiApStateReceiver extends HotSpotBroadcaseReceiver {
    public final KCStartUsingHotspotActivity owner;

    public WifiApStateReceiver(KCStartUsingHotspotActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onHotspotOpened() {
        // ready guards against repeated open events, so once it is set, later ones do nothing.
        if (!owner.ready) {
            owner.ready = true;
            if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
            if (AppHelper.isWifiApEnabled(owner)) {
                owner.resetConnection();
            }
        }
    }

    @Override
    public void onHotspotClosed() {
        // 热点关闭，提示退出
        Toast.makeText(owner, "热点已关闭，请退出页面重新生成热点二维码进行扫描", Toast.LENGTH_SHORT).show();
        owner.finish();
    }
}
