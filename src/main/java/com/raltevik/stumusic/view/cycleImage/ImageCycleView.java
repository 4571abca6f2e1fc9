/*
 * A ViewPager fills the frame with one ImageView per ADInfo, and a row of round white dots at the
 * bottom has one dot per item. setData rebuilds the dots and installs a new adapter that hands
 * image loading and clicks to the callback, so setData must come before any page is created.
 * Selecting a page makes its dot opaque and dims the rest to alpha 110. startPlay schedules a
 * runnable that moves one page every 3 seconds, wrapping to the first, and re-posts itself while
 * playing; detaching from the window ends the loop.
 */
package com.raltevik.stumusic.view.cycleImage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltevik.stumusic.bean.ADInfo;

import java.util.ArrayList;

/**
 * 自动轮播的广告图，底部圆点指示当前页
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleCallback {
        void onItemClick(ADInfo info, int id, View view);

        void loadImage(String path, ImageView imageView);
    }

    private static final long INTERVAL = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private ArrayList<ADInfo> data = new ArrayList<>();
    private ImageCycleCallback callback;
    /**
     * Checked by the runnable on each run, so clearing it ends the loop even if a post is still
     * pending.
     */
    private boolean playing = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nothing to rotate and the runnable does not re-post,
            // so the loop stays stopped until startPlay is called again.
            if (playing && data.size() > 1) {
                // With 4 items on page 3, (3 + 1) % 4 = 0 wraps back to the first page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    // Dot index matches page index because setData adds one dot per item in list
                    // order.
                    dots.getChildAt(i).getBackground().setAlpha(i == position ? 255 : 110);
                }
            }
        });
    }

    public void setData(ArrayList<ADInfo> list, ImageCycleCallback callback) {
        this.data = list;
        this.callback = callback;
        dots.removeAllViews();
        // 8 dp in pixels: at density 2.0 each dot is 16 px, with 8 px side margins and 16 px above
        // and below.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            // The first dot starts opaque since a freshly set adapter shows page 0.
            shape.setAlpha(i == 0 ? 255 : 110);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is fixed when the page is built, so a click reports the item
                        // that page shows.
                        ImageCycleView.this.callback.onItemClick(data.get(position), position, v);
                    }
                });
                container.addView(image);
                ImageCycleView.this.callback.loadImage(data.get(position).getImageTitlePath(), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void startPlay() {
        // Removing first keeps repeated startPlay calls from stacking runnables that would advance
        // several pages per interval.
        removeCallbacks(next);
        playing = true;
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag as well stops a runnable that is already running from re-posting
        // itself.
        playing = false;
        removeCallbacks(next);
    }
}
