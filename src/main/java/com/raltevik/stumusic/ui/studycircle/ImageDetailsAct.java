/*
 * Shows a list of image paths as full-screen swipeable pages, reading the list, the starting index
 * and a delete permission from the launching intent's extras. onCreate reads the extras and drops
 * a trailing "addButton" entry, then setupViews builds the pager and the "n/total" counter. When
 * deleting is allowed, a toolbar offers a delete item that removes the current page after
 * confirmation, and taps or drags show or hide that toolbar. The back key and the navigation
 * button return the possibly shortened list as the "images" extra with RESULT_OK.
 */
package com.raltevik.stumusic.ui.studycircle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.ui.studycircle.adapter.ViewPagerAdapter;
import com.raltevik.stumusic.view.Tab.MyViewPager;
import com.raltevik.stumusic.view.dialog.DialogClickListener;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailsAct extends BaseBackAct implements ViewPager.OnPageChangeListener,
        Toolbar.OnMenuItemClickListener, PhotoViewAttacher.OnViewTapListener {

    @BindView(R.id.view_pager)
    MyViewPager view_pager;
    @BindView(R.id.page_text)
    TextView page_text;
    @BindView(R.id.toobar)
    Toolbar toolbar;

    /**
     * Image paths taken from the "images" extra; deletions edit this list in place, and the same
     * reference is handed back to the caller in finishWithResult.
     */
    List<String> images;
    private ViewPagerAdapter adapter;
    /**
     * Boxed flag set in onCreate; setupViews unboxes it, so it must run only after onCreate has
     * assigned it.
     */
    private Boolean canDelete;
    /**
     * Starting page index from the extras, used once to place the pager and the counter.
     */
    int position;

    /**
     * Kept so hideToolbar can tell whether a slide-out is already running and not start another
     * one.
     */
    private ObjectAnimator toolbarAnimator;

    /**
     * Needs images, canDelete and position already read from the extras, which onCreate does
     * before calling this.
     */
    private void setupViews() {
        ButterKnife.bind(this);

        if (canDelete) {
            setTitleText("");
            // setupMenu hands back the toolbar it inflated the delete menu into, and that toolbar
            // replaces the bound field.
            toolbar = setupMenu(R.menu.menu_del);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });
            toolbar.setOnMenuItemClickListener(this);
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // A limit equal to the list size keeps every page built, so swiping never has to recreate
        // one.
        view_pager.setOffscreenPageLimit(images.size());
        adapter = new ViewPagerAdapter(this, images, this);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(position);
        view_pager.addOnPageChangeListener(this);
        view_pager.setEnabled(false);

        // The counter is 1-based: position 0 of 3 images shows "1/3".
        page_text.setText(position + 1 + "/" + images.size());
    }

    /**
     * Slides the toolbar up by its own height over 300 ms and sets it GONE only when the slide
     * ends; the isRunning check stops repeated drag events from restarting the slide midway.
     */
    private void hideToolbar() {
        if (toolbar.getVisibility() == View.VISIBLE &&
                (toolbarAnimator == null || !toolbarAnimator.isRunning())) {
            toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "y",
                    0f, -toolbar.getHeight());
            toolbarAnimator.setDuration(300).start();
            // The listener is attached after start(), which still works because the animation runs
            // on later frames.
            toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toolbar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void finishWithResult() {
        // The list is written into the launching intent, so the caller receives the edited list,
        // not a fresh copy.
        setResult(RESULT_OK, getIntent().putExtra("images", (Serializable) images));
        bd.finishWithAnim();
    }

    // Tap on an image: toggle the toolbar when deleting is allowed, otherwise close
    @Override
    public void onViewTap(View view, float x, float y) {
        if (canDelete) {
            // Showing slides the toolbar from above the screen down to y 0 and makes it visible at
            // once, so the slide is on screen.
            if (toolbar.getVisibility() == View.GONE) {
                ObjectAnimator.ofFloat(toolbar, "y", -toolbar.getHeight(), 0f)
                        .setDuration(300).start();
                toolbar.setVisibility(View.VISIBLE);
            } else {
                hideToolbar();
            }
        } else {
            // Without delete rights a tap just closes the screen and sets no result.
            bd.finishWithAnim();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.act_imagedetails);
        Bundle b = getIntent().getExtras();
        // A missing "canDel" extra means read-only viewing.
        canDelete = b.getBoolean("canDel", false);
        // getInt gives 0 when "position" is absent, so viewing starts at the first image.
        position = b.getInt("position");
        images = (List<String>) b.getSerializable("images");

        // With no list there is nothing to page through, so the screen closes before setupViews
        // can touch the views.
        if (images == null) {
            bd.finishWithAnim();
            return;
        }

        // A trailing "addButton" entry is not an image; removing it here means it is neither paged
        // nor returned.
        if ("addButton".equals(images.get(images.size() - 1))) {
            images.remove(images.size() - 1);
        }

        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back returns the edited list the same way the navigation button does; other keys return
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Captured when the menu item is tapped, before the dialog opens, to clamp the page after
        // the removal.
        final int currentPosition = view_pager.getCurrentItem();
        if (item.getItemId() == R.id.delete) {
            bd.showFourFieldDialog("提示", "确定要删除这张照片吗？", "取消", "确定", new DialogClickListener() {
                @Override
                public void onDialogClick(View view) {
                    // Removes whichever page is showing when the user confirms.
                    images.remove(view_pager.getCurrentItem());
                    // Setting the adapter again makes the pager rebuild its pages from the
                    // shortened list.
                    view_pager.setAdapter(adapter);
                    adapter = new ViewPagerAdapter(ImageDetailsAct.this, images, ImageDetailsAct.this);
                    // Clamping example: deleting index 2 of 3 leaves 2 items, and 2 >= 2 moves to
                    // index 1; deleting the only image closes with an empty list.
                    if (images.size() == 0) {
                        finishWithResult();
                    } else if (currentPosition >= images.size()) {
                        view_pager.setCurrentItem(images.size() - 1);
                    } else {
                        view_pager.setCurrentItem(currentPosition);
                    }
                    page_text.setText(view_pager.getCurrentItem() + 1 + "/" + images.size());
                }
            });
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with swipes, again 1-based.
        page_text.setText(position + 1 + "/" + images.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        switch (state) {
            // Starting a drag hides the toolbar so it does not cover the image being swiped.
            case ViewPager.SCROLL_STATE_DRAGGING:
                hideToolbar();
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
}
