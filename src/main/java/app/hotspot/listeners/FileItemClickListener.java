/*
 * Toggles one row's selection when it is tapped in the file list. It then redraws the list,
 * recomputes the total size and sets the select-all label to match whether every row is now
 * selected.
 */
package app.hotspot.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.bean.FileTransferListBean;

public class FileItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final KCFileListActivity activity;
    
    public FileItemClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A position outside the activity's list is ignored, so a stale tap after the list was
        // cleared changes nothing.
        if (position < 0 || position >= KCFileListActivity.getFileTypeList(activity).size()) {
            return;
        }
        
        FileTransferListBean item = KCFileListActivity.getFileTypeList(activity).get(position);
        item.setSelect(!item.isSelect());
        KCFileListActivity.getListAdapter(activity).notifyDataSetChanged();
        KCFileListActivity.updateTotalSize(activity);
        
        // E.g. with three rows and two selected, tapping the third selects all of them and the
        // label becomes "取消全选"; unselecting any row brings back "全选".
        if (KCFileListActivity.isAllSelected(activity)) {
            KCFileListActivity.getSelectAllButton(activity).setText("取消全选");
        } else {
            KCFileListActivity.getSelectAllButton(activity).setText("全选");
        }
    }
}
