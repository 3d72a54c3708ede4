package com.weltavel.evdavik.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavel.evdavik.EvdaVikApplication;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

/**
 * 扫描页面
 */
public class DownScanActivity extends KCBaseActivity {

    public ImageView qrCodeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_downscan;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText("下载halo换机");
        findViewById(R.id.iv_titleBar_left).setOnClickListener(view -> finish());
        qrCodeView = findViewById(R.id.iv_qr_code);
    }


    @Override
    public void initServices() {
        // Encodes the download address from versionInfo at size 600. Without versionInfo (no update
        // check answered yet) or a null bitmap the image view stays empty.
        Bitmap bitmap = EvdaVikApplication.versionInfo == null ? null
                : AppHelper.createQrCode(EvdaVikApplication.versionInfo.getDownload(), 600);
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {

    }
}
