/*
 * A lazily created shared instance holds at most one Camera. openDriver opens it, turns on
 * continuous-picture focus where supported, rotates the preview 90 degrees and starts it on the
 * given surface; closeDriver undoes all of this. Frames arrive one at a time through
 * requestPreviewFrame, so a decoder has to ask again after each frame. getFramingRect derives the
 * scan box from the MyDevice screen size once and then reuses it.
 */
package com.raltevik.stumusic.view.qrcode.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.raltevik.stumusic.bean.MyDevice;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开/关闭后置相机、预览，按需取一帧预览数据，给出屏幕上的扫描框位置
 */
public final class CameraManager {

    private static CameraManager cameraManager;
    private Camera camera;
    private Rect framingRect;

    public static CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * 打开相机并在 holder 上开始预览（竖屏显示）
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opening twice does nothing, and the holder passed the second time is ignored.
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        // Camera.open() returns null on a device without a back-facing camera.
        if (camera == null) {
            throw new IOException("no back camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview callback is cleared before stopping so no frame goes out after close.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 请求下一帧预览数据，交给 callback.onPreviewFrame（NV21，预览尺寸见 camera.getParameters()）
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // One-shot: the callback gets only the next frame.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * 屏幕上的扫描框：水平居中的正方形，边长为屏宽的 5/8
     */
    public Rect getFramingRect() {
        // Computed once the screen width is known and cached; until then the result is null. At
        // 1080 x 1920, side 675, left 202, top 415 gives Rect(202, 415, 877, 1090).
        if (framingRect == null && MyDevice.sWidth > 0) {
            int side = MyDevice.sWidth * 5 / 8;
            int left = (MyDevice.sWidth - side) / 2;
            // A third of the spare height goes above the box, so it sits higher than centre.
            int top = (MyDevice.sHeight - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
