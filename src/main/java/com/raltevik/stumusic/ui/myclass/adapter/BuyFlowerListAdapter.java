/*
 * Fills each row of a flower-purchase list with the student's name, the time and the flower count,
 * using the `item_get_flower` layout.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.BuyFlowerList;

import java.util.ArrayList;

public class BuyFlowerListAdapter extends BaseQuickAdapter {
    public BuyFlowerListAdapter() {
        // Starts with an empty list, so rows appear only once the caller supplies data.
        super(R.layout.item_get_flower,new ArrayList());
    }
    protected void bindFlower(BaseViewHolder helper, BuyFlowerList data){
        helper.setText(R.id.tv_name,data.getStudentName());
        helper.setText(R.id.tv_time,data.getCreateTime());
        // The count is an int or a number, and it is joined with a fixed unit suffix.
        helper.setText(R.id.tv_num,data.getFlowerCount()+"朵花");
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not a `BuyFlowerList` causes a `ClassCastException` here.
        bindFlower(helper, (BuyFlowerList) item);
    }
}
