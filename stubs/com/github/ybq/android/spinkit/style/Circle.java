// Stand-in for the Android-SpinKit library (not served here): only the members this app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Style.CIRCLE: twelve dots around a ring, each growing and shrinking in turn. */
public class Circle extends Sprite {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Circle() {
        super(1200L);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dotRadius = radius / 6f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        paint.setColor(color);
        paint.setAlpha(alpha);
        for (int i = 0; i < DOTS; i++) {
            // Each dot runs the same 0 -> 1 -> 0 scale, delayed by its place on the ring.
            float phase = fraction - (float) i / DOTS;
            if (phase < 0) {
                phase += 1f;
            }
            float scale = phase < 0.4f ? phase / 0.4f : phase < 0.8f ? (0.8f - phase) / 0.4f : 0f;
            if (scale <= 0f) {
                continue;
            }
            double angle = Math.toRadians(i * 360.0 / DOTS - 90);
            float x = cx + (float) Math.cos(angle) * (radius - dotRadius);
            float y = cy + (float) Math.sin(angle) * (radius - dotRadius);
            canvas.drawCircle(x, y, dotRadius * scale, paint);
        }
    }
}
