/*
 * Shows an update prompt whose three buttons forward to a ControlCallback: sure calls onStart,
 * cancel calls onStop, install calls onCancel. A null listener makes the buttons do nothing, and
 * no button dismisses the dialog itself.
 */
package app.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import callback.ControlCallback;

import com.halo.huanji.R;

public class UpdateDialog  extends Dialog {
	public ControlCallback listener;
	public boolean forceUpdate;
	public String mMessage;

	/**
	 * Set mMessage and forceUpdate before the first show, since onCreate reads them only then.
	 */
	public UpdateDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_dialog);
		//初始化界面控件
		TextView tv_update_title = findViewById(R.id.tv_update_title);
		TextView tv_update_content = findViewById(R.id.tv_update_content);
		tv_update_content.setText(mMessage);
		TextView btn_update_sure = findViewById(R.id.btn_update_sure);
		TextView btn_update_cancel = findViewById(R.id.btn_update_cancel);
		TextView btnInstall = findViewById(R.id.btn_install);
		btn_update_sure.setOnClickListener(v -> {
			if (listener != null) {
				listener.onStart();

			}
		});
		//强制更新
		if (forceUpdate) {
			// A forced update hides cancel and blocks dismissal by back press or outside touch.
			btn_update_cancel.setVisibility(View.GONE);
			this.setCanceledOnTouchOutside(false);
			this.setCancelable(false);
		}
		btn_update_cancel.setOnClickListener(v -> {
			if (listener != null) {
				listener.onStop();
			}
		});
		btnInstall.setOnClickListener(v -> {
			if (listener != null) {
				listener.onCancel();
			}
		});
	}
}
