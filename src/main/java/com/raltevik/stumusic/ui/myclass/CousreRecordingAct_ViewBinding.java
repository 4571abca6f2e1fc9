/*
 * Binds the course-recording screen's remaining-lessons label after the base refresh-screen
 * binding's constructor has run via super.
 */
package com.raltevik.stumusic.ui.myclass;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseRefreshLoadAct_ViewBinding;

public class CousreRecordingAct_ViewBinding<T extends CousreRecordingAct> extends BaseRefreshLoadAct_ViewBinding<T> {
  @UiThread
  public CousreRecordingAct_ViewBinding(T target, View view) {
    super(target, view);

    target.tv_course = Utils.findRequiredViewAsType(view, R.id.tv_course, "field 'tv_course'", TextView.class);
  }
}
