// Stand-in for Baidu location's LocationClientOption (not on Maven Central): only the address
// setting changes what the stand-in reports; the others are accepted.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
