/*
 * Shows a student passed in the "student" extra, first from that object and then from a detail
 * request that adds age, sex, major and a chat button. showStudent binds views, reads the extra,
 * starts loadStudentDetail and fills the fields the extra already has. The request's callback
 * writes only the other views, so the two steps never overwrite each other. The chat button keeps
 * its layout state until the detail answers, and is shown only for a student id that differs from
 * the current chat user.
 */
package com.raltevik.stumusic.ui.myclass;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.MyStudent;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.RoundImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class StudentInfoAct extends BaseBackAct {
    @BindView(R.id.riv_student_head)
    RoundImageView riv_student_head;
    @BindView(R.id.tv_student_name)
    TextView tv_student_name;
    @BindView(R.id.tv_student_bean)
    TextView tv_student_bean;
    @BindView(R.id.tv_student_xuba)
    TextView tv_student_xuba;
    @BindView(R.id.tv_student_age)
    TextView tv_student_age;
    @BindView(R.id.tv_student_sex)
    TextView tv_student_sex;
    @BindView(R.id.tv_student_profession)
    TextView tv_student_profession;
    @BindView(R.id.tv_student_motto)
    TextView tv_student_motto;
    @BindView(R.id.btn_chat)
    Button btn_chat;
    @BindView(R.id.iv_is_vip)
    ImageView iv_is_vip;

    /**
     * Set from the extra in showStudent; its id keys the detail request and its name titles the
     * conversation.
     */
    MyStudent student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_info);
        setupMenu(-1);
        setTitleText("学生详情");
        showStudent();
    }

    private void showStudent() {
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        student = (MyStudent) bundle.getSerializable("student");
        // The request starts before the fields below are filled, and its callback touches only
        // age, sex, major and the chat button.
        loadStudentDetail();
        if (!TextUtils.isEmpty(student.getImagePath())) {
            Glide.with(this).load(student.getImagePath()).apply(RequestOptions.placeholderOf(R.mipmap.register_head)).into(riv_student_head);
        } else {
            riv_student_head.setImageResource(R.mipmap.register_head);
        }
        tv_student_name.setText(student.getRealName());
        tv_student_bean.setText(student.getScore());
        tv_student_motto.setText(student.getMotto());
        tv_student_xuba.setText(student.getScoreLvl());
        // Any isVip value other than 0 shows the badge.
        if(student.getIsVip()==0){
            iv_is_vip.setVisibility(View.GONE);
        }else{
            iv_is_vip.setVisibility(View.VISIBLE);
        }
    }

    private void loadStudentDetail() {
        new ApiClient(this, "https://app.example/api/stuClasses/studentDetail.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("studentId", student.getId())
                .addParam("clientType", "1")
                .requestObject(new ObjectCallback<MyStudent>() {

                    @Override
                    public void onSuccess(MyStudent result) {
                        // A null result leaves the screen showing only the data from the extra.
                        if (result != null) {
                            String id = result.getId();
                            // Hides chat when there is no id or the id is RongIM's current user,
                            // so a student is never offered a conversation with themselves.
                            if (TextUtils.isEmpty(id) || id.equals(RongIM.getInstance().getCurrentUserId())) {
                                btn_chat.setVisibility(View.GONE);
                            } else {
                                btn_chat.setVisibility(View.VISIBLE);
                                btn_chat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Updates RongIM's cached name and avatar for this id
                                        // before opening the private conversation; a null image
                                        // path is passed as an empty string.
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, result.getRealName(), Uri.parse(result.getImagePath()==null?"":result.getImagePath())));
                                        // The conversation title uses the name from the extra, not
                                        // the one from the detail result.
                                        RongIM.getInstance().startConversation(StudentInfoAct.this, Conversation.ConversationType.PRIVATE, id, student.getRealName());
                                    }
                                });
                            }
                            tv_student_age.setText(result.getAge());
                            // Sex "1" shows male and "0" female; any other value leaves the text
                            // as the layout set it.
                            if ("1".equals(result.getSex())) {
                                tv_student_sex.setText("男");
                            } else if ("0".equals(result.getSex())) {
                                tv_student_sex.setText("女");
                            }
                            tv_student_profession.setText(result.getMajorStr());
                        }
                    }
                }, null);
    }

}
