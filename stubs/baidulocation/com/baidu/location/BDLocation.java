// Stand-in for Baidu location's BDLocation (not on Maven Central): one fix; time as "yyyy-MM-dd HH:mm:ss".
package com.baidu.location;

public class BDLocation {
    private double latitude, longitude;
    private String addrStr, time;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
