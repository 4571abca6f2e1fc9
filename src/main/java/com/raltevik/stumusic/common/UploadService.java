/*
 * Bound service whose onBind gives each client a new UploadBinder; the binder declares no methods
 * of its own.
 */
package com.raltevik.stumusic.common;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 上传服务，界面通过 UploadBinder 与之绑定
 */
public class UploadService extends Service {

    public class UploadBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new UploadBinder();
    }
}
