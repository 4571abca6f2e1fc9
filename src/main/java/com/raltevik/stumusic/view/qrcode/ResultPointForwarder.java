/*
 * Relays each candidate point reported by the ZXing decoder to the viewfinder, which draws it on
 * its next frame.
 */
package com.raltevik.stumusic.view.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * 将可能的结果点转交给扫描框视图
 */
public final class ResultPointForwarder implements ResultPointCallback {
    private final ViewfinderView viewfinder;

    public ResultPointForwarder(ViewfinderView viewfinder){
        this.viewfinder=viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }
}
