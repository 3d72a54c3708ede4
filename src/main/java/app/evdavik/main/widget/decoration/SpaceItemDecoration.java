package app.evdavik.main.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each list item, in pixels: a gap above every item and insets on its left and
 * right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int top;
    public final int left;
    public final int right;

    public SpaceItemDecoration(int top, int left, int right) {
        this.top = top;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = top;
        outRect.left = left;
        outRect.right = right;
    }
}
