package adapter.helper;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseQuickAdapter adapter;
    public final GridLayoutManager gridManager;

    public GridSpanSizeLookup(BaseQuickAdapter adapter, GridLayoutManager gridManager) {
        this.adapter = adapter;
        this.gridManager = gridManager;
    }

    @Override
    public int getSpanSize(int position) {
        BaseQuickAdapter adapter = this.adapter;
        boolean hasHeaderLayout = false;
        // View type of the item at this position
        int type;
        int loadMoreViewCount;
        int numPlaceholders;
        // When getEmptyViewCount() returns 1, the type comes from a fixed position sequence rather
        // than the data list.
        if (adapter.getEmptyViewCount() == 1) {
            if (adapter.mHeadAndEmptyEnable && adapter.getHeaderLayoutCount() != 0) {
                hasHeaderLayout = true;
            }

            if (position == 0) {
                // With a header the types run 273, 1365, 819, then 1365. Without one they run
                // 1365, 819, 819, then 1365.
                type = hasHeaderLayout ? 273 : 1365;
            } else if (position == 1) {
                type = hasHeaderLayout ? 1365 : 819;
            } else if (position == 2) {
                type = 819;
            } else {
                type = 1365;
            }
        } else {
            // Positions split into header items of type 273, then mData items of type 0, then footer
            // items of type 819, then 546. With one header, three data items and one footer:
            // position 0 gives 273, 1 to 3 give 0, 4 gives 819, and 5 onward give 546.
            loadMoreViewCount = adapter.getHeaderLayoutCount();
            if (position < loadMoreViewCount) {
                type = 273;
            } else {
                position -= loadMoreViewCount;
                numPlaceholders = adapter.mData.size();
                if (position < numPlaceholders) {
                    type = 0;
                } else {
                    // Now holds the offset past the end of the data list.
                    numPlaceholders = position - numPlaceholders;
                    if (numPlaceholders < adapter.getFooterLayoutCount()) {
                        type = 819;
                    } else {
                        type = 546;
                    }
                }
            }
        }

        // Types 273 and 819 take a single span when the header or footer views flow, before
        // isFixedViewType is asked.
        if (type == 273 && this.adapter.mHeaderViewAsFlow) {
            return 1;
        } else if (type == 819 && this.adapter.mFooterViewAsFlow) {
            return 1;
        } else {
            // When isFixedViewType(type) is true the item spans the whole row.
            if (adapter.isFixedViewType(type)) {
                return this.gridManager.getSpanCount();
            }

            return 1;
        }

    }
}
