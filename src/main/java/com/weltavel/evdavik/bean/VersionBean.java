/*
 * Carries an app's name, download address, icon address and a join flag as public fields with
 * matching getters and setters; nothing is checked or converted on the way in or out.
 */
package com.weltavel.evdavik.bean;

public class VersionBean {

  public String appName;
  public String download;
  public String iconUrl;
  public boolean isJoin;

  public String getAppName() {
    return appName;
  }

  public String getDownload() {
    return download;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public boolean isJoin() {
    return isJoin;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setDownload(String download) {
    this.download = download;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setJoin(boolean join) {
    isJoin = join;
  }
}
