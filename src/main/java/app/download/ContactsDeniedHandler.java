/*
 * Handles a contacts permission callback by failing the restore: the listener receives a fixed
 * permission error and the user sees a short toast about missing contacts access.
 */
package app.download;

import android.app.Activity;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;

public final class ContactsDeniedHandler implements Action {
    public final RestoreListener listener;
    public final Activity activity;

    public ContactsDeniedHandler(RestoreListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onAction(Object result) {
        this.listener.onError("do not have permission");
        Toast.makeText(this.activity, "没有读写通讯录权限!", Toast.LENGTH_SHORT).show();
    }
}
