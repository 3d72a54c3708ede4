/*
 * Builds and shows an iOS-style alert through a fluent chain. The constructor looks up the default
 * display, builder() inflates the views and creates the Dialog, the setters record text and flags,
 * and show() turns those flags into visibility. builder() must run before any setter or show(),
 * because every view and the dialog field stay null until it does. The fields are public, so the
 * click listeners in this package read the dialog field directly to dismiss it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.halo.huanji.R;

/**
 * 自定义Ios风格的Alert弹出对话框
 */
public class IosAlertDialog {
    public Context context;
    public Dialog dialog;
    public TextView txt_title;
    public TextView txt_msg;
    public TextView tipText;
    public TextView bottomText;
    public Button btn_pos;
    public Button btn_neg;
    public ImageView img_line;
    /**
     * Null when the window service is unavailable; builder() then keeps the layout's own width.
     */
    public Display display;
    /**
     * Flags set by the setters and read by show() to pick which views appear.
     */
    public boolean showTitle = false;
    public boolean hasMessage = false;
    public boolean hasTip = false;
    public boolean hasBottom = false;
    /**
     * Together with hasNegative, selects one of four button layouts in show().
     */
    public boolean hasPositive = false;
    public boolean hasNegative = false;
    public LinearLayout lLayout_bg;

    public IosAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // getSystemService may return null; display then stays null and builder() skips resizing.
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
    }

    public IosAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.kc_view_iosalertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        // Every optional view is hidden here, and show() reveals only those whose flag was set, so
        // calling builder() alone shows just the layout background.
        txt_title.setVisibility(View.GONE);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        tipText = view.findViewById(R.id.txt_msg_tip);
        tipText.setVisibility(View.GONE);
        bottomText = view.findViewById(R.id.txt_msg_bottom);
        bottomText.setVisibility(View.GONE);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.kc_AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        if (display != null) {
            // Background width is 80% of the screen width, truncated to int: a 1080-pixel-wide
            // display gives 864.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.80), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Returns this so setters can be chained after builder().
        return this;
    }

    /**
     * @Description: 设置标题
     */
    public IosAlertDialog setTitle(String title) {
        // An empty or null title leaves showTitle false: the default text is set, but the title
        // stays hidden unless show() finds no message either.
        if (TextUtils.isEmpty(title)) {
            showTitle = false;
            txt_title.setText("标题");
        } else {
            showTitle = true;
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * @Description: 设置内容
     */
    public IosAlertDialog setMsg(String msg) {
        // The message is shown even when empty, in which case a default text takes its place.
        hasMessage = true;
        if (TextUtils.isEmpty(msg)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * @param text     The Button text.
     * @param listener The Button listener.
     * @Description: 设置Negative按钮，默认是取消
     */
    public IosAlertDialog setNegativeButton(String text,
                                            final View.OnClickListener listener) {
        // Empty text leaves hasNegative false, so show() does not reveal this button, yet its
        // listener is still attached below.
        if (TextUtils.isEmpty(text)) {
            hasNegative = false;
            btn_neg.setText("取消");
        } else {
            hasNegative = true;
            btn_neg.setText(text);
        }
        // A click dismisses the dialog before the given listener runs; that listener may be null.
        btn_neg.setOnClickListener(new NegativeButtonListener(this, listener));
        return this;
    }

    public void show() {
        // With neither title nor message, the title view is reused for a default heading so the
        // alert still has one.
        if (!showTitle && !hasMessage) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (hasTip) {
            tipText.setVisibility(View.VISIBLE);
        }
        if (hasBottom) {
            bottomText.setVisibility(View.VISIBLE);
        }
        // The four blocks below cover each combination of the two button flags exactly once. With
        // no button set, the positive button gets default text, the single-button background and a
        // listener that only dismisses.
        if (!hasPositive && !hasNegative)

        {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.kc_alertdialog_single_selector);
            btn_pos.setOnClickListener(new DismissOnClickListener(this));
        }

        // Both buttons: left and right backgrounds plus the divider line between them.
        if (hasPositive && hasNegative)

        {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.kc_alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.kc_alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // Positive only: single-button background; show() does not set this button's text or
        // listener here.
        if (hasPositive && !hasNegative)

        {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.kc_alertdialog_single_selector);
        }

        // Negative only: it takes the full-width single-button background and no divider.
        if (!hasPositive && hasNegative)

        {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.kc_alertdialog_single_selector);
        }
        // A repeated show() reapplies visibility but never hides a view shown before, since no
        // block here sets GONE.
        dialog.show();
    }
}
