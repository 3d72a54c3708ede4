/*
 * Select-all toggle for the file list: if every row is selected it clears them all, otherwise it
 * selects them all, and the label then shows the next action.
 */
package app.hotspot.listeners;

import android.view.View;

import com.weltavel.evdavik.activity.KCFileListActivity;
import com.weltavel.evdavik.bean.FileTransferListBean;

public class SelectAllClickListener implements View.OnClickListener {
    public final KCFileListActivity activity;
    
    public SelectAllClickListener(KCFileListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // E.g. two of three rows selected is not all, so the click selects all three and the label
        // becomes "取消全选".
        boolean newAllSelected = !KCFileListActivity.isAllSelected(activity);
        
        if (newAllSelected) {
            KCFileListActivity.getSelectAllButton(activity).setText("取消全选");
        } else {
            KCFileListActivity.getSelectAllButton(activity).setText("全选");
        }
        
        // The adapter is refreshed and the total recomputed once per row; with an empty list only
        // the label changes.
        for (FileTransferListBean bean : KCFileListActivity.getFileTypeList(activity)) {
            bean.setSelect(newAllSelected);
            KCFileListActivity.getListAdapter(activity).notifyDataSetChanged();
            KCFileListActivity.updateTotalSize(activity);
        }
    }
}
