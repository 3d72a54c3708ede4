/*
 * An edit text that records whether its text has changed at least once, using a flag that is set
 * on every text change.
 */
package com.weltavel.evdavik.utlis.wifitools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 用来检测输入框是否被更改了。
 */
public class ChangingAwareEditText extends EditText {
    public boolean mChanged = false;

    public ChangingAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Nothing in this class clears the flag, so once set it stays true.
        mChanged = true;
    }

    public boolean getChanged() {
        return mChanged;
    }
}
