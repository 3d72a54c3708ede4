/*
 * Shows status text on the server screen for messages whose what is 0 and ignores every other
 * message.
 */
package app.hotspot.listeners;

import android.os.Handler;
import android.os.Message;

import com.weltavel.evdavik.activity.KCServerActivity;

/**
 * 服务器状态Handler
 */
public class ServerStatusHandler extends Handler {
    public final KCServerActivity activity;
    
    public ServerStatusHandler(KCServerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            // String.valueOf turns a null obj into the text "null" instead of throwing.
            KCServerActivity.getServerTextView(activity).setText(String.valueOf(msg.obj));
        }
    }
}
