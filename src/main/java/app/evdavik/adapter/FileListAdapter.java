package app.evdavik.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
        helper.setText2(R.id.tv_file_list_title, item.getListTitle());
        helper.setText2(R.id.tv_file_list_result, AppHelper.formatSize(item.getFileSizeTotal()));
        helper.setText2(R.id.tv_file_list_count, "共" + item.getListCount() + "个");
        ImageView ivFileType = helper.getView(R.id.iv_file_list_img);
        switch (item.getListType()) {
            case 1:
                ivFileType.setImageResource(R.drawable.icon_kc_file_img);
                break;
            case 2:
                ivFileType.setImageResource(R.drawable.icon_kc_file_video);
                break;
            case 3:
                ivFileType.setImageResource(R.drawable.icon_kc_file_music);
                break;
            case 9:
                ivFileType.setImageResource(R.drawable.icon_kc_file_msg);
                break;
            case 10:
                ivFileType.setImageResource(R.drawable.icon_kc_file_call);
                break;
            case 5:
                ivFileType.setImageResource(R.drawable.icon_kc_file_contacts);
                break;
            case 6:
                ivFileType.setImageResource(R.drawable.icon_kc_file_calendar);
                break;
            case 8:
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
