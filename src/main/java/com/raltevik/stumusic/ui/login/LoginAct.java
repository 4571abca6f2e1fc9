/*
 * Logs in with phone and password, then loads the student profile and opens TabAct. On start, if
 * isLogin returns true for the stored phone and password, they are put into the fields and
 * submitted automatically; otherwise the button submits the typed values. A successful login
 * stores the session id on MyApp, calls saveThUserId and savePhoneAndPassword, calls connect when
 * a token is returned, and then calls loadStudent, which needs that session id.
 */
package com.raltevik.stumusic.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.Login;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.tab.TabAct;

/**
 * 登录：手机号和密码；已保存账号时自动登录
 */
public class LoginAct extends BaseAct implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        if (isLogin(bd.getPhone(), bd.getPassword())) {
            et_phone.setText(bd.getPhone());
            et_password.setText(bd.getPassword());
            login(bd.getPhone(), bd.getPassword());
        }
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is sent as typed, so spaces inside a password are
        // kept.
        login(et_phone.getText().toString().trim(), et_password.getText().toString());
    }

    private void login(final String phone, final String password) {
        // These checks run before any request, for both the typed values and the stored ones used
        // at start.
        if (TextUtils.isEmpty(phone)) {
            bd.showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            bd.showToast("请输入密码");
            return;
        }
        new ApiClient(this, "https://api.example/api/student/login.do")
                .addParam("phone", phone)
                .addParam("password", password)
                .requestObject(new ObjectCallback<Login>() {
                    @Override
                    public void onSuccess(Login login) {
                        ((MyApp) getApplication()).setSessionId(login.getSessionId());
                        bd.saveThUserId(login.getThUserId());
                        bd.savePhoneAndPassword(phone, password);
                        // connect is skipped when the token is empty, but the profile is still
                        // loaded.
                        if (!TextUtils.isEmpty(login.getToken())) {
                            connect(login.getToken());
                        }
                        // Called after setSessionId so the profile request carries the new session
                        // id.
                        loadStudent();
                    }
                }, "正在登录");
    }

    private void loadStudent() {
        new ApiClient(this, "https://api.example/api/student/getStudentInfo.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .requestObject(new ObjectCallback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        ((MyApp) getApplication()).setUser(user);
                        bd.startActivity(TabAct.class);
                        // finish removes the login screen, so going back from TabAct does not
                        // return here.
                        finish();
                    }
                }, null);
    }
}
