// Stand-in for RongCloud's Group (RongCloud IM can't be had): a group's id and name (the portrait is not shown).
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
    private final String id;
    private final String name;

    public Group(String id, String name, Uri portraitUri) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
