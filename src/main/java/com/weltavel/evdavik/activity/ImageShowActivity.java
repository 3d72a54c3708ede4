package com.weltavel.evdavik.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavel.evdavik.EvdaVikApplication;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

/**
 * 显示下载地址的二维码图片
 */
public class ImageShowActivity extends KCBaseActivity {

    public ImageView qrCodeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_imageshow;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText("使用教程");
        findViewById(R.id.iv_titleBar_left).setOnClickListener(view -> finish());
        qrCodeView = findViewById(R.id.iv_qr_code);
    }


    @Override
    public void initServices() {
        // Shows a QR code for the versionInfo download address at size 600. Before an update check
        // has succeeded there is no versionInfo; a null bitmap leaves the view unchanged.
        if (EvdaVikApplication.versionInfo == null) {
            return;
        }
        Bitmap bitmap = AppHelper.createQrCode(EvdaVikApplication.versionInfo.getDownload(), 600);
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
