/*
 * Shows the about screen: the app icon with rounded corners, the version name, and rows that open
 * the privacy terms, open the service terms, or copy a support ID to the clipboard. All wiring
 * happens in initView; the other lifecycle hooks required by KCBaseActivity are left empty.
 */
package com.weltavel.evdavik.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.halo.huanji.R;

import app.download.RoundedCornerTransform;
import app.hotspot.core.AppHelper;
import app.hotspot.listeners.TermsClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class AboutActivity extends KCBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        ((TextView) findViewById(R.id.tv_titleBar_title)).setText(getResources().getString(R.string.about_title));
        // The left title-bar icon closes this screen and returns to the previous one.
        findViewById(R.id.iv_titleBar_left).setOnClickListener(v -> finish());
        ImageView img_app = findViewById(R.id.img_app);
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop();
        // The result of transform(...) is reassigned, so the request below uses the returned options.
        requestOptions = requestOptions.transform(new RoundedCornerTransform(10));

        // The icon is loaded from a resource through Glide. The options are applied before into(),
        // which starts the load into img_app.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(getResources().getDrawable(R.drawable.icon_app));

        requestBuilder.apply(requestOptions);
        requestBuilder.into(img_app);
        ((TextView) findViewById(R.id.tv_version)).setText(AppHelper.getAppVersionName(this));
        // 隐私协议
        findViewById(R.id.relative_private).setOnClickListener(
                new TermsClickListener(this));
        // 服务协议
        findViewById(R.id.relative_protocol).setOnClickListener(view -> {
            // "type" is put as the String "2", not an int, so the receiving screen has to read it
            // back as a string extra.
            Intent intent = new Intent(AboutActivity.this,
                    TermServiceActivity.class);
            intent.putExtra("type", "2");
            startActivity(intent);
        });

        findViewById(R.id.relative).setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE );
            // The copied text is fixed, and the toast tells the user that a WeChat ID is now on
            // the clipboard.
            cmb.setPrimaryClip( ClipData.newPlainText( "Label", "demo_support" ) );
            Toast.makeText( AboutActivity.this, "微信号已复制到剪切板" , Toast.LENGTH_LONG ).show();

        });
    }

    /**
     * Left empty, like initData and initServices, because this screen needs no extra listeners,
     * data or services beyond what initView sets up.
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
