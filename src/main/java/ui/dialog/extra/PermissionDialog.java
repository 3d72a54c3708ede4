/*
 * Permission prompt dialog whose layout is set in the constructor, so submitButton is ready at
 * once. setSubmitButton() sets the button's label and a click handler that closes the dialog
 * before the caller's code runs.
 */
package ui.dialog.extra;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.halo.huanji.R;

public class PermissionDialog extends Dialog {

    public TextView submitButton;

    public PermissionDialog(Context context) {
        super(context, R.style.kcDialog);
        this.setContentView(R.layout.dialog_kc_permission);

        this.submitButton = findViewById(R.id.btn_permission_submit);
    }

    public PermissionDialog setSubmitButton(String text, View.OnClickListener onClickListener) {
        // Empty or null text falls back to a default label.
        if (TextUtils.isEmpty(text)) {
            submitButton.setText("去开启");
        } else {
            submitButton.setText(text);
        }
        submitButton.setOnClickListener(new PermissionClickListener(this, onClickListener));
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismisses on detach so the dialog is marked closed whenever its window is removed.
        this.dismiss();
        super.onDetachedFromWindow();
    }
}
