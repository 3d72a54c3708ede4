/*
 * A click listener that does nothing; the activity passed to its constructor is ignored and not
 * stored.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;

public class FileListNoOpClickListener implements View.OnClickListener {
    public FileListNoOpClickListener(KCFileListActivity activity) {
        // 构造函数，不需要保存activity引用
    }
    
    @Override
    public void onClick(View v) {
        // 空实现
    }
}
