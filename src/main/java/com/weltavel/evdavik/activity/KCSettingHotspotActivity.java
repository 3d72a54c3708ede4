package com.weltavel.evdavik.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

/**
 * Help page behind "找不到"个人热点"?": tells where the personal hotspot is switched on and opens
 * the tethering settings.
 */
public class KCSettingHotspotActivity extends KCBaseActivity {

    public TextView openSettingButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_setting_hotspot;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText("个人热点");
        findViewById(R.id.iv_titleBar_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_hotspot_help)).setText(
                "打开手机\"设置\"，进入\"个人热点\"（部分手机在\"无线和网络\"→\"移动网络共享\"→\"便携式WLAN热点\"中），开启后返回本页面。");
        openSettingButton = findViewById(R.id.kc_but_open_setting);
    }

    @Override
    public void bindListeners() {
        openSettingButton.setOnClickListener(v -> {
            // The explicit tethering screen is missing on some devices; the wireless settings are
            // opened instead.
            try {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$TetherSettingsActivity"));
                startActivity(intent);
            } catch (Exception e) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                e.printStackTrace();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initServices() {

    }
}
