/*
 * Loading dialog with a circular spinner and a text view for a message, able to close itself after
 * a delay. The constructor sets up the Handler and the dismiss task; dismissAfterDelay() posts
 * that task, and detaching from the window cancels it.
 */
package ui.dialog.extra;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.halo.huanji.R;

public class LoadingDialog extends Dialog {

    public Handler mHandler;
    public Runnable dismissTask;

    public TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.kcDialog);

        // The Handler binds to the constructing thread's Looper, so the dialog must be created on
        // a thread that has one, normally the main thread.
        mHandler = new Handler();
        dismissTask = new DismissRunnable(this);

        this.setContentView(R.layout.dialog_kc_loading);

        SpinKitView spinKitView = findViewById(R.id.spin_kit);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));

        loadingText = findViewById(R.id.tv_loading_content);
    }

    public void dismissAfterDelay() {
        // 60000 ms = 60 s. Each call replaces the task posted before.
        mHandler.removeCallbacks(dismissTask);
        mHandler.postDelayed(dismissTask, 60000L); // 1分钟吧
    }

    @Override
    public void onDetachedFromWindow() {
        this.dismiss();
        // Removing the pending task stops a delayed dismiss from running after the window is gone.
        mHandler.removeCallbacks(dismissTask);

        super.onDetachedFromWindow();
    }
}
