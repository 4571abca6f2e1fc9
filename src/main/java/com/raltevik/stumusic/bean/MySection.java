/*
 * Adapts ClassesUserList.UserData items and header strings to SectionEntity, handing constructor
 * arguments straight to the superclass.
 */
package com.raltevik.stumusic.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<ClassesUserList.UserData> {

    public MySection(ClassesUserList.UserData userData) {
        super(userData);
    }

    public MySection( boolean isHeader, String header) {
        super(isHeader, header);
    }
}
