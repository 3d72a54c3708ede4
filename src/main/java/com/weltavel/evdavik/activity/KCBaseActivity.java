/*
 * Base class for the app's screens: it runs a fixed startup sequence and manages two reusable
 * dialogs. onCreate finishes at once when the launching intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. Otherwise it sets the layout, pushes the activity onto
 * ActivityStackManager, makes the status bar transparent and then calls the subclass hooks. The
 * loading and confirm dialogs are created on first use and reused after that. onDestroy dismisses
 * both dialogs and pops the activity from the stack, and pause and resume are reported to
 * MobclickAgent.
 */
package com.weltavel.evdavik.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import ui.dialog.DismissWrapperListener;
import ui.dialog.IosAlertDialog;
import ui.dialog.extra.LoadingDialog;
import app.download.ActivityStackManager;
import app.hotspot.core.AppHelper;

public abstract class KCBaseActivity extends FragmentActivity {

    /**
     * Created on the first showLoadingDialog call and reused by every later call.
     */
    public LoadingDialog loadingDialog;

    public IosAlertDialog confirmDialog;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void bindListeners();

    public abstract void initServices();

    public abstract void initView();

    /**
     * Posted to the UI thread, so it may be called from a worker thread. Each call replaces the
     * text on the same dialog instance.
     */
    public void showLoadingDialog(final String text) {
        runOnUiThread(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.loadingText.setText(text);
            // Not cancelable, so only dismissLoadingDialog closes it.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        });
    }

    /**
     * The dialog is built once and then reconfigured on every call. An empty or null confirmText
     * falls back to a default label. Any exception ends the call without reaching the caller.
     */
    public void showConfirmDialog(final String title, final String msg, final String confirmText,
                                  final View.OnClickListener onConfirm, final String cancelText, final View.OnClickListener onCancel) {
        try {
            if (confirmDialog == null) {
                IosAlertDialog dialog = new IosAlertDialog(this);
                dialog.builder();
                confirmDialog = dialog;
            }
            confirmDialog.setTitle(title);
            confirmDialog.setMsg(msg);
            confirmDialog.hasPositive = true;
            if (TextUtils.isEmpty(confirmText)) {
                confirmDialog.btn_pos.setText("确定");
            } else {
                confirmDialog.btn_pos.setText(confirmText);
            }
            // onConfirm is wrapped together with the dialog rather than set directly.
            confirmDialog.btn_pos.setOnClickListener(new DismissWrapperListener(confirmDialog, onConfirm));
            confirmDialog.setNegativeButton(cancelText, onCancel);
            // Back and outside touches cannot close it, so one of the buttons or
            // dismissConfirmDialog must.
            confirmDialog.dialog.setCancelable(false);
            confirmDialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissConfirmDialog() {
        try {
            if (confirmDialog != null)
                confirmDialog.dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void dismissLoadingDialog() {
        runOnUiThread(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Stays true until finish() is called or the activity is destroyed.
     */
    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A brought-to-front instance finishes before setContentView, so none of the hooks run and
        // it is never pushed. Its dialog fields stay null, so the dismiss calls in onDestroy do
        // nothing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        ActivityStackManager.getInstance().pushActivity(this);
        AppHelper.setTransparentStatusBar(this);
        // The hooks run in the order data, view, listeners, services. Views looked up in initView
        // therefore do not exist yet during initData, and bindListeners can rely on them.
        initData();
        initView();
        bindListeners();
        initServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This posts to the UI thread, so the dismissal runs after onDestroy returns.
        dismissLoadingDialog();
        dismissConfirmDialog();
        ActivityStackManager.getInstance().popActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void showLoading() {
        showLoadingDialog("加载中");
    }

    public void bindToService(Class<? extends Service> service, ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE starts the service if needed. The caller must keep the connection and
        // unbind it later.
        bindService(new Intent(this, service), serviceConnection, BIND_AUTO_CREATE);
    }
}
