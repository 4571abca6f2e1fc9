/*
 * Copies the three views of SingingMusicListAct's layout (the search box, the refresh list and the
 * search button) into its fields, and clears them on unbind. A missing id, or a view of a
 * different type, makes the constructor fail, and unbind may run only once.
 */
package com.raltevik.stumusic.ui.singing;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.view.refreshview.BaseRefreshView;

public class SingingMusicListAct_ViewBinding<T extends SingingMusicListAct> implements Unbinder {
    /**
     * Null once unbind has run; the guard below checks it.
     */
    protected T target;
    @UiThread
    public SingingMusicListAct_ViewBinding(T target, View source) {
        this.target = target;
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_singing_music_search, "field 'edSearch'", EditText.class);
        // The generic type argument of BaseRefreshView is not checked here; only the raw class is.
        target.mBaseRefreshView = Utils.findRequiredViewAsType(source, R.id.bfv_recycle, "field 'mBaseRefreshView'", BaseRefreshView.class);
        target.btn_ib_singing_search = Utils.findRequiredViewAsType(source, R.id.btn_ib_singing_search, "field 'btn_ib_singing_search'", ImageButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Prevents a second unbind from running.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.edSearch = null;
        target.mBaseRefreshView = null;
        target.btn_ib_singing_search = null;

        this.target = null;
    }
}
