/*
 * Carries a hotspot's url, ssid and paw strings together with a list of Wi-Fi ScanResult entries.
 */
package com.weltavel.evdavik.bean;

import android.net.wifi.ScanResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotspotEntity implements Serializable {
    public String url;
    public String ssid;
    public String paw;
    /**
     * Starts empty, so getScanResults is non-null until setScanResults replaces the reference.
     */
    public List<ScanResult> scanResults = new ArrayList<>();

    public HotspotEntity() {
    }

    /**
     * Sets the three strings; scanResults keeps its empty default.
     */
    public HotspotEntity(String url, String ssid, String paw) {
        this.url = url;
        this.ssid = ssid;
        this.paw = paw;
    }

    public String getPaw() {
        return paw;
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }

    public String getSsid() {
        return ssid;
    }

    public String getUrl() {
        return url;
    }

    public void setPaw(String paw) {
        this.paw = paw;
    }

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HotspotEntity{" +
                "url='" + url + '\'' +
                ", ssid='" + ssid + '\'' +
                ", paw='" + paw + '\'' +
                ", scanResults=" + scanResults +
                '}';
    }
}
