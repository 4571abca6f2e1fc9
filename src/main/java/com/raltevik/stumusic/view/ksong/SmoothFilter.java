/*
 * Exponential smoother whose state is static, so every caller shares one running value.
 */
package com.raltevik.stumusic.view.ksong;

/**
 * 平滑处理过滤器
 */
public class SmoothFilter {
    //平滑值
    private static double smoothedValue = 0.0;
    private static int counter = 0;


    public static double smooth(double savedValue) {
        if (smoothedValue == 0.0) {
            smoothedValue = savedValue;
        } else {
            // New input weighs 0.9: smoothed 10 and input 20 give 19. A smoothed value of exactly
            // 0 counts as unset.
            smoothedValue = smoothedValue * (1 - 0.9) + savedValue * 0.9;
        }
        counter -= 6;
        counter = Math.max(counter, 0);

        if (counter <= 6) {
            return smoothedValue;
        } else {
            smoothedValue = 0.0;
            return 0.0;
        }
    }
}
