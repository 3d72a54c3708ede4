/*
 * Glide transformation that center-crops the source to the target size, then paints the result
 * through a BitmapShader into an ARGB_8888 bitmap as a rounded rectangle. The radius is converted
 * to px once at construction and included in the disk cache key, so each radius is cached
 * separately.
 */
package app.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {


    public float radius=0f;

    /**
     *
     * @param rounded_corner 圆角大小，dp单位，按屏幕密度换算为px
     */
    public RoundedCornerTransform(int rounded_corner) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Converts dp to px using the system density; for example, 8 dp at density 2.0 gives a
        // radius of 16 px.
        radius = rounded_corner * displayMetrics.density;
    }

    @Override
    public android.graphics.Bitmap transform(@NonNull BitmapPool pool, @NonNull android.graphics.Bitmap toTransform, int outWidth, int outHeight) {

        Bitmap transform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if(transform==null){
            return null;
        }
        // Reuses a pooled bitmap of the cropped size when one is available; ARGB_8888 keeps the
        // cut-off corners transparent.
        Bitmap output = pool.get(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);

        if (output == null) {
            output = Bitmap.createBitmap(transform.getWidth(), transform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        // CLAMP never stretches visibly because the shader bitmap and the drawn rectangle are the
        // same size.
        paint.setShader(new BitmapShader(transform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, transform.getWidth(), transform.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return output;


    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key combines the class name and radius; for example, a radius of 16.0 appends
        // "16.0". CHARSET is the UTF-8 constant inherited from Glide's Key.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));

    }
}
