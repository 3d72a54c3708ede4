package com.weltavel.evdavik.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.halo.huanji.R;

import app.download.RoundedCornerTransform;
import app.common.core.listeners.PrivacyClickListener;
import app.util.ui.device.TtAdManagerProvider;
import e.d.a.b_2;
import e.d.a.h.e_2;
import e.d.a.j_2;

public class AboutActivity extends KCBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        TtAdManagerProvider.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText(getResources().getString(R.string.about_title));
        ((ImageView) findViewById(R.id.iv_titleBar_left)).setOnClickListener(v -> finish());
        ImageView img_app = findViewById(R.id.img_app);
        e_2 requestOptions = new e_2()
                .Xe();
        // The result of a(...) is reassigned, so the request below uses the returned options.
        requestOptions = requestOptions.a(new RoundedCornerTransform(10), true);

        j_2<Drawable> requestBuilder = b_2.ca(this).b(this).e(getResources().getDrawable(R.drawable.icon_app));

        requestBuilder.a(requestOptions);
        requestBuilder.c(img_app);
        ((TextView) findViewById(R.id.tv_version)).setText(TtAdManagerProvider.getAppVersionName(this));
        // 隐私协议
        ((RelativeLayout) findViewById(R.id.relative_private)).setOnClickListener(
                new PrivacyClickListener(this));
        // 服务协议
        ((RelativeLayout) findViewById(R.id.relative_protocol)).setOnClickListener(view -> {
            Intent intent = new Intent(AboutActivity.this,
                    TermServiceActivity.class);
            // The value is the string "2", not an int, so the receiver has to read it with
            // getStringExtra.
            intent.putExtra("type", "2");
            startActivity(intent);
        });

        ((RelativeLayout) findViewById(R.id.relative)).setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
            // Replaces the current clipboard content. "Label" is only the clip's description; the
            // copied text is "demo_support".
            cmb.setPrimaryClip( ClipData.newPlainText( "Label", "demo_support" ) );
            Toast.makeText( AboutActivity.this, "微信号已复制到剪切板" , Toast.LENGTH_LONG ).show();

        });
    }

    /**
     * Left empty; all view setup and listeners live in initView.
     */
    @Override
    public void bindListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initServices() {

    }
}
