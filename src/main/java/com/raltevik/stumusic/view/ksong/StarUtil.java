/*
 * Runs a star effect: while playing, a Handler message spawns a star every 150 ms, each driven
 * from progress 0 to 1 by its own one-second animator and removed when it ends. drawStars maps
 * each star's progress to position, rotation, scale and opacity through one reused Matrix and
 * Paint. setPlaying and drawStars both restart the spawn loop once it has stopped.
 */
package com.raltevik.stumusic.view.ksong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.raltevik.stumusic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StarUtil {
    private final Matrix mMatrix;
    private final Paint paint;
    private final StarFactory starFactory;
    private List<Star> stars = new ArrayList<>();
    private Random random = new Random();
    private boolean playing;
    private Context activity;

    /**
     * 管理星星
     *
     */
    public StarUtil(Context ct) {
        activity = ct;
        starFactory = new StarFactory();
        paint = new Paint();
        mMatrix = new Matrix();
    }

    /**
     * 处理星星属性
     */
    private void handleStar(int w, int h, Star star) {
        if (star.baseY == 0) {
            star.baseY = h;
        }
        star.x = -(int) (star.progress * 50) + w - star.bitmap.getWidth();
        star.y = -(int) (star.progress * star.drift) + star.baseY - star.bitmap.getHeight() / 2;
        star.scale = 1 + star.progress * 1;
        star.alpha = 1 - star.progress;
    }

    /**
     * The no-argument Handler is tied to the Looper of the thread that builds StarUtil; each
     * message adds one star and, while playing, posts the next after 150 ms.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Star star = starFactory.createStar();
            stars.add(star);
            startAnimation(star);
            if (playing) {
                sendEmptyMessageDelayed(0, 150);
            }
        }
    };

    /**
     * 开始动画
     */
    private void startAnimation(final Star star) {
        // The animator only writes progress; a star moves on screen only when drawStars runs
        // again.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1f);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                star.progress = animation.getAnimatedFraction();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stars.remove(star);
            }
        });
        anim.start();
    }

    /**
     * 画星星
     */
    public void drawStars(int w, int h, Canvas canvas) {
        // Restarts spawning when every star has finished while still playing.
        if (stars.size() == 0 && playing) {
            handler.sendEmptyMessage(0);
        }
        for (int i = 0; i < stars.size(); i++) {
            Star star = stars.get(i);
            handleStar(w, h, star);
            mMatrix.preTranslate(star.x, star.y);
            paint.setAlpha((int) (star.alpha * 255));
            // Turns up to 180° about the bitmap centre, negative when direction is 0.
            mMatrix.preRotate(180 * (star.direction == 0 ? -1 : 1) * star.progress, star.bitmap.getWidth() / 2, star.bitmap.getHeight() / 2);
            mMatrix.preScale(star.scale, star.scale, star.bitmap.getWidth() / 2, star.bitmap.getHeight() / 2);
            canvas.drawBitmap(star.bitmap, mMatrix, paint);
            // Cleared so the next star's transform starts from identity.
            mMatrix.reset();
        }

    }

    /**
     * 设置歌曲开始演唱
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        // Resumes only when stars remain and no spawn is pending; with an empty list drawStars
        // starts the loop instead, so no second message chain begins.
        if (playing && stars.size() != 0 && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 星星
     */
    private class Star {
        private int x;
        private int y;
        private int baseY;
        private float alpha;//星星透明度
        private float scale;//星星的放大比例
        private Bitmap bitmap;
        /**
         * 直线轨迹的漂移值
         */
        private float drift;
        /**
         * 旋转方向，1顺时针，0逆时针
         */
        private int direction;
        private float progress;
    }

    private class StarFactory {
        private Star createStar() {
            Star star = new Star();
            star.x = 0;
            star.y = 0;
            // Drift ranges from -50 to 49.
            star.drift = random.nextInt(100) - 50;
            star.alpha = 1F;
            // Green with chance 1/3; otherwise a second independent draw picks yellow with chance
            // 1/3, so yellow is 2/9 and red 4/9 overall.
            if (random.nextInt(3) % 3 == 0) {
                star.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.green_star);
            } else if ((random.nextInt(3) + 1) % 3 == 1) {
                star.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.yellow_star);
            } else {
                star.bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.red_star);
            }
            // Every star is scaled to 20 x 20 whatever the source size.
            star.bitmap = Bitmap.createScaledBitmap(star.bitmap, 20, 20, true);
            star.direction = random.nextInt(2);
            star.scale = 1;
            return star;
        }
    }
}
