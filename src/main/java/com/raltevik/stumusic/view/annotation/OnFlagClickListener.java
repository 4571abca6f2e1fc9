/*
 * Callback given the CheckFlag whose marker button was clicked.
 */
package com.raltevik.stumusic.view.annotation;

import com.raltevik.stumusic.bean.CheckFlag;

public interface OnFlagClickListener {
    void onFlagClick(CheckFlag checkFlag);
}
