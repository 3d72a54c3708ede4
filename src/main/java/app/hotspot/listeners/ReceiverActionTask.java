/*
 * Runnable that turns one action code into a single change on KCFileListReceiverActivity, so that
 * change can be posted as one task.
 */
package app.hotspot.listeners;

import com.weltavel.evdavik.activity.KCFileListReceiverActivity;

// 接收端界面任务
public class ReceiverActionTask implements Runnable {
    public final KCFileListReceiverActivity owner;
    /**
     * Read only in run, where each acting case calls one static accessor on the activity.
     */
    public final int actionCode;

    public ReceiverActionTask(KCFileListReceiverActivity activity, int code) {
        this.owner = activity;
        this.actionCode = code;
    }

    @Override
    public void run() {
        // 0, 3 and 4 act. Code 99 and any unlisted code do nothing.
        switch (actionCode) {
            case 0:
                KCFileListReceiverActivity.startTransferView(owner); // 开启传输视图
                break;
            case 3:
                KCFileListReceiverActivity.showFinishPanel(owner); // 显示完成面板
                break;
            case 4:
                KCFileListReceiverActivity.showConnectionLost(owner); // 连接断开
                break;
            case 99:
                // 不做处理
                break;
        }
    }
}
