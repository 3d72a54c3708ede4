/*
 * Runnable that replaces the receiver activity's file list with the given files and refreshes its
 * adapter. If the file list panel is not already visible, it is shown first.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

import java.util.List;

// 文件列表刷新任务
public class ReceiverFileListRefreshTask implements Runnable {
    public final KCFileListReceiverActivity owner;
    public final List files;

    public ReceiverFileListRefreshTask(KCFileListReceiverActivity activity, List files) {
        this.owner = activity;
        this.files = files;
    }

    @Override
    public void run() {
        if (!KCFileListReceiverActivity.isTopVisible(owner)) {
            KCFileListReceiverActivity.showFileList(owner); // 显示顶部面板
        }
        // The list is cleared and refilled in place rather than reassigned, so the adapter keeps
        // working on the same list object.
        KCFileListReceiverActivity.getFileList(owner).clear();
        KCFileListReceiverActivity.getFileList(owner).addAll(files);
        KCFileListReceiverActivity.getFileListAdapter(owner).notifyDataSetChanged();
    }
}
