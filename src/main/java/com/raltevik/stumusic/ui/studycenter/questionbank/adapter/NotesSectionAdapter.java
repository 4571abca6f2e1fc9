/*
 * Binds a sectioned list of notes: header rows show the section title and content rows show one
 * note's text, starting from an empty list.
 */
package com.raltevik.stumusic.ui.studycenter.questionbank.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.NotesSection;

import java.util.ArrayList;

public class NotesSectionAdapter extends BaseSectionQuickAdapter<NotesSection, BaseViewHolder> {
    public NotesSectionAdapter(int layoutResId, int sectionHeadResId) {
        super(layoutResId, sectionHeadResId, new ArrayList<>());
    }

    protected void setHeaderText(BaseViewHolder helper, NotesSection item) {
        helper.setText(R.id.tv_start_chat_class_name, item.header);

    }

    protected void setContentText(BaseViewHolder helper, NotesSection item) {
        helper.setText(R.id.tv_text,item.t.getNoteConten());
    }

    @Override
    protected void convert(BaseViewHolder helper, NotesSection item) {
        // The base adapter sends items flagged as headers to convertHead and all others here, so
        // each item reaches only one of the two text setters.
        setContentText(helper,item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, NotesSection item) {
        setHeaderText(helper, item);
    }
}
