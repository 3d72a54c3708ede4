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
        int headerCount;
        int dataCount;
        // When getEmptyViewCount() returns 1, the type comes from a fixed position sequence rather
        // than the data list.
        if (adapter.getEmptyViewCount() == 1) {
            if (adapter.mHeadAndEmptyEnable && adapter.getHeaderLayoutCount() != 0) {
                hasHeaderLayout = true;
            }

            if (position == 0) {
                // With a header the types run header, empty, footer, then empty. Without one they
                // run empty, footer, footer, then empty.
                type = hasHeaderLayout ? BaseQuickAdapter.HEADER_VIEW : BaseQuickAdapter.EMPTY_VIEW;
            } else if (position == 1) {
                type = hasHeaderLayout ? BaseQuickAdapter.EMPTY_VIEW : BaseQuickAdapter.FOOTER_VIEW;
            } else if (position == 2) {
                type = BaseQuickAdapter.FOOTER_VIEW;
            } else {
                type = BaseQuickAdapter.EMPTY_VIEW;
            }
        } else {
            // Positions split into header items, then mData items of type 0, then footer items,
            // then the loading item. With one header, three data items and one footer: position 0
            // is the header, 1 to 3 give 0, 4 is the footer, and 5 onward are the loading item.
            headerCount = adapter.getHeaderLayoutCount();
            if (position < headerCount) {
                type = BaseQuickAdapter.HEADER_VIEW;
            } else {
                position -= headerCount;
                dataCount = adapter.mData.size();
                if (position < dataCount) {
                    type = 0;
                } else {
                    // Now holds the offset past the end of the data list.
                    dataCount = position - dataCount;
                    if (dataCount < adapter.getFooterLayoutCount()) {
                        type = BaseQuickAdapter.FOOTER_VIEW;
                    } else {
                        type = BaseQuickAdapter.LOADING_VIEW;
                    }
                }
            }
        }

        // Header and footer items take a single span when the header or footer views flow, before
        // isFixedViewType is asked.
        if (type == BaseQuickAdapter.HEADER_VIEW && this.adapter.mHeaderViewAsFlow) {
            return 1;
        } else if (type == BaseQuickAdapter.FOOTER_VIEW && this.adapter.mFooterViewAsFlow) {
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
