/*
 * Click handler on the about page that opens TermServiceActivity with the extra "type" set to the
 * string "1". Because the value is a string, not an int, the receiving screen has to read it with
 * getStringExtra.
 */
package app.hotspot.listeners;

import android.content.Intent;
import android.view.View;

import com.weltavel.evdavik.activity.AboutActivity;
import com.weltavel.evdavik.activity.TermServiceActivity;

// 用户协议点击监听器
public class TermsClickListener implements View.OnClickListener {

    public final AboutActivity owner;

    public TermsClickListener(AboutActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner, TermServiceActivity.class);
        intent.putExtra("type", "1");
        owner.startActivity(intent);
    }
}
