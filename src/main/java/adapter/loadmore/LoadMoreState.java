/*
 * Holds the load-more row's status and enable flag, and names the layout and end-view ids the row
 * uses.
 */
package adapter.loadmore;

import com.chad.library.R;

public final class LoadMoreState {
    public int status = 1;
    public boolean loadEnabled = false;

    public LoadMoreState() {
    }

    public int getLayoutId() {
        return R.layout.brvah_quick_view_load_more;
    }

    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
