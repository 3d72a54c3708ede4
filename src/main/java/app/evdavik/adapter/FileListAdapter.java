package app.evdavik.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

import adapter.helper.BaseViewHolder;

import java.util.List;

public class FileListAdapter extends BaseQuickAdapter {

    public FileListAdapter(Context context, @Nullable List<FileTransferListBean> data) {
        super(R.layout.item_kc_file_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        FileTransferListBean item = (FileTransferListBean) o;
        helper.setText(R.id.tv_file_list_title, item.getListTitle());
        helper.setText(R.id.tv_file_list_result, AppHelper.formatSize(item.getFileSizeTotal()));
        helper.setText(R.id.tv_file_list_count, "共" + item.getListCount() + "个");
        ImageView ivFileType = helper.getView(R.id.iv_file_list_img);
        switch (item.getListType()) {
            case FileTransferBean.SENDFILE_TYPE_IMAGE:
                ivFileType.setImageResource(R.drawable.icon_kc_file_img);
                break;
            case FileTransferBean.SENDFILE_TYPE_VIDEO:
                ivFileType.setImageResource(R.drawable.icon_kc_file_video);
                break;
            case FileTransferBean.SENDFILE_TYPE_AUDIO:
                ivFileType.setImageResource(R.drawable.icon_kc_file_music);
                break;
            case FileTransferBean.SENDFILE_TYPE_MESSAGE:
                ivFileType.setImageResource(R.drawable.icon_kc_file_msg);
                break;
            case FileTransferBean.SENDFILE_TYPE_CALL:
                ivFileType.setImageResource(R.drawable.icon_kc_file_call);
                break;
            case FileTransferBean.SENDFILE_TYPE_BOOK:
                ivFileType.setImageResource(R.drawable.icon_kc_file_contacts);
                break;
            case FileTransferBean.SENDFILE_TYPE_CALENDAR:
                ivFileType.setImageResource(R.drawable.icon_kc_file_calendar);
                break;
            case FileTransferBean.SENDFILE_TYPE_APP:
                ivFileType.setImageResource(R.drawable.icon_kc_file_app);
                break;
            default:
                ivFileType.setImageResource(R.drawable.icon_kc_file_app);
                break;
        }
        ImageView ivSelect = helper.getView(R.id.iv_file_list_select);
        if(item.isSelect()) {
            ivSelect.setImageResource(R.drawable.icon_kc_select_on);
        } else {
            ivSelect.setImageResource(R.drawable.icon_kc_select_normal);
        }
    }
}
