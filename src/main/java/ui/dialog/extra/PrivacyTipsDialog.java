/*
 * Consent dialog that turns two fixed ranges of the layout's text into clickable links and offers
 * decline and accept buttons. Its views exist only after onCreate, which runs when the dialog is
 * first shown. Both button handlers cast callback to SelectExitCallback, so any callback set must
 * be of that type. Declining asks it to exit the app, and accepting starts the storage permission
 * request on its activity.
 */
package ui.dialog.extra;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.weltavel.evdavik.activity.KCSelectActivity;
import com.halo.huanji.R;

import app.hotspot.listeners.SelectExitCallback;
import callback.ExitAppCallback;
import common.storage.AppPreferences;

public class PrivacyTipsDialog extends Dialog {
    public final Context mContext;
    /**
     * Read at click time, so it may be assigned after show().
     */
    public ExitAppCallback callback;

    public PrivacyTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_secret_tips);

        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSure = findViewById(R.id.tv_sure);

        // Spans use fixed character offsets into this layout text, 8 to 13 and 15 to 20 with the
        // end exclusive. Changing the string resource requires updating the offsets, and text
        // shorter than 21 characters makes setSpan throw.
        String content = tvContent.getText().toString();
        SpannableString spannableString = new SpannableString(content);

        ForegroundColorSpan agreementColorSpan = new ForegroundColorSpan(Color.parseColor("#004EFE"));
        // Two separate colour span objects are needed, because attaching the same object twice
        // would only move its range.
        ForegroundColorSpan policyColorSpan = new ForegroundColorSpan(Color.parseColor("#004EFE"));

        spannableString.setSpan(new UserAgreementSpan(this), 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreementColorSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(policyColorSpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 点击链接时不显示高亮背景
        tvContent.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);

        tvCancel.setOnClickListener(v -> {// 不同意
            // Declining closes the dialog; with no callback set, nothing else happens.
            dismiss();
            if (callback != null) {
                ((SelectExitCallback) callback).exitApp();
            }
        });

        // The dialog closes first. The "firstShow" flag is cleared only when a callback is set,
        // after the storage permission request has been started.
        tvSure.setOnClickListener(v -> {// 用户同意后的操作
            dismiss();
            if (callback != null) {
                SelectExitCallback c = (SelectExitCallback) callback;
                KCSelectActivity.callRequestStoragePermission(c.activity);
                AppPreferences.getInstance().preferences.edit().putBoolean("firstShow", false)
                        .apply();
            }
        });
    }
}
