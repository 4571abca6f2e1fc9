/*
 * Edits the student's list of major levels and returns it to the caller. The list starts from the
 * "major" extra. Tapping a row removes it after a confirm dialog. "Add" has the user pick a major
 * from the server list, then a level within that major. "Save" sends the comma-joined level ids to
 * the server, and on success returns the list under "major". The majorLvls list is shared by the
 * adapter, the add and delete paths and save, and every change to it is followed by
 * notifyDataSetChanged so the ListView redraws.
 */
package com.raltevik.stumusic.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltevik.stumusic.R;
import com.raltevik.stumusic.adapter.CommonAdapter;
import com.raltevik.stumusic.adapter.ViewHolder;
import com.raltevik.stumusic.base.BaseBackAct;
import com.raltevik.stumusic.bean.Major;
import com.raltevik.stumusic.bean.ProfessionMajorLvl;
import com.raltevik.stumusic.http.ApiClient;
import com.raltevik.stumusic.http.ListCallback;
import com.raltevik.stumusic.http.ObjectCallback;
import com.raltevik.stumusic.view.dialog.DialogClickListener;
import com.raltevik.stumusic.view.popup.AddClassProfessionPopup;
import com.raltevik.stumusic.view.popup.MajorPickerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置专业：列出已选的专业等级，可添加（先选专业再选等级）、点选删除，保存后把 "major" 返回
 */
public class SelectPorfessionAct extends BaseBackAct implements View.OnClickListener {

    /**
     * Owned by this activity and handed to the adapter by reference, so changing this list and
     * then notifying the adapter is how rows appear and disappear. The same object is returned as
     * the "major" result.
     */
    private ArrayList<ProfessionMajorLvl> majorLvls = new ArrayList<>();
    private CommonAdapter<ProfessionMajorLvl> adapter;

    private void initViews() {
        // Unchecked cast of the serialized extra. A missing extra gives null, and the list then
        // starts empty.
        List<ProfessionMajorLvl> given = (List<ProfessionMajorLvl>) getIntent().getSerializableExtra("major");
        if (given != null) {
            majorLvls.addAll(given);
        }
        ListView lv_major = (ListView) findViewById(R.id.lv_major);
        adapter = new CommonAdapter<ProfessionMajorLvl>(this, majorLvls, R.layout.item_textview) {
            @Override
            public void convert(ViewHolder holder, ProfessionMajorLvl item, int position) {
                holder.setText(R.id.tv_text, item.getMajorLvlName());
            }
        };
        lv_major.setAdapter(adapter);
        lv_major.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position is captured now and used only when the user confirms the
                // dialog.
                bd.showConfirmDialog("是否删除该专业?", new DialogClickListener() {
                    @Override
                    public void onDialogClick(View v) {
                        // Uses remove(int), so the entry at that index is removed, not a matching
                        // object.
                        majorLvls.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        findViewById(R.id.btn_add_major).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * 先取专业列表选专业，再按专业取等级（MajorPickerPopup）
     */
    private void addMajor() {
        // Only the first 100 majors are requested (start 0, size 100), so majors beyond that are
        // not offered. "加载中" is the text shown while loading.
        new ApiClient(this, "https://server.example/api/teaching/majorList.do")
                .addParam("sessionId", bd.getSessionId()).addParam("start", "0").addParam("size", "100")
                .requestList(new ListCallback<Major>() {
                    @Override
                    public void onSuccess(List<Major> majors) {
                        new AddClassProfessionPopup(SelectPorfessionAct.this, majors, new AddClassProfessionPopup.OnProfessionSelectedListener() {
                            @Override
                            public void onProfessionSelected(String id, final String majorName) {
                                // A null id means no major was chosen, so no level picker is
                                // opened.
                                if (id == null) {
                                    return;
                                }
                                new MajorPickerPopup(SelectPorfessionAct.this, id, new MajorPickerPopup.OnMajorSelectedListener() {
                                    @Override
                                    public void onMajorSelected(String lvlId, String lvlName) {
                                        // The row label joins the major and level names with a
                                        // space. For example, "Piano" and "Grade 3" give "Piano
                                        // Grade 3".
                                        addLevel(lvlId, majorName + " " + lvlName);
                                    }
                                }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            }
                        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }, "加载中");
    }

    /**
     * Adds a level unless its id is null or already in the list. Duplicates are detected by id
     * alone, so the same level can never appear twice.
     */
    private void addLevel(String id, String name) {
        if (id == null) {
            return;
        }
        // Linear scan. On a match it shows a toast and leaves the list unchanged.
        for (ProfessionMajorLvl lvl : majorLvls) {
            if (id.equals(lvl.getId())) {
                bd.showToast("已添加该专业");
                return;
            }
        }
        ProfessionMajorLvl lvl = new ProfessionMajorLvl();
        lvl.setId(id);
        lvl.setMajorLvlName(name);
        majorLvls.add(lvl);
        adapter.notifyDataSetChanged();
    }

    /**
     * 保存到学生资料（等级 id 以逗号分隔），成功后返回所选列表
     */
    private void save() {
        // Builds the ids separated by commas with no trailing comma. For example, ids 3 and 7 give
        // "3,7". An empty list sends an empty string, which clears the student's majors.
        StringBuilder ids = new StringBuilder();
        for (ProfessionMajorLvl lvl : majorLvls) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(lvl.getId());
        }
        new ApiClient(this, "https://server.example/api/student/updateInfo.do")
                .addParam("sessionId", bd.getSessionId()).addParam("majorLvl", ids.toString())
                .requestObject(new ObjectCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The result is set only after the server accepts the update. On failure
                        // the screen stays open and nothing is returned.
                        Intent intent = new Intent();
                        intent.putExtra("major", majorLvls);
                        setResult(RESULT_OK, intent);
                        bd.finishWithAnim();
                    }
                }, "保存中");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_major) {
            addMajor();
        } else if (v.getId() == R.id.btn_save) {
            save();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initViews, because initViews looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_profession);
        createToolbar();
        setTitleText("设置专业");
        initViews();
    }
}
