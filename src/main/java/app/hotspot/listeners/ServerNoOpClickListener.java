/*
 * Another server screen click listener with an empty body; the activity argument is never stored.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCServerActivity;

public class ServerNoOpClickListener implements View.OnClickListener {
    public ServerNoOpClickListener(KCServerActivity activity) {
        // 构造函数，不需要保存activity引用
    }
    
    @Override
    public void onClick(View v) {
        // 空实现
    }
}
