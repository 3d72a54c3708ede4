/*
 * Click handler that closes the LogCheckActivity it was built with when its view is tapped.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.LogCheckActivity;

// 点击监听器（返回按钮）
public class BackClickListener implements View.OnClickListener {

    public final LogCheckActivity owner;

    public BackClickListener(LogCheckActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        owner.finish(); // 关闭日志页面
    }
}
