/*
 * Shows a class sign-in record as the sign-in place with a fixed label and the sign-in time, in
 * the `item_mechanism_class_record` layout.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.MechanismClassRecord;

import java.util.ArrayList;

public class MechanismClassRecordAdapter extends BaseQuickAdapter {
    Context context;

    public MechanismClassRecordAdapter(Context ctx) {
        super(R.layout.item_mechanism_class_record,new ArrayList());
        context=ctx;
    }
    protected void bindMechanismRecord(BaseViewHolder helper, MechanismClassRecord data){
        helper.setText(R.id.tv_class_addr,"地点:"+data.getSignAddr());
        helper.setText(R.id.tv_class_record_time,data.getSignTime());
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The item must be a `MechanismClassRecord`.
        bindMechanismRecord(helper, ((MechanismClassRecord) item));
    }
}
