/*
 * Rebuilds a FileTransferBean from a Parcel through the bean's Parcel constructor, and creates
 * typed arrays for the framework.
 */
package model.transfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.weltavel.evdavik.bean.FileTransferBean;

/**
 * Parcelable CREATOR of FileTransferBean: reads back what FileTransferBean.writeToParcel wrote.
 */
public class FileTransferBeanCreator implements Parcelable.Creator<FileTransferBean> {

    @Override
    public FileTransferBean createFromParcel(Parcel in) {
        return new FileTransferBean(in);
    }

    @Override
    public FileTransferBean[] newArray(int size) {
        // Returns an array of the requested length holding only nulls.
        return new FileTransferBean[size];
    }
}
