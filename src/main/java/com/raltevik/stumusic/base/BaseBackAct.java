/*
 * Base for screens with a toolbar and back navigation. Each toolbar builder goes through
 * initToolbar, which looks up R.id.toobar and so must be called after setContentView with a layout
 * that contains it. The navigation button and the back key both run onBackNavigate, which hides
 * the soft keyboard and finishes with animation. This replaces BaseAct's exit dialog for these
 * screens.
 */
package com.raltevik.stumusic.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.raltevik.stumusic.R;

/**
 * 带标题栏和toolbar的activity基类
 */

public abstract class BaseBackAct extends BaseAct {
    public android.support.v7.widget.Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A navigationRes of 0 selects the default arrow_back icon. Header toolbars get a fully
     * transparent background (alpha 0) and the rest an opaque one (255); mutate keeps the alpha
     * change off other users of the same drawable.
     */
    private Toolbar initToolbar(@DrawableRes int navigationRes, boolean isHeader) {
        toolbar = (Toolbar) findViewById(R.id.toobar);
        if (navigationRes != 0) {
            toolbar.setNavigationIcon(navigationRes);
        }
        if (isHeader) {
            toolbar.getBackground().mutate().setAlpha(0);
        } else {
            toolbar.getBackground().mutate().setAlpha(255);
        }
        //设置左面的返回导航（未指定图标时）
        if (navigationRes == 0) {
            toolbar.setNavigationIcon(R.mipmap.arrow_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackNavigate();
            }
        });
        return toolbar;
    }

    public Toolbar createToolbar() {
        return initToolbar(0, false);
    }

    public Toolbar createToolbarWithIcon(@DrawableRes int navigationIconId) {
        return initToolbar(navigationIconId, false);
    }

    /**
     * With menuId -1 no menu is inflated and null is returned, although the toolbar field has
     * still been set up. setupMenu behaves the same way with a non-header toolbar.
     */
    public Toolbar createToolbarWithMenu(int menuId, boolean isHeader) {
        toolbar = initToolbar(0, isHeader);
        if (menuId != -1) {
            toolbar.inflateMenu(menuId);
            return toolbar;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackNavigate();
            return true;
        }
        return false;
    }

    protected void setTitleText(String title) {
        // Needs a TextView with id tv_name in the current layout.
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(title);
    }

    public Toolbar setupMenu(int menuId) {
        toolbar = initToolbar(0, false);
        if (menuId != -1) {
            toolbar.inflateMenu(menuId);
            return toolbar;
        }
        return null;
    }

    /**
     * 当点击返回键或返回导航时调用
     */
    protected void onBackNavigate() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏软键盘
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        bd.finishWithAnim();
    }
}
