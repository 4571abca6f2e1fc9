/*
 * Refresh-and-load fragment whose subclasses must accept an AllClasses value.
 */
package com.raltevik.stumusic.base;

import com.raltevik.stumusic.bean.AllClasses;

public abstract class BaseHomeworkCourseFragment extends BaseRefreshLoadFragment {
    public abstract void setClasses(AllClasses allClasses);
}
