/*
 * Draws the overlay on the camera preview. It dims everything outside the framing rectangle from
 * CameraManager, and inside it draws either the result bitmap or cyan corner marks, a moving scan
 * line, a hint text and the decoder's candidate points. Points arrive through
 * addPossibleResultPoint under the view's monitor. Each frame moves the current set into
 * lastResultPoints, which is drawn faded and smaller on the next frame, and starts an empty set.
 * While no result bitmap is present, onDraw schedules a redraw of the frame area every 10 ms,
 * which animates the scan line.
 */
package com.raltevik.stumusic.view.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MyDevice;
import com.raltevik.stumusic.view.qrcode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * 扫描框视图
 */
public final class ViewfinderView extends View {

    /**
     * This field is static, so each constructed view overwrites it for all instances.
     */
    private static float density;
    private static final long ANIMATION_DELAY = 10L;
    private static final int CURRENT_POINT_OPACITY = 0xFF;
    private static final int POINT_SIZE = 6;
    private int cornerLength;
    private Paint paint;// 阴影部分画笔
    private Bitmap resultBitmap;// 成功后的图片
    private final int maskColor;// 阴影部分颜色
    private final int resultColor;//结果图
    private final int possibleResultPointColor;// 定位点颜色
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastResultPoints;
    boolean boundsInitialized;
    private int scanLineY, scanLineBottom;// 扫描线位置和底部

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Gives 20 dp, rounded to whole pixels; at density 3 it is 60.5, truncated to 60.
        this.cornerLength=(int)(MyDevice.sDensity *20+0.5f);
        paint=new Paint();
        Resources resources=getResources();
        maskColor=resources.getColor(R.color.viewfinder_mask);
        resultColor=resources.getColor(R.color.result_view);
        possibleResultPointColor=resources.getColor(R.color.possible_result_points);
        possibleResultPoints=new HashSet<>(5);
    }

    public void clearResultBitmap(){
        this.resultBitmap=null;
        invalidate();
    }

    public synchronized void addPossibleResultPoint(ResultPoint point){
        possibleResultPoints.add(point);
    }

    @Override
    public void onDraw(Canvas canvas){
        Rect frame= CameraManager.get().getFramingRect();
        if(frame==null)
            return;
        int top=frame.top;
        int left=frame.left;
        int right=frame.right;
        int bottom=frame.bottom;
        // The scan line's start and end are taken from the first frame that is not null and are
        // not updated if the rectangle later changes.
        if(!this.boundsInitialized){
            this.boundsInitialized=true;
            scanLineY=top;
            scanLineBottom=bottom;
        }
        int width= MyDevice.sWidth;
        int height=MyDevice.sHeight;
        this.paint.setColor(resultBitmap!=null?resultColor:maskColor);
        // The four rectangles cover the strips above, left of, right of and below the frame; the
        // +1 leaves the frame's own edge row and column inside the clear area.
        canvas.drawRect(0,0,width,frame.top,paint);//顶端 阴影部分
        canvas.drawRect(0,frame.top,left,bottom+1,paint);//左边
        canvas.drawRect(right+1,top,width,bottom+1,paint);//右边
        canvas.drawRect(0,bottom+1,width,height,paint);
        if(this.resultBitmap!=null){
            this.paint.setAlpha(0xFF);
            canvas.drawBitmap(this.resultBitmap,left,top,this.paint);
        }else{
            this.paint.setColor(0xFF048B8A);//青色
            //左上
            canvas.drawRect(left,top,left+cornerLength,top+10,paint);
            canvas.drawRect(left,top,left+10,top+cornerLength,paint);
            //右上
            canvas.drawRect(right-cornerLength,top,right,top+10,paint);
            canvas.drawRect(right-10,top,right,top+cornerLength,paint);
            //左下
            canvas.drawRect(left,bottom-10,left+cornerLength,bottom,paint);
            canvas.drawRect(left,bottom-cornerLength,left+10,bottom,paint);
            //右下
            canvas.drawRect(right-cornerLength,bottom-10,right,bottom,paint);
            canvas.drawRect(right-10,bottom-cornerLength,right,bottom,paint);
            //画扫描线
            scanLineY=scanLineY+5;
            if(scanLineY >=bottom)
                scanLineY=top;
            canvas.drawRect(left+5,scanLineY-2,right-5,scanLineY+2,paint);
            paint.setColor(0xFFFFFFFF);
            // The text size is 13 scaled by display density, and the text is centred horizontally
            // 30 px above the frame.
            paint.setTextSize(13*density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("将机构签到的二维码放入框内，即可自动扫描签到",
                    MyDevice.sWidth / 2, frame.top - 30, paint);
            // The references are read before taking the lock, so the sets drawn below are the ones
            // that existed at the start of this frame.
            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastResultPoints;
            synchronized (this) {
                if (currentPossible.isEmpty())
                    lastResultPoints = null;
                else {
                    // Swapping in a new set under the lock means later decoder callbacks add to
                    // the new set instead of the one being drawn. Points are offset by the frame's
                    // left and top.
                    possibleResultPoints = new HashSet<>(5);
                    lastResultPoints = currentPossible;
                    paint.setAlpha(CURRENT_POINT_OPACITY);
                    paint.setColor(possibleResultPointColor);
                    for (ResultPoint point : currentPossible)
                        canvas.drawCircle(
                                left + point.getX(),
                                top + point.getY(),
                                POINT_SIZE, paint);
                }
            }
            if (currentLast != null) {
                paint.setColor(possibleResultPointColor);
                // The previous frame's points are drawn at half alpha and half size.
                paint.setAlpha(CURRENT_POINT_OPACITY / 2);
                for (ResultPoint point : currentLast)
                    canvas.drawCircle(
                            left + point.getX(),
                            top + point.getY(),
                            POINT_SIZE / 2, paint);
            }
            // Only the frame rectangle is invalidated, so the dimmed border is not redrawn on each
            // animation step.
            this.postInvalidateDelayed(ANIMATION_DELAY,
                    left,
                    top,
                    right,
                    bottom);
        }
    }
}
