/*
 * Shows one course's details and lets the student chat with its teacher. onCreate reads a
 * "courseId" string and a "courseType" int from the extras and requests the course detail. The
 * callback fills three text views and stores teacherId, which the chat button depends on. Starting
 * a chat first fetches the teacher's user info, refreshes RongIM's user cache with the name and
 * avatar, and then opens a private chat.
 */
package com.raltevik.stumusic.ui.me;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.RongyunUserInfo;
import com.raltevik.stumusic.bean.Syllabusdetatil;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 我的课程的详情页面
 */

public class MyCourseInfoAct extends BaseBackAct implements View.OnClickListener {
    @BindView(R.id.tv_course_name)
    TextView tv_course_name;
    @BindView(R.id.tv_course_teacher)
    TextView tv_course_teacher;
    @BindView(R.id.tv_remark)
    TextView tv_remark;

    /**
     * Empty until the detail loads; onClick uses emptiness to decide whether a chat can start.
     */
    String teacherId = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                if (!TextUtils.isEmpty(teacherId)) {
                    startChat(teacherId);
                } else {
                    // The button is disabled until the detail arrives.
                    bd.showToast("暂时无法联系");
                    // Once set to unclickable, the button becomes clickable again only when a
                    // detail request succeeds.
                    findViewById(R.id.btn_chat).setClickable(false);
                }
                break;

        }
    }

    private void loadCourseDetail(final String courseId, final String courseType) {
        // If either value is missing, no request is sent, so the text views and teacherId stay
        // empty.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(courseType))
            return;
        new ApiClient(MyCourseInfoAct.this, "https://server.example/api/syllabus/syllabusDetail.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("id", courseId)
                .addParam("type", courseType)
                .requestObject(new ObjectCallback<Syllabusdetatil>() {
                    @Override
                    public void onSuccess(Syllabusdetatil data) {
                        tv_course_teacher.setText(data.getTeacherName());
                        tv_course_name.setText(data.getStudengtNames());
                        tv_remark.setText(data.getRemark());
                        teacherId = data.getTeacherId();
                        // Re-enables the chat button in case an earlier tap disabled it before the
                        // detail arrived.
                        findViewById(R.id.btn_chat).setClickable(true);
                    }

                }, null);
    }

    /**
     * 和相应的老师开始聊天
     */
    private void startChat(String targetId) {
        new ApiClient(MyCourseInfoAct.this, "https://server.example/api/common/getUserInfo.do")
                .addParam("userId", targetId)
                .requestObject(new ObjectCallback<RongyunUserInfo>() {
                    @Override
                    public void onSuccess(RongyunUserInfo data) {
                        RongIM.getInstance().refreshUserInfoCache(
                                new UserInfo(data.getId(), data.getRealName(),
                                        Uri.parse(data.getImagePath() == null ? "" : data.getImagePath())));
                        // The chat is opened with the id and name returned by the user info call,
                        // the same values just written to the cache.
                        RongIM.getInstance().startPrivateChat(MyCourseInfoAct.this, data.getId(), data.getRealName());
                    }
                }, null);
    }


    private void initViews() {
        ButterKnife.bind(this);
        findViewById(R.id.btn_chat).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_info);
        setTitleText("课程详情");
        createToolbar();
        Bundle bundle = getIntent().getExtras();
        // Without extras, the views are not bound and the chat button gets no click listener.
        if (bundle != null) {
            String courseId = bundle.getString("courseId");
            // getInt returns 0 for a missing key, so courseType is never empty and "0" is sent in
            // that case.
            String courseType = String.valueOf(bundle.getInt("courseType"));
            initViews();
            loadCourseDetail(courseId, courseType);
        }
    }
}
