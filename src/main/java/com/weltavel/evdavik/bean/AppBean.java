package com.weltavel.evdavik.bean;

/**
 * One app of the store list, also stored in the APP_BEAN table (AppBeanDao) keyed by packageName.
 * type (the list it came from, e.g. 1 for the pre-install list) is set by the screen and not stored.
 */
public class AppBean {
    public String appId;
    public String appVersionName;
    public String downCountDesc;
    public String downurl;
    public String icon;
    public String intro;
    public String memo;
    public String name;
    public String packageName;
    public String sizeDesc;
    public String stars;
    public String sizeStr;
    public String aliasName;
    public String detailId;
    public long downloadTime;
    public String versionName;
    public int versionCode;
    public String download;
    public String sourceId;
    public int businessType;
    public String largeIcon;
    public int type;

    public AppBean() {
    }

    public AppBean(String appId, String appVersionName, String downCountDesc, String downurl, String icon, String intro, String memo, String name, String packageName, String sizeDesc, String stars, String sizeStr, String aliasName, String detailId, long downloadTime, String versionName, int versionCode, String download, String sourceId, int businessType, String largeIcon) {
        this.appId = appId;
        this.appVersionName = appVersionName;
        this.downCountDesc = downCountDesc;
        this.downurl = downurl;
        this.icon = icon;
        this.intro = intro;
        this.memo = memo;
        this.name = name;
        this.packageName = packageName;
        this.sizeDesc = sizeDesc;
        this.stars = stars;
        this.sizeStr = sizeStr;
        this.aliasName = aliasName;
        this.detailId = detailId;
        this.downloadTime = downloadTime;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.download = download;
        this.sourceId = sourceId;
        this.businessType = businessType;
        this.largeIcon = largeIcon;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getDownCountDesc() {
        return downCountDesc;
    }

    public void setDownCountDesc(String downCountDesc) {
        this.downCountDesc = downCountDesc;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
