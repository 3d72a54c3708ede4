/*
 * A settings row built by inflating a shared item layout into this vertical LinearLayout, with
 * setters for its padding, icon, icon visibility and title. Both constructors run initView, so the
 * child views exist before any setter is called.
 */
package com.weltavel.evdavik.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

public class MyEnterLayout extends LinearLayout {
    public RelativeLayout item_layout;
    public TextView setItemTitle;
    public ImageView itemImage;

    public MyEnterLayout(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout, so the returned view is this layout
        // itself.
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.settings_my_normal_item, this);
        item_layout = view.findViewById(R.id.item_layout);
        // item_layout must be found before this call because setItemPadding uses it; the 16 and 0
        // are converted through AppHelper.toPixels.
        setItemPadding(AppHelper.toPixels(context, 16), AppHelper.toPixels(context, 0));
        itemImage = item_layout.findViewById(R.id.setitemimage);
        setItemTitle = item_layout.findViewById(R.id.setItemTitle);
    }

    public void setItemPadding(final int left, final int right) {
        item_layout.setPadding(left, 0, right, 0);
    }

    public void setImageDrawable(final Drawable drawable) {
        // A null drawable leaves the current image in place.
        if (null != drawable) {
            itemImage.setImageDrawable(drawable);
        }
    }

    public void setImgVisibile(final boolean flag) {
        if (flag) {
            itemImage.setVisibility(VISIBLE);
        } else {
            // GONE also frees the icon's space in the row.
            itemImage.setVisibility(GONE);
        }
    }


    public void setTitle(final String title) {
        // Null or empty titles are ignored, so the previous text is kept.
        if (!TextUtils.isEmpty(title)) {
            setItemTitle.setText(title);
        }
    }

    public MyEnterLayout(Context context,
                         AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


}
