/*
 * Thread that logs its id every 500 ms without end. An interrupt ends the current sleep and prints
 * the stack trace, then the outer loop starts the inner loop again, so interrupting the thread
 * does not stop it.
 */
package app.download;

import android.net.wifi.WifiManager;
import android.util.Log;

public class KeepAliveThread extends Thread {
    public KeepAliveThread(WifiManager.LocalOnlyHotspotReservation locReservation) {
    }

    @Override
    public void run() {

        super.run();
        // 被中断后继续循环
        while (true) {
            try {
                for (;;) {
                    //场景模拟：耗时操作
                    Thread.sleep(500);
                    //打印线程id
                    Log.d("HandlerThread", "HandlerThread is running, thread id: " + Thread
                            .currentThread().getId());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
