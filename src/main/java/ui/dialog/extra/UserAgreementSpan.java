/*
 * Clickable span that opens TermServiceActivity with type "2" using the owning dialog's context,
 * with the underline removed.
 */
package ui.dialog.extra;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.weltavel.evdavik.activity.TermServiceActivity;

public class UserAgreementSpan extends ClickableSpan {
    private final PrivacyTipsDialog owner;

    public UserAgreementSpan(PrivacyTipsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(owner.mContext, TermServiceActivity.class);
        // PrivacyPolicySpan starts the same activity with "1", so this value is the only
        // difference in what the two spans open.
        intent.putExtra("type", "2");
        owner.mContext.startActivity(intent);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link colour and underline; clearing the underline afterwards keeps
        // only the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); //不显示下划线
    }
}
