/*
 * A Lottie animation view that loops in every constructor and starts playing whenever it is given
 * a different animation name.
 */
package com.weltavel.evdavik.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieImageView extends LottieAnimationView {

    public String animationName = "";

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loop(true);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        loop(true);
    }

    public LottieImageView(Context context) {
        super(context, null, 0);
        loop(true);
    }

    @Override
    public void setAnimation(final String animationName) {
        /**
         * 重写setAnimation方法防止多次赋值相同动画
         */
        if (!this.animationName.equals(animationName)) {
            this.animationName = animationName;
            super.setAnimation(animationName);
            playAnimation();
        }
    }
}
