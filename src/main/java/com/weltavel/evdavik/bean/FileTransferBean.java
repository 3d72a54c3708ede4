/*
 * Describes one file in a transfer: name, path, size, MD5 text, a type code from the SENDFILE_TYPE
 * constants, an optional byte body and a path on the receiving side. The class is a LitePal model,
 * a Parcelable and a Gson source at once, and each carries a different set of fields. Gson takes
 * the @Expose fields, LitePal skips body, and the parcel holds only name, path, size and md5.
 */
package com.weltavel.evdavik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import model.transfer.FileTransferBeanCreator;

import org.litepal.crud.LitePalSupport;

import java.io.File;
import java.util.Arrays;

import org.litepal.annotation.Column;

public class FileTransferBean extends LitePalSupport implements Parcelable {

    /**
     * Type codes kept in fileType; getFileTypeHead turns each into its own constant name.
     */
    public static final int SENDFILE_TYPE_FILEINFOLIST = 0;
    public static final int SENDFILE_TYPE_IMAGE = 1;
    public static final int SENDFILE_TYPE_VIDEO = 2;
    public static final int SENDFILE_TYPE_AUDIO = 3;
    public static final int SENDFILE_TYPE_TEXT = 4;
    public static final int SENDFILE_TYPE_BOOK = 5;
    public static final int SENDFILE_TYPE_CALENDAR = 6;
    public static final int SENDFILE_TYPE_MEMORANDUM = 7;
    public static final int SENDFILE_TYPE_APP = 8;
    public static final int SENDFILE_TYPE_MESSAGE = 9;
    public static final int SENDFILE_TYPE_CALL = 10;
    @Expose
    public int fileType = 1;
    @Expose
    public String fileName = "";
    @Expose
    public String filePath = "";
    @Expose
    public long fileSize = 0;
    @Expose
    public String md5 = "";

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Left out of the LitePal table, so the content lives only in memory and reads back as null
     * after a save and reload.
     */
    @Column(ignore = true)
    public byte[] body;

    public String fileReceiverPath = "";

    public FileTransferBean() {
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Fills name, path and size from the File; File.length gives 0 for a missing file, and type,
     * md5 and receiver path keep their defaults.
     */
    public FileTransferBean(File file) {
        fileName = file.getName();
        filePath = file.getPath();
        fileSize = file.length();
    }

    public String getFileReceiverPath() {
        return fileReceiverPath;
    }

    public void setFileReceiverPath(String fileReceiverPath) {
        this.fileReceiverPath = fileReceiverPath;
    }

    /**
     * Unknown codes keep the starting value, so for example fileType 99 gives the same head as 4.
     */
    public String getFileTypeHead() {
        String fileTypeHead = "SENDFILE_TYPE_TEXT";
        switch (fileType) {
            case SENDFILE_TYPE_FILEINFOLIST:
                fileTypeHead = "SENDFILE_TYPE_FILEINFOLIST";
                break;
            case SENDFILE_TYPE_IMAGE:
                fileTypeHead = "SENDFILE_TYPE_IMAGE";
                break;
            case SENDFILE_TYPE_VIDEO:
                fileTypeHead = "SENDFILE_TYPE_VIDEO";
                break;
            case SENDFILE_TYPE_AUDIO:
                fileTypeHead = "SENDFILE_TYPE_AUDIO";
                break;
            case SENDFILE_TYPE_TEXT:
                fileTypeHead = "SENDFILE_TYPE_TEXT";
                break;
            case SENDFILE_TYPE_BOOK:
                fileTypeHead = "SENDFILE_TYPE_BOOK";
                break;
            case SENDFILE_TYPE_CALENDAR:
                fileTypeHead = "SENDFILE_TYPE_CALENDAR";
                break;
            case SENDFILE_TYPE_MEMORANDUM:
                fileTypeHead = "SENDFILE_TYPE_MEMORANDUM";
                break;
            case SENDFILE_TYPE_APP:
                fileTypeHead = "SENDFILE_TYPE_APP";
                break;
            case SENDFILE_TYPE_MESSAGE:
                fileTypeHead = "SENDFILE_TYPE_MESSAGE";
                break;
            case SENDFILE_TYPE_CALL:
                fileTypeHead = "SENDFILE_TYPE_CALL";
                break;
        }
        return fileTypeHead;
    }

    @Override
    public String toString() {
        // Prints every byte of body through Arrays.toString, or null when no body is set, so large
        // bodies make very long output.
        return "FileTransferBean{" +
                "fileType=" + fileType +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize=" + fileSize +
                ", md5='" + md5 + '\'' +
                ", body=" + Arrays.toString(body) +
                ", fileReceiverPath='" + fileReceiverPath + '\'' +
                '}';
    }

    /**
     * Reads name, path, size and md5 in the order writeToParcel writes them; changing one order
     * without the other misaligns the fields. fileType, body and fileReceiverPath are not carried,
     * so they come back as 1, null and the empty string.
     */
    public FileTransferBean(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        md5 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(md5);
    }


    public static final Parcelable.Creator<FileTransferBean> CREATOR = new FileTransferBeanCreator();
}
