package app.evdavik.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weltavel.evdavik.bean.FileTransferBean;
import com.weltavel.evdavik.bean.FileTransferListBean;
import com.halo.huanji.R;

import app.hotspot.core.AppHelper;

import adapter.helper.BaseViewHolder;

import java.util.List;

public class SendingFileListAdapter extends BaseQuickAdapter {
    public Context mContext;
    public boolean paused;

    public SendingFileListAdapter(Context context, @Nullable List<FileTransferListBean> data) {
        super(R.layout.item_kc_file_list, data);
        mContext = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Object o) {
        FileTransferListBean item = (FileTransferListBean) o;
        helper.setText(R.id.tv_file_list_title, item.getListTitle());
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
        ivSelect.setVisibility(View.GONE);
        ImageView ivIcon = helper.getView(R.id.iv_file_list_icon);
        ivIcon.setVisibility(View.VISIBLE);
        TextView tvResult = helper.getView(R.id.tv_file_list_result);
        if (item.getListReceiverCount() == 0) {
            //等待接收
            if (paused) {
                ivIcon.setImageResource(R.drawable.icon_kc_file_fail);
                tvResult.setText("暂停中");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_red));
            } else {
                ivIcon.setImageResource(R.drawable.icon_kc_pending);
                tvResult.setText("等待接收");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_gray));
            }
        } else if (item.getListReceiverCount() < item.getFileCount()) {
            //接收中
            if (paused) {
                ivIcon.setImageResource(R.drawable.icon_kc_file_fail);
                tvResult.setText("暂停中");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_red));
            } else {
                ivIcon.setImageResource(R.drawable.icon_kc_sendding);
                AppHelper.loadImage(mContext, R.drawable.gif_file_sending, ivIcon);
                tvResult.setText("接收中 " + item.getListReceiverCount() + "/" + item.getListCount());
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_yellow));
            }
        } else {
            if (item.getFileTransferType() != 2 && item.getListReceiverCount() != item.getFileCount()) {
                ivIcon.setImageResource(R.drawable.icon_kc_sendding);
                AppHelper.loadImage(mContext, R.drawable.gif_file_sending, ivIcon);
                tvResult.setText("接收中 " + item.getListReceiverCount() + "/" + item.getListCount());
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_yellow));
            } else {
                //接收完成
                ivIcon.setImageResource(R.drawable.icon_kc_send_ok);
                tvResult.setText("接收完成");
                tvResult.setTextColor(ContextCompat.getColor(mContext, R.color.kc_send_text_gray));
            }
        }
    }
}
