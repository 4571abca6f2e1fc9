/*
 * Lets the user edit their displayed name and save it to the server. The current name comes from
 * the "name" extra and fills the field, and the save menu item checks the trimmed text. A valid
 * name is posted together with the session id. On success the screen returns RESULT_OK with the
 * new name in a "name" extra and closes, so the caller can show it without reloading.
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
import com.raltevik.stumusic.util.EmojiUtils;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;

/**
 * 修改用户名字
 */
public class ModifyNameAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener {
    @BindView(R.id.et_modify_name)
    EditText et_modify_name;

    /**
     * Name passed in by the caller; it is set in initViews and used only to prefill the field.
     */
    String originalName;

    /**
     * 更新用户字段信息
     */
    private void updateField(final String key, final String value) {
        // Sends only the changed field as a key/value pair next to the session id. The result and
        // finish happen only inside onSuccess, so the screen stays open if the request does not
        // succeed.
        new ApiClient(this, "https://server.example/api/student/updateInfo.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam(key, value)
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        bd.showShortToast("修改成功");
                        Intent intent = new Intent();
                        // The result carries the value that was sent, not a value read back from
                        // the server.
                        intent.putExtra("name", value);
                        setResult(RESULT_OK, intent);
                        bd.finishWithAnim();
                    }
                }, null);
    }

    private void initViews() {
        ButterKnife.bind(this);
        // getExtras() must be non-null here, so callers have to start this screen with extras, or
        // this line throws NullPointerException.
        originalName = getIntent().getExtras().getString("name");
        et_modify_name.setText(originalName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_name);
        setupMenu(R.menu.menu_name_save).setOnMenuItemClickListener(this);
        setTitleText("修改名字");
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Trimming first means "  Ann " counts as 3 characters and input of only spaces is treated
        // as empty.
        String name = et_modify_name.getText().toString().trim();
        switch (item.getItemId()) {
            case R.id.save:
                // Checks run in order (empty, over five characters, emoji) and only a name passing
                // all three is saved. length() counts UTF-16 units, so "abcdef" (6) fails and
                // clears the field, and a short name with emoji may fail the length rule before
                // the emoji rule is reached.
                if (TextUtils.isEmpty(name)) {
                    bd.showToast("姓名不能为空");
                } else if (name.length() > 5) {
                    bd.showToast("只能输入5个字");
                    et_modify_name.setText("");
                } else if (EmojiUtils.containsEmoji(name)) {
                    bd.showToast("不能输入表情");
                } else {
                    updateField("name", name);
                }
                break;
        }
        // Returns false, so the click is not reported as consumed; the save has already started by
        // then.
        return false;
    }
}
