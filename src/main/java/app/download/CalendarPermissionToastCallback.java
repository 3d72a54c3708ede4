/*
 * Action that shows a short Toast telling the user, in Chinese, that calendar read/write
 * permission is missing and to retry.
 */
package app.download;

import android.content.Context;
import android.widget.Toast;

import com.yanzhenjie.permission.Action;

public final class CalendarPermissionToastCallback implements Action {
	public final Context context;

	public CalendarPermissionToastCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onAction(Object data) {
		Toast.makeText(this.context, "没有日历读写权限,请添加权限后再试", Toast.LENGTH_SHORT).show();
	}
}
