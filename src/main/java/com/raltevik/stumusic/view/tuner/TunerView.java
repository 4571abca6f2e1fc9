/*
 * Draws a tuner gauge and animates its needle toward the angle for a measured pitch.
 * setPotinterRotate matches a frequency to a Tuner note and computes an angle from −90 to 90. It
 * reports the note through the NoteListener and starts a 100 ms animator whose fraction moves the
 * needle from startAngle to targetAngle. onDraw reads those fields every frame and calls
 * invalidate at its end, so drawing never stops. The tick and needle Pictures and the bounds
 * square are built once, at the first onLayout, so onDraw relies on a layout having happened
 * first.
 */
package com.raltevik.stumusic.view.tuner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.util.Logger;
import com.raltevik.stumusic.bean.MyDevice;

import java.text.DecimalFormat;

/**
 * 调音器
 */

public class TunerView extends View {

    /**
     * Recorded once, when first null, and reused at every size afterwards.
     */
    private Picture majorTick;    // 大刻度
    private Picture minorTick;    // 小刻度
    private Picture needle;       // 指针

    private NoteListener noteListener;
    //画笔
    private Paint paint;
    //调音类型
    int type;
    //总宽和总高
    private int width, height;
    //区域
    private RectF bounds;

    //动画进度, 起始角度, 目标角度
    float fraction = -1, startAngle = 0, targetAngle = -1;
    //是否动画中, 是否调音中
    boolean animating, tuning;
    //当前指针动画
    private ValueAnimator needleAnimator;

    /**
     * Every constructor starts with type 0 and a fresh paint; Pictures and bounds wait for
     * onLayout.
     */
    public TunerView(Context context) {
        super(context);
        type = 0;
        initPaint();
    }

    public TunerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        type = 0;
        initPaint();

    }

    public TunerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        type = 0;
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both offsets use width, so the gauge centre sits width/2 from the top and matches the
        // square bounds built in onLayout.
        canvas.translate(width / 2, width / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray_cc));
        // Filled with useCenter false, the arc from 10° sweeping −200° covers the circle above a
        // chord just below the centre. The smaller white fill drawn next leaves only a coloured
        // rim of this one.
        drawProgressArc(canvas, bounds);

        // Scales add up: the ticks are drawn at 0.9 and the inner arc and needle at 0.9 × 0.7 =
        // 0.63.
        canvas.scale(0.9f, 0.9f);
        paint.setColor(getResources().getColor(R.color.white_f4));
        canvas.drawArc(bounds, 10, -200, false, paint);

        // drawTicks rotates the canvas seven times by 30°, so restore is needed before the arc and
        // needle.
        canvas.save();
        drawTicks(canvas);
        canvas.restore();

        // The 10 px stroke is scaled too; the arc from −30° sweeping −120° spans the top third
        // around the needle.
        canvas.scale(0.7f, 0.7f);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.gray_cc));
        canvas.drawArc(bounds, -30, -120, false, paint);


        canvas.save();
        drawNeedle(canvas);
        canvas.restore();
        // Redrawing from inside onDraw keeps frames coming, so fraction changes show without the
        // animator invalidating the view.
        invalidate();
    }

    private void drawNeedle(Canvas canvas) {
        // Example: with start 0, target 60 and fraction 0.5 the needle turns 30° clockwise from
        // straight up. Before any pitch, the initial values give 0 + (−1 − 0) × (−1) = 1°.
        canvas.rotate(startAngle + ((targetAngle - startAngle) * fraction));
        // The picture is fitted into a 20 px wide box whose bottom edge sits on the pivot, so
        // rotation happens about the needle's base.
        canvas.drawPicture(needle, new RectF(-10, -needle.getHeight(), 10, 0));
    }


    /**
     * 绘制进度弧(可用于判断是否调音准确和处理匹配度)
     */
    private void drawProgressArc(Canvas canvas, RectF rectF) {

        // With fraction still −1 no colour is chosen here, and the arc keeps the grey that onDraw
        // set just before this call.
        if (tuning) {
            if (fraction != -1) {
                // The alpha is 255 × min(1, fraction + 0.5): 127 at the start of an animation and
                // fully opaque from halfway on.
                int alpha = (int) (255 * ((fraction + 0.5 > 1) ? 1 : fraction + 0.5));
                // Colour bands by target angle: within ±15° green, within ±45° yellow, within ±90°
                // red, anything wider grey.
                if (-15 <= targetAngle && targetAngle <= 15) {
                    //绿色
                    int color = getResources().getColor(R.color.green_04);
                    int colorAlpha = ColorUtils.setAlphaComponent(color, alpha);
                    paint.setColor(colorAlpha);

                } else if (-45 <= targetAngle && targetAngle <= 45) {
                    //黄色
                    int color = getResources().getColor(R.color.yellow_e9);
                    int colorAlpha = ColorUtils.setAlphaComponent(color, alpha);
                    paint.setColor(colorAlpha);
                } else if (-90 <= targetAngle && targetAngle <= 90) {
                    //红色
                    int color = getResources().getColor(R.color.red_ed);
                    int colorAlpha = ColorUtils.setAlphaComponent(color, alpha);
                    paint.setColor(colorAlpha);

                } else {
                    int color = getResources().getColor(R.color.gray_cc);
                    int colorAlpha = ColorUtils.setAlphaComponent(color, alpha);
                    paint.setColor(colorAlpha);
                }
            }
        } else {
            paint.setColor(getResources().getColor(R.color.gray_cc));
        }
        // Same arc as onDraw's white fill, but at full scale, so only its rim stays visible.
        canvas.drawArc(rectF, 10, -200, false, paint);
    }

    /**
     * 创建指针
     */
    private void createNeedle() {
        if (needle == null) {
            needle = new Picture();
            // The recording is 20 px wide and half the view height tall.
            Canvas canvas = needle.beginRecording(20, height / 2);
            // The recording canvas is 20 wide, so the origin moves to its bottom centre and the
            // needle points up along negative y.
            canvas.translate(canvas.getWidth() / 2, height / 2);

            // The paint colour is not set here, so the body uses gray_88, left by createTicks,
            // which onLayout runs first.
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL);
            Path path = new Path();
            path.moveTo(10, 0);
            path.lineTo(5, -height / 2);
            path.lineTo(0, -height / 2 - 10);
            path.lineTo(-5, -height / 2);
            path.lineTo(-10, 0);
            // A tapered body: 20 px wide at the base, 10 px at half height, with its tip 10 px
            // beyond that.
            canvas.drawPath(path, paint);
            //底部圆点及描边
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.red_ed));
            // A red hub of radius 20 at the pivot, outlined next in grey with a 5 px stroke.
            canvas.drawCircle(0, 0, 20, paint);
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.gray_88));
            canvas.drawCircle(0, 0, 20, paint);

            needle.endRecording();
        }
    }

    private void drawTicks(Canvas canvas) {
        // 画所有刻度
        for (int i = 0; i < 7; i++) {
            // Major ticks fall at i = 0, 3 and 6 and minor ticks between. Each tick lies on the
            // radius 5 px inside the edge, and clockwise 30° steps take it from left through top
            // to right.
            if (i == 0 || i % 3 == 0) {
                //大刻度
                canvas.drawPicture(majorTick, new RectF(-width / 2 + 5, 0,
                        majorTick.getWidth() - width / 2 + 5, majorTick.getHeight()));
            } else {
                //小刻度
                canvas.drawPicture(minorTick, new RectF(-width / 2 + 5, 0,
                        minorTick.getWidth() - width / 2 + 5, minorTick.getHeight()));
            }

            canvas.rotate(30);
        }
    }

    /**
     * 创建刻度
     */
    private void createTicks() {
        // A Picture keeps the paint state from recording time, so both ticks are recorded in
        // gray_88.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.gray_88));
        //长
        if (majorTick == null) {   // 第一次绘制的时候
            majorTick = new Picture();
            // Major ticks are 35 × 8 px; minor ticks 35 × 5 px.
            Canvas canvas = majorTick.beginRecording(35, 8);  // 生成具体尺寸的圆角矩形
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), 10, 10, paint);
            majorTick.endRecording();
        }
        //短
        if (minorTick == null) {
            minorTick = new Picture();
            Canvas canvas = minorTick.beginRecording(35, 5);
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), 10, 10, paint);
            minorTick.endRecording();
        }
    }

    /**
     * 初始化画笔
     */
    public void initPaint() {
        // Calling this again replaces the paint with fresh defaults, dropping any colour or style
        // set on the old one.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Padding is taken off both sizes, but onDraw's centre and the bounds use width alone.
        width = right - getPaddingRight() - left - getPaddingLeft();
        height = bottom - getPaddingBottom() - top - getPaddingTop();
        Logger.log("width:" + width + " height:" + height);

        // Pictures and bounds are made only on the first layout; a later size change keeps them at
        // their first size.
        if (null == majorTick || minorTick == null) {
            createTicks();
        }
        if (null == needle) {
            createNeedle();
        }

        if (bounds == null) {
            // A square of side width centred on the origin that onDraw's translate puts at the
            // gauge centre.
            bounds = new RectF(-width / 2, -width / 2, width / 2, width / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Any AT_MOST side becomes MyDevice.sWidth. For example, wrap_content width with an exact
        // 300 px height gives (sWidth, 300); if neither side is AT_MOST, super's result stands.
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MyDevice.sWidth, MyDevice.sWidth);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MyDevice.sWidth, mHeight);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(mWidth, MyDevice.sWidth);
        }
    }

    /**
     * 设置测试音弹跳的角度
     */
    public void setPotinterRotate(float potinterRotate) {
        // A pitch of 0 clears tuning and targets 0°, which sends the needle back to centre and
        // greys the arc.
        float degress = 0;
        if (potinterRotate != 0) {
            tuning = true;
            // Pitches below C0's range pin the needle at −90° and pitches above B9's at +90°,
            // still naming those notes.
            if (potinterRotate < Tuner.C0.getDownRangeVal()) {
                degress = -90;
                showNote(Tuner.C0.getName(type), potinterRotate);
            } else if (potinterRotate > Tuner.B9.getUpRangeVal()) {
                degress = 90;
                showNote(Tuner.B9.getName(type), potinterRotate);
            } else {
                // The first note in declaration order whose range holds the pitch wins. The offset
                // from its val is scaled so that a pitch at a range edge gives ±60° (sharp +, flat -).
                for (Tuner mTuner : Tuner.values()) {
                    if ((potinterRotate >= mTuner.getDownRangeVal()) && (potinterRotate <= mTuner.getUpRangeVal())) {
                        if (potinterRotate >= mTuner.getVal()) {
                            // Worked case with made-up values: val 440 and upper edge 452 give
                            // (446 − 440) / 12 × 60 = 30° for a pitch of 446. If no range holds
                            // the pitch, the angle stays 0 and no note is reported.
                            degress = (potinterRotate - mTuner.getVal())
                                    / (mTuner.getUpRangeVal() - mTuner.getVal()) * 60;
                            showNote(mTuner.getName(type), potinterRotate);

                        } else if (potinterRotate < mTuner.getVal()) {
                            degress = (potinterRotate - mTuner.getVal())
                                    / (mTuner.getVal() - mTuner.getDownRangeVal()) * 60;
                            showNote(mTuner.getName(type), potinterRotate);
                        }
                        break;
                    }
                }
            }
        } else {
            tuning = false;
        }
        Logger.log("degress: " + degress);
        // Each call starts a new 100 ms animation from the needle's current angle toward this
        // target.
        if (needleAnimator != null && needleAnimator.isRunning()) {
            // The visible angle is read before cancel. cancel runs the old animator's end
            // listener, which sets startAngle to the old target, and the assignment that follows
            // overrides it so the needle continues from where it is drawn.
            float currentAngle = startAngle + ((targetAngle - startAngle) * fraction);
            needleAnimator.cancel();
            startAngle = currentAngle;
            // With fraction 0 the drawn angle equals startAngle until the new animator's first
            // update.
            fraction = 0;
        }
        targetAngle = degress;
        ValueAnimator valueAnimator = ValueAnimator
                .ofFloat(0.0f, 1.0f).setDuration(100);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        fraction = animation.getAnimatedFraction();
                    }
                });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (targetAngle != -1)
                    startAngle = targetAngle;
            }
        });

        // Kept so the next call can find a running animation and cancel it.
        needleAnimator = valueAnimator;
        valueAnimator.start();
        animating = true;
    }

    public void setOnShowNoteListener(NoteListener listener) {
        this.noteListener = listener;
    }

    public void showNote(String note, float frequency) {
        if (noteListener != null) {
            // Formats to two decimals, e.g. 82.4069 becomes "82.41Hz"; the decimal separator
            // follows the default locale.
            noteListener.onShowNote(note, new DecimalFormat("#.00").format(frequency) + "Hz");
        }
    }

    public int getType() {
        return type;
    }

    /**
     * @param type 类型
     */
    public void setType(int type) {
        // Only the names of later notes change; nothing is redrawn here.
        this.type = type;
    }
}
