/*
 * Screen where a student types a class or organization number to apply to join it. The add_type
 * extra (1 for class, 2 for organization) sets the input hint and title in initViews, and later
 * picks the prompts and the type parameter sent with the request. On submit, an empty trimmed
 * number only shows a prompt. Otherwise the number, session id and type are posted, and on success
 * a confirmation toast is shown and the screen closes.
 */
package com.raltevik.stumusic.ui.myclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;

public class AddClassAct extends BaseBackAct implements View.OnClickListener{
    @BindView(R.id.et_class_no) EditText et_class_no;
    int classType;

    private void initViews(){
        ButterKnife.bind(this);

        // getExtras() must be non-null. A missing add_type key yields 0, which matches neither
        // branch, so the hint and title stay as the layout sets them.
        classType =getIntent().getExtras().getInt("add_type");
        if(classType==1) {
            et_class_no.setHint(getResources().getString(R.string.Class_type_calss_num));
            setTitleText("加入新班级");
        }else if(classType == 2){
            et_class_no.setHint(getResources().getString(R.string.Class_type_mechanism_num));
            setTitleText("加入新机构");
        }

        findViewById(R.id.btn_class_sub).setOnClickListener(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_class);
        setupMenu(-1);
        // initViews runs after setContentView, so the bind and findViewById calls can find the
        // layout's views.
        initViews();
    }

    @Override
    public void onClick(View v) {
        final String classNo=et_class_no.getText().toString().trim();

       if(TextUtils.isEmpty(classNo))
       {
           if(classType==1)
           bd.showToast("请输入班级编号");
           else if(classType == 2)
               bd.showToast("请输入机构编号");
       }else {
           // type is sent as its decimal string, so 2 becomes "2".
           new ApiClient(this, "https://api.example/api/stuClasses/applyClasses.do")
                   .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                   .addParam("type",classType+"")
                   .addParam("classesNo",classNo)
                   .requestObject(new ObjectCallback<String>() {
                       @Override
                       public void onSuccess(String re) {

                           if(classType==1)
                               bd.showShortToast("申请提交成功,等待老师审核");
                           else if(classType == 2)
                               bd.showShortToast("申请提交成功,等待机构审核");
                           // The screen closes only in onSuccess, so a failed request leaves it
                           // open with the typed number still in place.
                           bd.finishWithAnim();
                       }
                   }, null);
       }
    }
}
