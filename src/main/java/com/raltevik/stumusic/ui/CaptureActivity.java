/*
 * Scans a QR code from the camera preview and returns its decoded text as the "result" extra with
 * RESULT_OK. The camera opens only when both the surface exists (hasSurface, set in
 * surfaceCreated) and the CAMERA permission is granted, so initCamera is reached from
 * surfaceCreated, onResume and the permission callback. Each preview frame is decoded on one
 * background thread; the outcome is posted back to the main thread, which either finishes with the
 * text or asks CameraManager for the next frame, so decoding runs frame by frame. The driver is
 * closed in onPause and the decoder thread stopped in onDestroy.
 */
package com.raltevik.stumusic.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.view.qrcode.camera.CameraManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫描二维码：相机预览帧交给 zxing 解码，成功后以 "result" 返回解码出的文字
 */
public class CaptureActivity extends BaseBackAct implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera needs the holder's surface, so
     * onResume and the permission result open it only while this is set.
     */
    private boolean hasSurface;
    /**
     * Reused for every frame; the single-thread executor keeps two decodes from using it at once,
     * and each decode ends with reset.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Created on the main thread during construction, so runnables posted from the decoder thread
     * run there, where setResult and CameraManager are called.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_capture);
        setupMenu(-1);
        setTitleText("扫码签到");
        holder = ((SurfaceView) findViewById(R.id.sv_capture)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            initCamera();
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera on pause frees it while the screen is hidden; onResume reopens it
        // if the surface still exists.
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running decode and drops any frames still queued.
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void initCamera() {
        // Without the permission a request is made and the method returns;
        // onRequestPermissionsResult calls initCamera again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        // openDriver has to precede requestPreviewFrame; an exception from either is logged and
        // the scan ends via finishWithAnim.
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().requestPreviewFrame(this);
        } catch (Exception e) {
            Logger.error("camera: " + e);
            bd.showLongToast("无法打开相机");
            bd.finishWithAnim();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array is handled like a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (hasSurface) initCamera();
        } else {
            bd.showLongToast("没有相机权限，无法扫码");
            bd.finishWithAnim();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Width and height are read before the task is queued, so the decode thread needs only
        // data and size, not the camera.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The whole frame is the crop area (left and top 0, full width and height)
                    // with no horizontal flip, so the luminance bytes at the start of data are
                    // read as is.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
                } catch (ReaderException e) {
                    // 这一帧没有可识别的二维码
                } finally {
                    // Runs after every attempt, found or not, so the shared reader starts clean
                    // for the next frame.
                    reader.reset();
                }
                final String result = text;
                // A null result means no code in this frame, so the next preview frame is
                // requested; a non-null result ends the activity with the text.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            setResult(RESULT_OK, new Intent().putExtra("result", result));
                            bd.finishWithAnim();
                        } else {
                            CameraManager.get().requestPreviewFrame(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from calling initCamera a second time while
        // hasSurface is already true.
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops onResume and the permission callback from opening the camera
        // without a surface.
        hasSurface = false;
    }
}
