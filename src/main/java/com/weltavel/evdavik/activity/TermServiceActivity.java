/*
 * Displays one of two bundled HTML documents in a TextView, chosen by the "type" intent extra. The
 * value "1" selects the first asset and its title, and any other value or a missing extra selects
 * the second. initView sets the title, makes the back arrow finish the screen, then reads the
 * asset text and renders it with Html.fromHtml.
 */
package com.weltavel.evdavik.activity;

import android.content.res.AssetManager;
import android.text.Html;
import android.widget.TextView;

import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TermServiceActivity extends KCBaseActivity {

    /**
     * Returns the asset's lines joined with their terminators dropped. On an IOException it prints
     * the trace and returns what was read so far, which is empty if opening the asset failed.
     */
    public String readAssetHtml(String type) {
        StringBuilder result = new StringBuilder();
        try {
            AssetManager am;
            InputStream is;
            if ("1".equals(type)) {
                am = getAssets();
                is = am.open("halo换机隐私政策.html");
            } else {
                am = getAssets();
                is = am.open("halo换机用户协议.html");
            }
            // Try-with-resources closes the reader and with it the asset stream, even when
            // readLine throws.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);

        TextView tvTitle = findViewById(R.id.tv_titleBar_title);
        TextView textView = findViewById(R.id.textView);
        String typeStr = getIntent().getStringExtra("type");
        if ("1".equals(typeStr)) {
            tvTitle.setText("隐私协议");
        } else {
            tvTitle.setText("服务条款");
        }

        findViewById(R.id.iv_titleBar_left).setOnClickListener((v) -> {
            finish();
        });

        String html = readAssetHtml(typeStr);
        textView.setText(Html.fromHtml(html));
    }

    /**
     * No work here; all setup, including the back click listener, happens in initView.
     */
    @Override
    public void initServices() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_termservice;
    }
}
