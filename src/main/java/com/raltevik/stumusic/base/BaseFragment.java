/*
 * Creates the ActivityHelper and casts the host activity to BaseAct in onCreate, so the host must
 * be a BaseAct or the cast throws.
 */
package com.raltevik.stumusic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public ActivityHelper bd;
    public BaseAct act;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bd = new ActivityHelper(getActivity());
        act = (BaseAct) getActivity();

    }

}
