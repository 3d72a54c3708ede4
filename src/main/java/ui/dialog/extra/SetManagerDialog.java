/*
 * Dialog with a single submit button that runs the StartCallback's onStart() when tapped; the
 * layout is set in onCreate, so the button exists only once the dialog is shown.
 */
package ui.dialog.extra;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.halo.huanji.R;

import callback.StartCallback;

public class SetManagerDialog extends Dialog {
    public SetManagerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public StartCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setmanager_dialog);

        TextView submitButton = findViewById(R.id.btn_submit);

        // The click does not dismiss the dialog; callback is checked at click time, so while it is
        // null a tap does nothing.
        submitButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.onStart();
            }
        });
    }


}
