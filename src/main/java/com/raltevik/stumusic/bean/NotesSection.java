/*
 * Sectioned-list item: one constructor makes a header from a string, the other wraps one
 * ExerNoteList entry.
 */
package com.raltevik.stumusic.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NotesSection extends SectionEntity<ExerNoteList> {
    public NotesSection(boolean isHeader, String header) {
        super(isHeader, header);

    }

    public NotesSection(ExerNoteList list) {
        super(list);
    }


}
