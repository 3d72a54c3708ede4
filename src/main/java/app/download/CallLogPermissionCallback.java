package app.download;

import android.app.Activity;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;

/**
 * Ignores the result: every call reports "do not have permission" to the listener and shows a
 * short toast.
 */
public final class CallLogPermissionCallback implements Action {
    public final CalendarSyncListener listener;
    public final Activity activity;

    public CallLogPermissionCallback(CalendarSyncListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAction(Object result) {
        this.listener.onError("do not have permission");
        Toast.makeText(this.activity, "没有读写通讯录权限!", Toast.LENGTH_SHORT).show();
    }
}
