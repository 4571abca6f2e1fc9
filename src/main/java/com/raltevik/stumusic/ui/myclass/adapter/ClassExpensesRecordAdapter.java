/*
 * Renders one row of a class spending history that holds two kinds of record. A record with a
 * subject id but no id is shown as a course purchase with teacher, subject and lesson progress. A
 * record with an id but no subject id is shown as a money transaction with a green or red amount.
 * The two branches set the same shared views in different ways, because rows are recycled.
 */
package com.raltevik.stumusic.ui.myclass.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.bean.ClassExpensesRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassExpensesRecordAdapter extends BaseQuickAdapter {
    Context context;
    public ClassExpensesRecordAdapter(Context ctx) {
        super(R.layout.item_my_mechanism_list,new ArrayList());
        context=ctx;
    }
    /**
     * If both ids or neither id are empty, neither branch runs, and the row keeps whatever a
     * recycled view last showed.
     */
    protected void bindExpense(BaseViewHolder helper, ClassExpensesRecord data){
        if(!TextUtils.isEmpty(data.getSubjectId())&&TextUtils.isEmpty(data.getId())){
            if(data.getBuyTime()!=null){
                // The pattern puts the year on one line and month.day on the next.
                helper.setText(R.id.tv_my_mechanism_time,new SimpleDateFormat("yyyy\nMM.dd").format(data.getBuyTime()));
            }
            ((TextView)helper.getView(R.id.tv_my_mechanism_first_row)).setTextSize(14);
            helper.setText(R.id.tv_my_mechanism_first_row,Html.fromHtml(
                    String.format(context.getString(R.string.Mechanism_course_name),data.getTeacherName(),data.getSubjcetName())));
            helper.setText(R.id.tv_my_mechanism_second_row,Html.fromHtml(
                    String.format(context.getString(R.string.Mechanism_course),data.getBuyCount(),data.getFinishCount())));
            helper.getView(R.id.tv_my_mechanism_second_row).setVisibility(View.VISIBLE);
            // Clears the amount that a transaction row may have left behind.
            helper.setText(R.id.tv_my_mechanism_record_spend,"");
            // The completed badge shows only when the finished count equals the bought count, for
            // example 10 of 10.
            if(data.getFinishCount()==data.getBuyCount()){
                helper.getView(R.id.iv_my_mechanism_course_completed).setVisibility(View.VISIBLE);
            }else{
                helper.getView(R.id.iv_my_mechanism_course_completed).setVisibility(View.GONE);
            }
            return;
        }
        // A transaction row hides the completed badge and the second row, and shows the signed
        // amount instead.
        if(TextUtils.isEmpty(data.getSubjectId())&&!TextUtils.isEmpty(data.getId())){
            helper.getView(R.id.iv_my_mechanism_course_completed).setVisibility(View.GONE);
            helper.setText(R.id.tv_my_mechanism_time,new SimpleDateFormat("yyyy\nMM.dd").format(data.getPayTime()));
            TextView tv=((TextView)helper.getView(R.id.tv_my_mechanism_record_spend));
            // The colour is reset to green first, so a red colour left over from recycling does
            // not carry into a positive amount.
            tv.setTextColor(context.getResources().getColor(R.color.green_04));
            ((TextView)helper.getView(R.id.tv_my_mechanism_first_row)).setTextSize(15);
            // Business types 2 and 3 share one format, type 1 shows only the name, and type 4 adds
            // the remark; any other type shows only the name when the price is empty.
            if(data.getBusinessType()==1){
                helper.setText(R.id.tv_my_mechanism_first_row,data.getBusinessName());
            }else if(data.getBusinessType()==2){
                helper.setText(R.id.tv_my_mechanism_first_row,data.getBusinessName()+"："+data.getSubjcetName()+" "+data.getBuyCount()+"课时 (单价"+data.getPrice()+"元)");
            }else if(data.getBusinessType()==3){
                helper.setText(R.id.tv_my_mechanism_first_row,data.getBusinessName()+"："+data.getSubjcetName()+" "+data.getBuyCount()+"课时 (单价"+data.getPrice()+"元)");
            }else if(data.getBusinessType()==4){
                helper.setText(R.id.tv_my_mechanism_first_row,data.getBusinessName()+":"+data.getRemark());
            }else{
                helper.setText(R.id.tv_my_mechanism_first_row,
                        TextUtils.isEmpty(data.getPrice())?data.getBusinessName():data.getBusinessName()+"："+data.getSubjcetName()+" "+data.getBuyCount()+"课时 (单价"+data.getPrice()+"元)");
            }
            try{
                // A zero or negative amount turns red, for example "-30" shows as -30 followed by
                // the currency unit. If the amount cannot be parsed, the stack trace is printed
                // and the colour stays green.
                if(Float.parseFloat(data.getAmount())<=0){
                    tv.setTextColor(context.getResources().getColor(R.color.red_e3));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            tv.setText(data.getAmount()+"元");
            helper.getView(R.id.tv_my_mechanism_second_row).setVisibility(View.GONE);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindExpense(helper, (ClassExpensesRecord) item);
    }
}
