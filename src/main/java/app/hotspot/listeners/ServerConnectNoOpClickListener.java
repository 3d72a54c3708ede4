/*
 * Server screen click listener that does nothing on click and discards the activity it is given.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerConnectNoOpClickListener implements View.OnClickListener {
    public ServerConnectNoOpClickListener(KCServerActivity activity) {
        // 构造函数，不需要保存activity引用
    }
    
    @Override
    public void onClick(View v) {
        // 空实现
    }
}
