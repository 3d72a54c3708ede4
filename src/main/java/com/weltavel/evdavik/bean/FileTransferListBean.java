/*
 * Groups FileTransferBean items under a title and list type, with counters for files and bytes
 * planned and received, and a select flag. No counter is computed from the list: each is set only
 * by a constructor or its setter. Code that changes the list must therefore keep listCount,
 * fileCount, fileSizeTotal and the receiver figures in step.
 */
package com.weltavel.evdavik.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FileTransferListBean {
    @Expose
    public String listTitle = "";
    @Expose
    public int listType = 0;
    @Expose
    public int listCount = 0;
    @Expose
    public long fileSizeTotal = 0;
    @Expose
    public int fileCount = 0;
    @Expose
    public int listReceiverCount = 0;
    @Expose
    public long listReceiverFileSize = 0;
    /**
     * Starts empty; setList replaces the reference rather than copying, so the caller's list is
     * shared.
     */
    public ArrayList<FileTransferBean> list = new ArrayList<>();
    public String fileReceiverPath = "";
    @Expose
    public int fileTransferType = 0;
    public boolean select = false;

    /**
     * Sets title and type only; every counter starts at 0 and select at false.
     */
    public FileTransferListBean(String listTitle, int listType) {
        this.listTitle = listTitle;
        this.listType = listType;
    }

    public FileTransferListBean() {
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFileReceiverPath() {
        return fileReceiverPath;
    }

    public long getFileSizeTotal() {
        return fileSizeTotal;
    }

    public int getFileTransferType() {
        return fileTransferType;
    }

    public ArrayList<FileTransferBean> getList() {
        return list;
    }

    public void setList(ArrayList<FileTransferBean> list) {
        this.list = list;
    }

    public int getListCount() {
        return listCount;
    }

    public int getListReceiverCount() {
        return listReceiverCount;
    }

    public long getListReceiverFileSize() {
        return listReceiverFileSize;
    }

    public String getListTitle() {
        return listTitle;
    }

    public int getListType() {
        return listType;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Leaves listType at 0, unlike the four-argument form, which sets it.
     */
    public FileTransferListBean(String listTitle, int listCount, boolean select) {
        this.listTitle = listTitle;
        this.listCount = listCount;
        this.select = select;
    }

    public FileTransferListBean(int listType, String listTitle, int listCount, boolean select) {
        this.listType = listType;
        this.listTitle = listTitle;
        this.listCount = listCount;
        this.select = select;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setFileReceiverPath(String fileReceiverPath) {
        this.fileReceiverPath = fileReceiverPath;
    }

    public void setFileSizeTotal(long fileSizeTotal) {
        this.fileSizeTotal = fileSizeTotal;
    }

    public void setFileTransferType(int fileTransferType) {
        this.fileTransferType = fileTransferType;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    public void setListReceiverCount(int listReceiverCount) {
        this.listReceiverCount = listReceiverCount;
    }

    public void setListReceiverFileSize(long listReceiverFileSize) {
        this.listReceiverFileSize = listReceiverFileSize;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out list, so the output shows the counts but not the items.
        return "FileTransferListBean{" +
                "listTitle='" + listTitle + '\'' +
                ", listType=" + listType +
                ", listCount=" + listCount +
                ", fileSizeTotal=" + fileSizeTotal +
                ", fileCount=" + fileCount +
                ", listReceiverCount=" + listReceiverCount +
                ", listReceiverFileSize=" + listReceiverFileSize +
                ", fileReceiverPath='" + fileReceiverPath + '\'' +
                ", fileTransferType=" + fileTransferType +
                ", select=" + select +
                '}';
    }
}
