/*
 * Mutable holder pairing an app's display name with its package name; toString prints both in
 * single quotes, showing null as the text null.
 */
package com.weltavel.evdavik.bean;

public class AppInfoEntity {
    public String appName;
    public String pkgName;

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        return "AppInfoEntity{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
