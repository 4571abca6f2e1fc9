/*
 * Binds each class entry to a checkbox labelled with the class name, keeping the checkbox and the
 * entry's checked flag in step. Every toggle writes the new state back into the entry and then
 * asks the upload screen to refresh its select-all button.
 */
package com.raltevik.stumusic.ui.studycircle.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.AllClasses;
import com.raltevik.stumusic.ui.studycircle.UploadAct;

import java.util.List;

public class ClassSelectAdapter extends BaseQuickAdapter {

    UploadAct uploadAct;

    public ClassSelectAdapter(List<AllClasses> data, UploadAct uploadAct) {
        super(R.layout.item_select_share_classes, data);
        this.uploadAct = uploadAct;
    }

    /**
     * The listener captures this row's entry, so a toggle always updates the entry bound most
     * recently, not one from an earlier bind.
     */
    protected void bindClass(BaseViewHolder holder, final AllClasses allClasses) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_class);
        checkBox.setText(allClasses.getClassesName());
        // The old listener is removed first because recycled holders still carry the previous
        // entry's listener, and setChecked would otherwise fire it and flip that other entry.
        checkBox.setOnCheckedChangeListener(null);
        if (allClasses.isChecked()){
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                allClasses.setChecked(isChecked);
                uploadAct.refreshSelectAllButton();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindClass(helper, (AllClasses) item);
    }
}
