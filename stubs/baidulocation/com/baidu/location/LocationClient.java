// Stand-in for Baidu location's LocationClient (not on Maven Central): start() reports one fix
// taken from the system property baidu.location = "latitude,longitude,address", stamped with the
// current time and delivered on the main thread; with the property unset there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        String[] fix = System.getProperty("baidu.location", "").split(",", 3);
        if (fix.length < 3) return;
        final BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(fix[0].trim()));
            location.setLongitude(Double.parseDouble(fix[1].trim()));
        } catch (NumberFormatException e) {
            return;
        }
        if (option.isNeedAddress) location.setAddrStr(fix[2].trim());
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                if (started) l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
