/*
 * Settings screen with four switches, each mirroring one boolean preference that is read and
 * written through PreferenceHelper. bindListeners sets each switch from its stored value, using
 * defaults of on for the Wi-Fi open, download-finish and delete options and off for Wi-Fi update.
 * It then attaches listeners that write every change back at once. bindListeners uses the
 * switches, so initView must have found them first; the other lifecycle steps do no work.
 */
package com.weltavel.evdavik.activity;

import android.widget.TextView;

import com.halo.huanji.R;
import com.kyleduo.switchbutton.SwitchButton;

import app.hotspot.core.AppHelper;
import config.AppConstants;
import app.download.PreferenceHelper;

/**
 * 下载管理页面
 */
public class DownLoadManagerActivity extends KCBaseActivity {
    public SwitchButton wifiOpenSwitch;
    public SwitchButton downloadSwitch;
    public SwitchButton wifiUpdateSwitch;
    public SwitchButton deleteSwitch;

    public PreferenceHelper settingsStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_downmanager;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText(getResources().getString(R.string.download_manager_title));
        findViewById(R.id.iv_titleBar_left).setOnClickListener(view -> finish());
        wifiOpenSwitch = findViewById(R.id.wifiopen_switchbtn);
        downloadSwitch = findViewById(R.id.download_switchbtn);
        wifiUpdateSwitch = findViewById(R.id.wifiupdate_switchbtn);
        deleteSwitch = findViewById(R.id.delete_switchbtn);
    }

    @Override
    public void initServices() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        settingsStore = new PreferenceHelper(this);
        // setChecked runs before the listeners are attached, so loading the stored values does not
        // write them back.
        wifiOpenSwitch.setChecked(settingsStore.getBoolean(AppConstants.wifiOpenTag, true));
        downloadSwitch.setChecked(settingsStore.getBoolean(AppConstants.downFinishTag, true));
        wifiUpdateSwitch.setChecked(settingsStore.getBoolean(AppConstants.wifiUpdateTag, false));
        deleteSwitch.setChecked(settingsStore.getBoolean(AppConstants.downDeleteTag, true));
        wifiOpenSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> settingsStore.setBoolean(AppConstants.wifiOpenTag, isChecked));
        downloadSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> settingsStore.setBoolean(AppConstants.downFinishTag, isChecked));
        wifiUpdateSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> settingsStore.setBoolean(AppConstants.wifiUpdateTag, isChecked));
        deleteSwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> settingsStore.setBoolean(AppConstants.downDeleteTag, isChecked));
    }
}
