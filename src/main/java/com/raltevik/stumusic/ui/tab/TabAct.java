/*
 * Main screen hosting four tab fragments in a ViewPager with swiping disabled, kept in sync with a
 * RadioGroup. The toolbar title and menu are rebuilt for each tab. On the message tab, edit mode
 * swaps in a cancel/delete menu and shows the selected count, and this activity reads and clears
 * MsgFragment's checkedMsgs. The menu also edits profile fields: name, sex and motto through
 * result activities, and birthday through a popup and the server. Each edit updates the cached
 * User and redraws the menu. Creation starts the daily sign-in check, and the handler refreshes
 * the unread badge.
 */
package com.raltevik.stumusic.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.base.BaseAct;
import com.raltevik.stumusic.base.MyApp;
import com.raltevik.stumusic.bean.GetSignInfo;
import com.raltevik.stumusic.bean.Hand;
import com.raltevik.stumusic.bean.Msg;
import com.raltevik.stumusic.bean.NewMsg;
import com.raltevik.stumusic.bean.SignEveryDay;
import com.raltevik.stumusic.bean.User;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.ui.chat.StartChatAct;
import com.raltevik.stumusic.ui.me.ModifyNameAct;
import com.raltevik.stumusic.ui.me.ModifySexAct;
import com.raltevik.stumusic.ui.me.MottoAct;
import com.raltevik.stumusic.ui.me.VipRechargeAct;
import com.raltevik.stumusic.ui.myclass.AddClassAct;
import com.raltevik.stumusic.ui.studycenter.daily.ExamAct;
import com.raltevik.stumusic.ui.studycircle.StudyCircleAct;
import com.raltevik.stumusic.ui.fragment.ClassFragment;
import com.raltevik.stumusic.ui.fragment.MainFragment;
import com.raltevik.stumusic.ui.fragment.MsgFragment;
import com.raltevik.stumusic.ui.fragment.StudyCircleFragment;
import com.raltevik.stumusic.view.Tab.MyViewPager;
import com.raltevik.stumusic.view.popup.AddClassPopup;
import com.raltevik.stumusic.view.popup.BirthPickerPopup;
import com.raltevik.stumusic.view.popup.CheckInPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页、班级、学习圈、消息四个标签
 */
public class TabAct extends BaseAct implements RadioGroup.OnCheckedChangeListener, Toolbar.OnMenuItemClickListener {
    /**
     * TITLES and TABS are indexed by page position and must stay in the same order as the
     * fragments list.
     */
    private static final String[] TITLES = {"首页", "我的班级", "学习圈", "消息"};
    private static final int[] TABS = {R.id.rb_home, R.id.rb_class, R.id.rb_circle, R.id.rb_msg};
    /**
     * Request codes that tell onActivityResult which profile field came back.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_SEX = 2;
    private static final int REQUEST_MOTTO = 3;

    public List<Fragment> fragments = new ArrayList<>();
    public MyViewPager mp_main;
    public boolean editMode = false;
    private Toolbar toolbar;
    private TextView tv_name;
    private View ll_circle_title;
    private TextView tv_msg_num;
    private RadioGroup rg_tab;
    private MsgFragment msgFragment;

    /**
     * 消息列表每次加载时发来 Hand.TABNUM，刷新未读消息数
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Hand.TABNUM) {
                loadNewMsgCount();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tab);
        toolbar = (Toolbar) findViewById(R.id.toobar);
        toolbar.setOnMenuItemClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_circle_title = findViewById(R.id.ll_circle_title);
        tv_msg_num = (TextView) findViewById(R.id.tv_msg_num);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);

        fragments.add(new MainFragment());
        fragments.add(new ClassFragment());
        fragments.add(new StudyCircleFragment());
        fragments.add(msgFragment = new MsgFragment());
        mp_main = (MyViewPager) findViewById(R.id.mp_main);
        mp_main.setSlidingEnabled(false);
        // The limit equals the page count, so all four fragments stay alive while switching tabs.
        mp_main.setOffscreenPageLimit(fragments.size());
        mp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(TABS[position])).setChecked(true);
                showTitle(position);
            }
        });
        showTitle(0);
        // true means sign in automatically if today is not signed yet.
        loadSignInfo(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TABS.length; i++) {
            // Jumps without animation, since sliding is disabled anyway.
            if (TABS[i] == checkedId && mp_main.getCurrentItem() != i) {
                mp_main.setCurrentItem(i, false);
            }
        }
    }

    private void showTitle(int position) {
        // 学习圈标签的标题栏是“附近圈 / 班级圈”切换
        tv_name.setText(TITLES[position]);
        tv_name.setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        ll_circle_title.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        // Leaving the message tab (index 3) ends edit mode. The nested setEditMode call already
        // redraws the title and menu, and this call then rebuilds them again with editMode now
        // false.
        if (editMode && position != 3) {
            setEditMode(false);
        }
        // inflateMenu adds items, so clearing first avoids duplicate entries.
        toolbar.getMenu().clear();
        if (editMode) {
            toolbar.inflateMenu(R.menu.menu_tab_edit);
            return;
        }
        // 各标签共有“我的”菜单，另有本标签的入口
        toolbar.inflateMenu(R.menu.menu_tab);
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.add_class).setVisible(position == 1);
        menu.findItem(R.id.study_circle).setVisible(position == 2);
        menu.findItem(R.id.start_chat).setVisible(position == 3);
        User user = ((MyApp) getApplication()).getCurrentUser();
        if (user != null) {
            menu.findItem(R.id.modify_name).setTitle("姓名：" + user.getStudentName());
            // Only "1" shows 男. Any other value, including null, shows 女.
            menu.findItem(R.id.modify_sex).setTitle("性别：" + ("1".equals(user.getSex()) ? "男" : "女"));
            menu.findItem(R.id.motto).setTitle("签名：" + (user.getMotto() == null ? "" : user.getMotto()));
            menu.findItem(R.id.birthday).setTitle("生日：" + (user.getBirthday() == null ? "" : user.getBirthday()));
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            // Leaving edit mode unchecks every selected message and empties the shared selection
            // list.
            for (Msg msg : msgFragment.checkedMsgs) {
                msg.setChecked(false);
            }
            msgFragment.checkedMsgs.clear();
            // The adapter can still be null if the message fragment has not built it yet.
            if (msgFragment.adapter != null) {
                msgFragment.adapter.notifyDataSetChanged();
            }
        }
        showTitle(mp_main.getCurrentItem());
        // Runs after showTitle so that, in edit mode, the count overrides the tab title. For
        // example, three checked messages show "已选择3条".
        refreshSelectionState();
    }

    /**
     * 编辑模式下标题显示已选择的消息条数
     */
    public void refreshSelectionState() {
        if (editMode) {
            tv_name.setText("已选择" + msgFragment.checkedMsgs.size() + "条");
        } else {
            tv_name.setText(TITLES[mp_main.getCurrentItem()]);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        User user = ((MyApp) getApplication()).getCurrentUser();
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.cancel:
                setEditMode(false);
                break;
            case R.id.delete:
                deleteCheckedMsgs();
                break;
            case R.id.exam:
                bd.startActivity(ExamAct.class);
                break;
            case R.id.modify_name:
                // With no current user, each editor is opened with an empty value.
                bundle.putString("name", user == null ? "" : user.getStudentName());
                bd.startActivityForResult(ModifyNameAct.class, REQUEST_NAME, bundle);
                break;
            case R.id.modify_sex:
                bundle.putString("sex", user == null ? "" : user.getSex());
                bd.startActivityForResult(ModifySexAct.class, REQUEST_SEX, bundle);
                break;
            case R.id.motto:
                bundle.putString("motto", user == null ? "" : user.getMotto());
                bd.startActivityForResult(MottoAct.class, REQUEST_MOTTO, bundle);
                break;
            case R.id.birthday:
                showBirthPicker();
                break;
            case R.id.vip:
                bd.startActivity(VipRechargeAct.class);
                break;
            case R.id.add_class:
                showAddClassPopup();
                break;
            case R.id.study_circle:
                bd.startActivity(StudyCircleAct.class);
                break;
            case R.id.start_chat:
                bd.startActivity(StartChatAct.class);
                break;
        }
        // Returns true for every item, handled or not.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        User user = ((MyApp) getApplication()).getCurrentUser();
        // Cancelled results, empty data or a missing user leave the cached profile unchanged.
        if (resultCode != RESULT_OK || data == null || user == null) {
            return;
        }
        if (requestCode == REQUEST_NAME) {
            user.setStudentName(data.getStringExtra("name"));
        } else if (requestCode == REQUEST_SEX) {
            // The sex comes back as an int and is stored as a string. A missing extra gives "0",
            // which the menu shows as 女.
            user.setSex(String.valueOf(data.getIntExtra("sex", 0)));
        } else if (requestCode == REQUEST_MOTTO) {
            user.setMotto(data.getStringExtra("motto"));
        }
        // Redraws the menu so the edited field shows its new value.
        showTitle(mp_main.getCurrentItem());
    }

    private void showAddClassPopup() {
        // A one-element array lets the listener refer to the popup it is passed into.
        final AddClassPopup[] popup = new AddClassPopup[1];
        popup[0] = new AddClassPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup[0].dismiss();
                Bundle bundle = new Bundle();
                // pop_add_class gives add_type 1, and any other clicked view gives 2.
                bundle.putInt("add_type", v.getId() == R.id.pop_add_class ? 1 : 2);
                bd.startActivity(AddClassAct.class, bundle);
            }
        });
        popup[0].showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void showBirthPicker() {
        new BirthPickerPopup(this, new BirthPickerPopup.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Month and day are zero-padded to two digits, and the year is not padded.
                final String birthday = String.format("%d-%02d-%02d", year, month, day);
                new ApiClient(TabAct.this, "https://server.example/api/student/updateInfo.do")
                        .addParam("sessionId", bd.getSessionId())
                        .addParam("birthday", birthday)
                        .requestObject(new ObjectCallback<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                bd.showShortToast("修改成功");
                                ((MyApp) getApplication()).getCurrentUser().setBirthday(birthday);
                                showTitle(mp_main.getCurrentItem());
                            }
                        }, null);
            }
        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 每日签到：今天未签到则签到，再取签到信息弹出签到框；今天已签到则不弹，所以每天只弹一次
     */
    private void loadSignInfo(final boolean signIfNeeded) {
        new ApiClient(this, "https://server.example/api/student/getSignInfo.do")
                .addParam("sessionId", bd.getSessionId())
                .requestObject(new ObjectCallback<GetSignInfo>() {
                    @Override
                    public void onSuccess(GetSignInfo info) {
                        // The first call (true) signs in only when today is unsigned, then calls
                        // again with false, which shows the popup. So the popup appears once per
                        // day, and not at all if today was already signed.
                        if (!signIfNeeded) {
                            new CheckInPopup(TabAct.this, info, true).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        } else if (info.getTodaySign() == GetSignInfo.SIGN_FALSE) {
                            new ApiClient(TabAct.this, "https://server.example/api/student/signEveryDay.do")
                                    .addParam("sessionId", bd.getSessionId())
                                    .requestObject(new ObjectCallback<SignEveryDay>() {
                                        @Override
                                        public void onSuccess(SignEveryDay sign) {
                                            bd.showShortToast("签到成功，获得" + sign.getScore() + "学豆");
                                            loadSignInfo(false);
                                        }
                                    }, null);
                        }
                    }
                }, null);
    }

    private void deleteCheckedMsgs() {
        // With nothing checked, a toast is shown and no request is sent.
        if (msgFragment.checkedMsgs.isEmpty()) {
            bd.showToast("请选择要删除的消息");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (Msg msg : msgFragment.checkedMsgs) {
            ids.add(msg.getId());
        }
        // Sends the checked message ids as one comma-separated list, then reloads the message list
        // from its first page.
        new ApiClient(this, "https://service.example/api/message/delMsg.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("msgIds", TextUtils.join(",", ids))
                .requestObject(new ObjectCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        msgFragment.refreshFromStart();
                    }
                }, "正在删除");
    }

    private void loadNewMsgCount() {
        new ApiClient(this, "https://service.example/api/message/newMsgCount.do")
                .addParam("sessionId", ((MyApp) getApplication()).getSessionId())
                .addParam("type", "1")
                .requestObject(new ObjectCallback<NewMsg>() {
                    @Override
                    public void onSuccess(NewMsg data) {
                        // The badge is hidden when the count is 0.
                        tv_msg_num.setVisibility(data.getNewMsg() > 0 ? View.VISIBLE : View.GONE);
                        tv_msg_num.setText(String.valueOf(data.getNewMsg()));
                    }
                }, null);
    }
}
