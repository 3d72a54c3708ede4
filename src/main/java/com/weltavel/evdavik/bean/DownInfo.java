/*
 * Keeps the state of one download: URL and save path, total and downloaded lengths, a package
 * name, three report flags and a state stored as an int code. getState turns that code into a
 * DownState, and setState stores the int that the given DownState returns from getState. The short
 * constructors set only the URL or nothing, while the long one fills every field directly.
 */
package com.weltavel.evdavik.bean;

/**
 * 下载的实体
 */

public class DownInfo {
    /**
     * Boxed so it stays null until set through setId or the full constructor.
     */
    public Long id;
    public String savePath;
    public long countLength;// 文件的总大小
    public long readLength;// 已下载的长度
    /**
     * Stays 6 with the URL and no-argument constructors; only the full constructor or the setter
     * change it.
     */
    public int connectonTime = 6;
    /**
     * Defaults to 0, which getState reads as START.
     */
    public int stateInte;
    public String url;
    public String packageName;
    public boolean isReportFinish;
    public boolean isReportOpen;
    public boolean isReportOpenComplete;

    /**
     * Sets only the URL; id stays null, lengths and state are 0, and connectonTime keeps 6.
     */
    public DownInfo(String url) {
        super();
        setUrl(url);
    }

    public int getConnectonTime() {
        return connectonTime;
    }

    public long getCountLength() {
        return countLength;
    }

    public Long getId() {
        return id;
    }

    public boolean getIsReportFinish() {
        return isReportFinish;
    }

    public boolean getIsReportOpen() {
        return isReportOpen;
    }

    public boolean getIsReportOpenComplete() {
        return isReportOpenComplete;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getReadLength() {
        return readLength;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Maps codes 0 to 8 in order onto START, DOWN, PAUSE, STOP, ERROR, FINISH, INSTALL, PENDING
     * and COMPLETE; any other code, e.g. 9 or -1, falls through to INSTALL, the same result as 6.
     */
    public DownState getState() {
        switch (getStateInte()) {
            case 0:
                return DownState.START;
            case 1:
                return DownState.DOWN;
            case 2:
                return DownState.PAUSE;
            case 3:
                return DownState.STOP;
            case 4:
                return DownState.ERROR;
            case 5:
                return DownState.FINISH;
            case 6:
                return DownState.INSTALL;
            case 7:
                return DownState.PENDING;
            case 8:
                return DownState.COMPLETE;
        }

        return DownState.INSTALL;
    }

    public int getStateInte() {
        return stateInte;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReportFinish() {
        return isReportFinish;
    }

    public boolean isReportOpen() {
        return isReportOpen;
    }

    public boolean isReportOpenComplete() {
        return isReportOpenComplete;
    }

    public void setConnectonTime(int connectonTime) {
        this.connectonTime = connectonTime;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * setIsReportFinish and setReportFinish write the same field, as do the matching pairs for
     * both open flags, and each flag likewise has two getters.
     */
    public void setIsReportFinish(boolean isReportFinish) {
        this.isReportFinish = isReportFinish;
    }

    public void setIsReportOpen(boolean isReportOpen) {
        this.isReportOpen = isReportOpen;
    }

    public void setIsReportOpenComplete(boolean isReportOpenComplete) {
        this.isReportOpenComplete = isReportOpenComplete;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public void setReportFinish(boolean report) {
        isReportFinish = report;
    }

    public void setReportOpen(boolean report) {
        isReportOpen = report;
    }

    public void setReportOpenComplete(boolean report) {
        isReportOpenComplete = report;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setState(DownState state) {
        setStateInte(state.getState());
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public DownInfo(Long id, String savePath, long countLength, long readLength, int connectonTime, int stateInte, String url, String packageName, boolean isReportFinish, boolean isReportOpen, boolean isReportOpenComplete) {
        this.id = id;
        this.savePath = savePath;
        this.countLength = countLength;
        this.readLength = readLength;
        this.connectonTime = connectonTime;
        this.stateInte = stateInte;
        this.url = url;
        this.packageName = packageName;
        this.isReportFinish = isReportFinish;
        this.isReportOpen = isReportOpen;
        this.isReportOpenComplete = isReportOpenComplete;
    }

    public DownInfo() {
    }
}
