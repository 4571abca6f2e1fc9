/*
 * Lets the user choose one of two sex values, stored as 0 or 1, and save it to the server.
 * initViews reads the current value from the "sex" string extra and checks the matching radio
 * button. onCheckedChanged keeps selectedSex in step with the group, and the save menu item posts
 * that value as a string. On success the screen returns RESULT_OK with selectedSex as an int "sex"
 * extra and closes.
 */
package com.raltevik.stumusic.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;

public class ModifySexAct extends BaseBackAct implements Toolbar.OnMenuItemClickListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.rg_modify_sex)
    RadioGroup rg_modify_sex;
    @BindView(R.id.rb_modify_male)
    RadioButton rb_modify_male;
    @BindView(R.id.rb_modify_man)
    RadioButton rb_modify_man;

    /**
     * Defaults to 0 when the "sex" extra is missing or empty, so saving without touching the
     * buttons sends "0".
     */
    int selectedSex;

    private void initViews() {
        ButterKnife.bind(this);
        // The listener is attached before any button is checked, so the setChecked calls below
        // also run onCheckedChanged, which sets the same value again.
        rg_modify_sex.setOnCheckedChangeListener(this);
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("sex"))) {
            // parseInt throws NumberFormatException on non-numeric text. Numbers other than 0 or 1
            // are kept in selectedSex but check no button.
            selectedSex = Integer.parseInt(getIntent().getExtras().getString("sex"));
            if (selectedSex == 0) {
                rb_modify_male.setChecked(true);
            } else if (selectedSex == 1) {
                rb_modify_man.setChecked(true);
            }
        }
    }

    /**
     * 更新用户字段信息
     */
    public void updateField(final String key, final String value) {
        new ApiClient(this, "https://server.example/api/student/updateInfo.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam(key, value)
                .requestObject(new ObjectCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        bd.showShortToast("修改成功");
                        Intent intent = new Intent();
                        // The outgoing request sends the value as a string, but the result extra
                        // is an int, so callers must read it with an int getter.
                        intent.putExtra("sex", selectedSex);
                        setResult(RESULT_OK, intent);
                        bd.finishWithAnim();
                    }
                }, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any other id, such as -1 when the group is cleared, leaves selectedSex unchanged.
        if (i == rb_modify_male.getId()) {
            selectedSex = 0;
        } else if (i == rb_modify_man.getId()) {
            selectedSex = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_sex);
        setupMenu(R.menu.menu_name_save).setOnMenuItemClickListener(this);
        setTitleText("选择性别");
        initViews();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // Concatenating with "" turns the int into its text, so 1 is sent as "1".
                updateField("sex", selectedSex + "");
                break;
        }
        return false;
    }
}
