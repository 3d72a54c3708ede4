package app.download;

import android.app.Activity;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;

/**
 * Reports "do not have permission" to the listener and shows a short toast. restoreCallLogs passes
 * it to onDenied(...).
 */
public final class CallLogDeniedHandler implements Action {
    public final RestoreListener listener;
    public final Activity activity;

    public CallLogDeniedHandler(RestoreListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAction(Object result) {
        listener.onError("do not have permission");
        Toast.makeText(activity, "没有读写通话记录权限!", Toast.LENGTH_SHORT).show();
    }
}
