/*
 * Edits the personal signature: the motto extra fills the field, and the save menu item checks the
 * trimmed text and sends it with the session id. Only a successful update returns RESULT_OK with
 * the saved motto and closes the screen; empty or emoji-containing text is rejected before any
 * request.
 */
package com.raltevik.stumusic.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.util.EmojiUtils;

/**
 * 修改个性签名：传入 "motto"，保存成功后以 RESULT_OK 带回 "motto"
 */
public class MottoAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.et_motto)
    EditText et_motto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_motto);
        setupMenu(R.menu.menu_name_save).setOnMenuItemClickListener(this);
        setTitleText("个性签名");
        // bind has to follow setContentView so the et_motto view exists; until then the field is
        // null.
        ButterKnife.bind(this);
        et_motto.setText(getIntent().getStringExtra("motto"));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The trimmed text is both checked and sent, so leading and trailing spaces are never
        // saved.
        final String motto = et_motto.getText().toString().trim();
        if (item.getItemId() == R.id.save) {
            if (TextUtils.isEmpty(motto)) {
                bd.showToast("签名不能为空");
            } else if (EmojiUtils.containsEmoji(motto)) {
                bd.showToast("不能输入表情");
            } else {
                new ApiClient(this, "https://server.example/api/student/updateInfo.do")
                        .addParam("sessionId", bd.getSessionId())
                        .addParam("motto", motto)
                        .requestObject(new ObjectCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                bd.showShortToast("修改成功");
                                // motto is final, so the callback returns exactly the text that
                                // was sent.
                                setResult(RESULT_OK, new Intent().putExtra("motto", motto));
                                bd.finishWithAnim();
                            }
                        }, null);
            }
        }
        // false is returned for every item, including save.
        return false;
    }
}
