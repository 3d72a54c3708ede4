/*
 * Shows a log-viewing screen. The title-bar back icon closes it. initServices shows a loading
 * state and then reads the log on a background thread through LogCheckTask, which is handed this
 * activity so it can fill the text view.
 */
package com.weltavel.evdavik.activity;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.halo.huanji.R;

import app.hotspot.core.AppHelper;
import app.hotspot.listeners.BackClickListener;
import app.hotspot.listeners.LogCheckTask;

public class LogCheckActivity extends KCBaseActivity {

    public ScrollView scrollView;
    public TextView tv_log;
    public String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logcheck;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        TextView tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        tv_titleBar_title.setText("日志查看");
        ImageView iv_titleBar_left = findViewById(R.id.iv_titleBar_left);
        iv_titleBar_left.setOnClickListener(new BackClickListener(LogCheckActivity.this));
        scrollView = findViewById(R.id.scrollview);
        tv_log = findViewById(R.id.tv_log);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initServices() {
        showLoading();
        // The work runs off the main thread. scrollView and tv_log are set in initView, before
        // this is called.
        Thread thread = new Thread(new LogCheckTask(LogCheckActivity.this));
        thread.start();
    }

    @Override
    public void bindListeners() {

    }

}
